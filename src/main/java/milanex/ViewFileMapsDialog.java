/*
 * Binds a managed dialog's onCreate to Java: the static block registers the native stub and its
 * handler, and the constructor activates the managed instance after building the base Dialog.
 */
package milanex;

public class ViewFileMapsDialog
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
		mono.android.Runtime.register ("TDox.Utils.ViewFileMapsDialog, TDox.Android", ViewFileMapsDialog.class, __md_methods);
	}


	public ViewFileMapsDialog (android.content.Context context)
	{
		super (context);
		// For a subclass instance getClass differs, so activation is left out here.
		if (getClass () == ViewFileMapsDialog.class)
			mono.android.TypeManager.Activate ("TDox.Utils.ViewFileMapsDialog, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Each call appends, so an object added twice is held twice until cleared.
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
