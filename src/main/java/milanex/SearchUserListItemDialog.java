/*
 * Java peer for a managed dialog: class loading registers the native onCreate and
 * setOnDismissListener stubs with the Mono runtime, and construction activates the managed object
 * once the base Dialog has been built with the context.
 */
package milanex;

public class SearchUserListItemDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, one per native method, each in the form name:signature:handler.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_setOnDismissListener:(Landroid/content/DialogInterface$OnDismissListener;)V:GetSetOnDismissListener_Landroid_content_DialogInterface_OnDismissListener_Handler\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.SearchUserListItemDialog, TDox.Android", SearchUserListItemDialog.class, __md_methods);
	}


	public SearchUserListItemDialog (android.content.Context context)
	{
		// Java requires super to run first, so the base Dialog exists before the managed object is
		// activated.
		super (context);
		if (getClass () == SearchUserListItemDialog.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchUserListItemDialog, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		// The Bundle is passed unchanged to the managed handler.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public void setOnDismissListener (android.content.DialogInterface.OnDismissListener listener)
	{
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
