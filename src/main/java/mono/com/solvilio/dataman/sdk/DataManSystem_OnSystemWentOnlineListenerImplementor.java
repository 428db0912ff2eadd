/*
 * Reports that the system object came online to a managed listener through a native method that
 * the static block registers. Construction links the instance to its managed peer, whose Java
 * references the list keeps reachable.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnSystemWentOnlineListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnSystemWentOnlineListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSystemWentOnline:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnSystemWentOnline_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnSystemWentOnlineListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOnlineListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnSystemWentOnlineListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnSystemWentOnlineListenerImplementor ()
	{
		super ();
		// Activation is limited to the exact class; a subclass instance passes through untouched
		// here.
		if (getClass () == DataManSystem_OnSystemWentOnlineListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOnlineListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onSystemWentOnline (com.solvilio.dataman.sdk.DataManSystem p0)
	{
		n_onSystemWentOnline (p0);
	}

	private native void n_onSystemWentOnline (com.solvilio.dataman.sdk.DataManSystem p0);


	public void monodroidAddReference (java.lang.Object obj)
	{
		// The first added reference creates the list; later calls append, duplicates included.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing leaves the list allocated, so a peer can add references again afterward.
		if (refList != null)
			refList.clear ();
	}
	private java.util.ArrayList refList;
}
