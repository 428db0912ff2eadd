/*
 * Java peer for a managed dialog whose only bound method is onCreate: the class registers that one
 * native stub with the Mono runtime, and the constructor activates the managed instance with the
 * given context.
 */
package milanex;

public class ViewAdditionalDataDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is a single entry, so setOnDismissListener keeps the behaviour inherited from the
		// base Dialog.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.ViewAdditionalDataDialog, TDox.Android", ViewAdditionalDataDialog.class, __md_methods);
	}


	public ViewAdditionalDataDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == ViewAdditionalDataDialog.class)
			mono.android.TypeManager.Activate ("TDox.Utils.ViewAdditionalDataDialog, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

	private java.util.ArrayList refList;
	/**
	 * Creates refList on first use and appends obj, keeping it reachable from Java.
	 */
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
