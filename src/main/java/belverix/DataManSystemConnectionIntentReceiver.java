/*
 * BroadcastReceiver that forwards each broadcast's context and intent to a managed peer through
 * the native n_onReceive method. It has only a no-argument constructor, so Android can create it
 * from a manifest entry or code can register it. All decisions about the intent are made on the
 * managed side.
 */
package belverix;

public class DataManSystemConnectionIntentReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("TDox.Barcode.DataManSystemConnectionIntentReceiver, TDox.Android", DataManSystemConnectionIntentReceiver.class, __md_methods);
	}


	public DataManSystemConnectionIntentReceiver ()
	{
		super ();
		if (getClass () == DataManSystemConnectionIntentReceiver.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.DataManSystemConnectionIntentReceiver, TDox.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Android calls onReceive on the receiver's delivery thread, and the managed handler runs
	 * synchronously within this call.
	 */
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context p0, android.content.Intent p1);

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
