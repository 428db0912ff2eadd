/*
 * Stand-in of the Xamarin.Android (Mono) runtime's IGCUserPeer: the references that the runtime
 * keeps alive through a Java peer.
 */
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (Object obj);

	void monodroidClearReferences ();
}
