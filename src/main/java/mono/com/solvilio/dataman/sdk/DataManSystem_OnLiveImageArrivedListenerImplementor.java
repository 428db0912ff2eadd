/*
 * Relays each live-image callback, made of a system object and a bitmap, to a managed listener
 * through a native method that the static block registers. The constructor links the Java object
 * to its managed counterpart, and the reference list keeps that counterpart's Java objects alive.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnLiveImageArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnLiveImageArrivedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLiveImageArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Landroid/graphics/Bitmap;)V:GetOnLiveImageArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Landroid_graphics_Bitmap_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnLiveImageArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnLiveImageArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnLiveImageArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnLiveImageArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnLiveImageArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnLiveImageArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onLiveImageArrived (com.solvilio.dataman.sdk.DataManSystem p0, android.graphics.Bitmap p1)
	{
		// Arguments, null included, pass through untouched; this class does no checking of its
		// own.
		n_onLiveImageArrived (p0, p1);
	}

	private native void n_onLiveImageArrived (com.solvilio.dataman.sdk.DataManSystem p0, android.graphics.Bitmap p1);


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
	/**
	 * Stays null until the first reference is added; clearing empties it but keeps the list for
	 * reuse.
	 */
	private java.util.ArrayList refList;
}
