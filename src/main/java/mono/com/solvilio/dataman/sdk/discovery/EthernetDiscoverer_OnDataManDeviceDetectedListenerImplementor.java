/*
 * Lets a managed Mono object act as EthernetDiscoverer's device-detected listener, receiving one
 * CogNamerDevice per notification. When the class loads, its static block registers the type and
 * native callback with the Mono runtime. Constructing a direct instance then creates the paired
 * managed object. Each detection is forwarded through the native method to that object, and a
 * lazily created list holds references that the managed side asks to keep alive.
 */
package mono.com.solvilio.dataman.sdk.discovery;

public class EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.discovery.EthernetDiscoverer.OnDataManDeviceDetectedListener
{
	public static final String __md_methods;
	static {
		// This is a single registration entry for a callback that takes one CogNamerDevice and
		// returns void.
		__md_methods = 
			"n_onDataManDeviceDetected:(Lcom/solvilio/dataman/sdk/cognamer/CogNamerDevice;)V:GetOnDataManDeviceDetected_Lcom_solvilio_dataman_sdk_cognamer_CogNamerDevice_Handler:Com.Solvilio.Dataman.Sdk.Discovery.EthernetDiscoverer/IOnDataManDeviceDetectedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.Discovery.EthernetDiscoverer+IOnDataManDeviceDetectedListenerImplementor, TDox.Solvilio.Binding", EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor.class, __md_methods);
	}


	public EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor ()
	{
		super ();
		// A subclass does not match this class and is left to handle its own activation.
		if (getClass () == EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.Discovery.EthernetDiscoverer+IOnDataManDeviceDetectedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onDataManDeviceDetected (com.solvilio.dataman.sdk.cognamer.CogNamerDevice p0)
	{
		// Passes the detected device straight through to the native method, and from there to the
		// managed handler.
		n_onDataManDeviceDetected (p0);
	}

	private native void n_onDataManDeviceDetected (com.solvilio.dataman.sdk.cognamer.CogNamerDevice p0);

	/**
	 * The list is created by the first monodroidAddReference call. Until then,
	 * monodroidClearReferences has nothing to clear.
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
