/*
 * Hands each off-protocol byte from the system object to a managed listener by calling a native
 * method registered at class load. Construction creates the managed peer, and references added
 * through the peer interface stay reachable until cleared.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnOffProtocolByteReceivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnOffProtocolByteReceivedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onOffProtocolByteReceived:(Lcom/solvilio/dataman/sdk/DataManSystem;B)V:GetOnOffProtocolByteReceived_Lcom_solvilio_dataman_sdk_DataManSystem_BHandler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnOffProtocolByteReceivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		// Registration must come before any callback: the native method has no Java body, so an
		// unbound call throws UnsatisfiedLinkError.
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnOffProtocolByteReceivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnOffProtocolByteReceivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnOffProtocolByteReceivedListenerImplementor ()
	{
		super ();
		// The class equality test skips activation for subclasses, so only instances of this exact
		// class get a peer here.
		if (getClass () == DataManSystem_OnOffProtocolByteReceivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnOffProtocolByteReceivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onOffProtocolByteReceived (com.solvilio.dataman.sdk.DataManSystem p0, byte p1)
	{
		n_onOffProtocolByteReceived (p0, p1);
	}

	private native void n_onOffProtocolByteReceived (com.solvilio.dataman.sdk.DataManSystem p0, byte p1);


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
