/*
 * Delivers each read-string callback, an integer and a string from the system object, to a managed
 * listener through a native method. The static block binds that method once per class load, and
 * each instance gets a managed peer on construction and keeps Java references for it.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnReadStringArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnReadStringArrivedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReadStringArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnReadStringArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnReadStringArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnReadStringArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnReadStringArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnReadStringArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnReadStringArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnReadStringArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onReadStringArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2)
	{
		// The three arguments go across unchanged and in order, matching the JNI signature
		// registered above.
		n_onReadStringArrived (p0, p1, p2);
	}

	private native void n_onReadStringArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2);


	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// A list that was never used stays null, so clearing checks for null first.
		if (refList != null)
			refList.clear ();
	}
	private java.util.ArrayList refList;
}
