/*
 * Passes each image-arrived callback, with its integer and bitmap, unchanged to a native method
 * that the managed runtime binds, so a managed listener handles it. A list built on first use
 * keeps Java objects reachable for that listener.
 */
package mono.com.solvilio.dataman.sdk;


public class DataManSystem_OnImageArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnImageArrivedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onImageArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILandroid/graphics/Bitmap;)V:GetOnImageArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILandroid_graphics_Bitmap_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnImageArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		// Runs once when the class loads, so the native method is bound before any callback
		// arrives; without it, the call would throw UnsatisfiedLinkError.
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnImageArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnImageArrivedListenerImplementor ()
	{
		super ();
		// Only the exact class activates its managed peer here; a subclass is left to do its own
		// activation.
		if (getClass () == DataManSystem_OnImageArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onImageArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, android.graphics.Bitmap p2)
	{
		n_onImageArrived (p0, p1, p2);
	}

	private native void n_onImageArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, android.graphics.Bitmap p2);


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
