/*
 * Java peer for a managed dialog: class loading registers n_onCreate with the Mono runtime,
 * construction activates the managed object for exactly this class, and onCreate is carried out by
 * managed code.
 */
package milanex;

public class ViewCustomerDetailsDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.ViewCustomerDetailsDialog, TDox.Android", ViewCustomerDetailsDialog.class, __md_methods);
	}


	public ViewCustomerDetailsDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == ViewCustomerDetailsDialog.class)
			mono.android.TypeManager.Activate ("TDox.Utils.ViewCustomerDetailsDialog, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		// The base Dialog.onCreate is not called here; any such call is up to the managed handler.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The null check makes the list lazy, so peers that never hold references allocate
		// nothing.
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
