/*
 * Sends each status-event string from the system object to a managed listener through a native
 * method registered at class load. The constructor ties the object to its managed peer, and
 * references added through the peer interface stay held until cleared.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnStatusEventArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnStatusEventArrivedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onStatusEventArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/String;)V:GetOnStatusEventArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Ljava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnStatusEventArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnStatusEventArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnStatusEventArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnStatusEventArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnStatusEventArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnStatusEventArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onStatusEventArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1)
	{
		// Null or empty strings are passed on as given; nothing is filtered here.
		n_onStatusEventArrived (p0, p1);
	}

	private native void n_onStatusEventArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1);


	public void monodroidAddReference (java.lang.Object obj)
	{
		// Duplicates are kept, since the list never checks before adding.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object, so later additions reuse it.
		if (refList != null)
			refList.clear ();
	}
	private java.util.ArrayList refList;
}
