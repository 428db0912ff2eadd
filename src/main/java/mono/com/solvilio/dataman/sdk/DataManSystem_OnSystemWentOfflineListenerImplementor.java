/*
 * Reports that the system object went offline to a managed listener, passing only that object to a
 * native method bound when the class loads. Instances attach a managed peer on construction and
 * keep Java references for it in a list built on first use.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnSystemWentOfflineListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnSystemWentOfflineListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSystemWentOffline:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnSystemWentOffline_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnSystemWentOfflineListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		// Binding happens in the static block, so it is done once per class load rather than once
		// per listener instance.
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOfflineListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnSystemWentOfflineListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnSystemWentOfflineListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnSystemWentOfflineListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOfflineListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onSystemWentOffline (com.solvilio.dataman.sdk.DataManSystem p0)
	{
		// With no Java body, the native call fails with UnsatisfiedLinkError if registration did
		// not bind it.
		n_onSystemWentOffline (p0);
	}

	private native void n_onSystemWentOffline (com.solvilio.dataman.sdk.DataManSystem p0);


	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	private java.util.ArrayList refList;
}
