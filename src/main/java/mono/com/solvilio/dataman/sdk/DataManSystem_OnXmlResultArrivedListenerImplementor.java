/*
 * Bridges DataManSystem's XML-result callback, which carries an int and a string, to a managed
 * Mono object. Class initialisation registers the type and its native callback with the Mono
 * runtime. Construction of a direct instance activates the matching managed peer. Each call to the
 * listener method is then forwarded to that peer through JNI, and a lazily built list holds Java
 * references on the peer's behalf.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnXmlResultArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnXmlResultArrivedListener
{
	public static final String __md_methods;
	static {
		// The signature in this entry, with its int parameter between the DataManSystem and
		// String, must match the native declaration below, or the method cannot be bound.
		__md_methods = 
			"n_onXmlResultArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnXmlResultArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnXmlResultArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlResultArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnXmlResultArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnXmlResultArrivedListenerImplementor ()
	{
		super ();
		// The check lets a subclass run its own activation rather than activating this base type.
		if (getClass () == DataManSystem_OnXmlResultArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlResultArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onXmlResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2)
	{
		// Forwards all three arguments in their original order, with no checks of its own, so null
		// values reach the managed handler as they are.
		n_onXmlResultArrived (p0, p1, p2);
	}

	private native void n_onXmlResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2);

	/**
	 * The list stays null until monodroidAddReference first runs, so clearing before any add does
	 * nothing.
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
