/*
 * Lets a managed Mono object act as the Java listener that DataManSystem calls when a training
 * result arrives. The static block registers this class and its native method with the Mono
 * runtime when the class is initialised. The constructor pairs each instance with a managed peer.
 * Each callback crosses to that peer, and the reference list keeps Java objects reachable while
 * the managed side needs them.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnTrainingResultArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnTrainingResultArrivedListener
{
	public static final String __md_methods;
	static {
		// Each entry gives the native method name, its JNI signature, the managed handler getter,
		// and the invoker type with its assembly.
		__md_methods = 
			"n_onTrainingResultArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/String;)V:GetOnTrainingResultArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Ljava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnTrainingResultArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnTrainingResultArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnTrainingResultArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnTrainingResultArrivedListenerImplementor ()
	{
		super ();
		// A subclass fails this check and skips activation here, so only a direct instance asks
		// TypeManager to build its managed peer.
		if (getClass () == DataManSystem_OnTrainingResultArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnTrainingResultArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onTrainingResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1)
	{
		// Passes the DataManSystem and the string unchanged to the native method, which the
		// registration above ties to the managed handler.
		n_onTrainingResultArrived (p0, p1);
	}

	private native void n_onTrainingResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1);

	/**
	 * The list is created on the first add and duplicates are kept. Clearing empties it but leaves
	 * the list in place.
	 */
	private java.util.ArrayList refList;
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
}
