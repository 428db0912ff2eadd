/*
 * Relays the two AidcManager service lifecycle callbacks, connect and disconnect, to a managed
 * peer through native methods registered in the static block.
 */
package belverix;

public class IntermecServiceListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.intermec.aidc.AidcManager.IServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Both entries share the IServiceListener invoker and take no arguments, as their ()V
		// signatures show.
		__md_methods = 
			"n_onConnect:()V:GetOnConnectHandler:Intermec.Aidc.AidcManager/IServiceListenerInvoker, TDox.Intermec.Binding\n" +
			"n_onDisconnect:()V:GetOnDisconnectHandler:Intermec.Aidc.AidcManager/IServiceListenerInvoker, TDox.Intermec.Binding\n" +
			"";
		mono.android.Runtime.register ("TDox.Barcode.IntermecServiceListener, TDox.Android", IntermecServiceListener.class, __md_methods);
	}


	public IntermecServiceListener ()
	{
		super ();
		if (getClass () == IntermecServiceListener.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.IntermecServiceListener, TDox.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Takes no arguments, so the managed side learns only that a connection happened and keeps any
	 * connection state itself.
	 */
	public void onConnect ()
	{
		n_onConnect ();
	}

	private native void n_onConnect ();


	public void onDisconnect ()
	{
		n_onDisconnect ();
	}

	private native void n_onDisconnect ();

	/**
	 * Same lazy reference list as the other peers: null until the first add, and cleared but never
	 * released.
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
