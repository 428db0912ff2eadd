/*
 * Registers a managed dialog's native methods with the Mono runtime when the class loads, then
 * activates the managed instance in the constructor; onCreate and setOnDismissListener run only
 * through their native counterparts.
 */
package milanex;

public class SearchProductDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_setOnDismissListener:(Landroid/content/DialogInterface$OnDismissListener;)V:GetSetOnDismissListener_Landroid_content_DialogInterface_OnDismissListener_Handler\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.SearchProductDialog, TDox.Android", SearchProductDialog.class, __md_methods);
	}


	public SearchProductDialog (android.content.Context context)
	{
		super (context);
		// Activation is skipped for subclasses, so only an object of exactly this class is
		// activated with this type name and the Context signature.
		if (getClass () == SearchProductDialog.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchProductDialog, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public void setOnDismissListener (android.content.DialogInterface.OnDismissListener listener)
	{
		// The base Dialog.setOnDismissListener is not called here; the managed handler alone
		// decides what happens to the listener.
		n_setOnDismissListener (listener);
	}

	private native void n_setOnDismissListener (android.content.DialogInterface.OnDismissListener listener);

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
