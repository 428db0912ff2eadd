/*
 * Registers a one-method table with the Mono runtime and activates the managed dialog on
 * construction; onCreate then runs in managed code through n_onCreate.
 */
package milanex;

public class ViewCategoriesDialog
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
		mono.android.Runtime.register ("TDox.Utils.ViewCategoriesDialog, TDox.Android", ViewCategoriesDialog.class, __md_methods);
	}


	public ViewCategoriesDialog (android.content.Context context)
	{
		super (context);
		// The Context is the only constructor argument, so the signature names just that one
		// managed type.
		if (getClass () == ViewCategoriesDialog.class)
			mono.android.TypeManager.Activate ("TDox.Utils.ViewCategoriesDialog, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing drops the Java-side references but keeps the list for later adds.
		if (refList != null)
			refList.clear ();
	}
}
