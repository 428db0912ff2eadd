/*
 * Java peer for a managed dialog type: the static block registers its native methods with the Mono
 * runtime, the constructor activates the managed instance, and onCreate and setOnDismissListener
 * hand their calls to managed code through native stubs.
 */
package milanex;

public class SearchCustomerDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds a name, a JNI signature and a managed handler, separated by colons and
		// ended by a newline; the trailing empty string closes the table.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_setOnDismissListener:(Landroid/content/DialogInterface$OnDismissListener;)V:GetSetOnDismissListener_Landroid_content_DialogInterface_OnDismissListener_Handler\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.SearchCustomerDialog, TDox.Android", SearchCustomerDialog.class, __md_methods);
	}


	public SearchCustomerDialog (android.content.Context context)
	{
		super (context);
		// Activation runs only when the exact class is this one, not a subclass.
		if (getClass () == SearchCustomerDialog.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchCustomerDialog, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onCreate (android.os.Bundle bundle)
	{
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
