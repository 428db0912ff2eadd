/*
 * Carries each response object received by the system to a managed listener: the Java callback
 * calls a native method that the class registers when it loads. Construction activates the managed
 * peer, and the reference list keeps Java objects alive on that peer's behalf.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnResponseReceivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnResponseReceivedListener
{
	public static final String __md_methods;
	static {
		// The entry's JNI signature takes the system object and the response object and returns
		// void, matching the native declaration below.
		__md_methods = 
			"n_onResponseReceived:(Lcom/solvilio/dataman/sdk/DataManSystem;Lcom/solvilio/dataman/sdk/DmccResponse;)V:GetOnResponseReceived_Lcom_solvilio_dataman_sdk_DataManSystem_Lcom_solvilio_dataman_sdk_DmccResponse_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnResponseReceivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnResponseReceivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnResponseReceivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnResponseReceivedListenerImplementor ()
	{
		super ();
		// A subclass fails the class test and skips this activation, so it is not activated here
		// under this class's managed type.
		if (getClass () == DataManSystem_OnResponseReceivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnResponseReceivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onResponseReceived (com.solvilio.dataman.sdk.DataManSystem p0, com.solvilio.dataman.sdk.DmccResponse p1)
	{
		n_onResponseReceived (p0, p1);
	}

	private native void n_onResponseReceived (com.solvilio.dataman.sdk.DataManSystem p0, com.solvilio.dataman.sdk.DmccResponse p1);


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
