/*
 * Lets a managed Mono object receive CogNamerListener packet notifications, each of which pairs a
 * CogNamerPacket with the InetSocketAddress it came from. The static initialiser registers the
 * class and its single native method with the Mono runtime before any callback can run. The
 * constructor activates the managed peer for direct instances. Every arriving packet, with its
 * address, is then passed through the native method to that peer. A reference list keeps Java
 * objects the peer depends on reachable.
 */
package mono.com.solvilio.dataman.sdk.cognamer;

public class CogNamerListener_OnCogNamerPacketArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.cognamer.CogNamerListener.OnCogNamerPacketArrivedListener
{
	public static final String __md_methods;
	static {
		// The JNI signature refers to CogNamerPacket and InetSocketAddress by their full class
		// paths, in the same order as the listener method's parameters.
		__md_methods = 
			"n_onCogNamerPacketArrived:(Lcom/solvilio/dataman/sdk/cognamer/packets/CogNamerPacket;Ljava/net/InetSocketAddress;)V:GetOnCogNamerPacketArrived_Lcom_solvilio_dataman_sdk_cognamer_packets_CogNamerPacket_Ljava_net_InetSocketAddress_Handler:Com.Solvilio.Dataman.Sdk.Cognamer.CogNamerListener/IOnCogNamerPacketArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.Cognamer.CogNamerListener+IOnCogNamerPacketArrivedListenerImplementor, TDox.Solvilio.Binding", CogNamerListener_OnCogNamerPacketArrivedListenerImplementor.class, __md_methods);
	}


	public CogNamerListener_OnCogNamerPacketArrivedListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates here. A subclass fails the comparison
		// and skips the call.
		if (getClass () == CogNamerListener_OnCogNamerPacketArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.Cognamer.CogNamerListener+IOnCogNamerPacketArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onCogNamerPacketArrived (com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket p0, java.net.InetSocketAddress p1)
	{
		// The packet and the sender address are forwarded as received. Any handling or filtering
		// happens on the managed side.
		n_onCogNamerPacketArrived (p0, p1);
	}

	private native void n_onCogNamerPacketArrived (com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket p0, java.net.InetSocketAddress p1);

	/**
	 * The list is allocated on first use and cleared in place, and it accepts repeated or null
	 * entries because it is a plain ArrayList.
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
