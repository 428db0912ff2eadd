/*
 * Forwards the image-graphics-arrived callback, with its integer and string, to a native method
 * bound to a managed listener. Loading the class registers that binding, construction attaches the
 * managed peer, and the reference list holds Java objects for the peer.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnImageGraphicsArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnImageGraphicsArrivedListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry joins, with colons, the native method name, its JNI signature,
		// a handler name and the managed type that supplies it.
		__md_methods = 
			"n_onImageGraphicsArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnImageGraphicsArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnImageGraphicsArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageGraphicsArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnImageGraphicsArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnImageGraphicsArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnImageGraphicsArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageGraphicsArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onImageGraphicsArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2)
	{
		n_onImageGraphicsArrived (p0, p1, p2);
	}

	private native void n_onImageGraphicsArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2);


	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is created on first use, so a peer that never adds references allocates
		// nothing.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	private java.util.ArrayList refList;
}
