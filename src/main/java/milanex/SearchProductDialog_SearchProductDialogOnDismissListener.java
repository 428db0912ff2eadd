/*
 * Adapts a managed dismiss listener to Android's DialogInterface.OnDismissListener. Loading the
 * class registers onDismiss with the Mono runtime, and the constructors create the managed
 * counterpart with the given arguments. Each dismiss event is then forwarded to managed code
 * through a native stub.
 */
package milanex;

public class SearchProductDialog_SearchProductDialogOnDismissListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.content.DialogInterface.OnDismissListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler:Android.Content.IDialogInterfaceOnDismissListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.SearchProductDialog+SearchProductDialogOnDismissListener, TDox.Android", SearchProductDialog_SearchProductDialogOnDismissListener.class, __md_methods);
	}


	public SearchProductDialog_SearchProductDialogOnDismissListener ()
	{
		super ();
		// The no-argument form passes an empty signature and an empty argument array.
		if (getClass () == SearchProductDialog_SearchProductDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchProductDialog+SearchProductDialogOnDismissListener, TDox.Android", "", this, new java.lang.Object[] {  });
	}


	public SearchProductDialog_SearchProductDialogOnDismissListener (milanex.SearchProductDialog dialog, android.content.DialogInterface.OnDismissListener listener)
	{
		super ();
		// Signature types are assembly-qualified and colon-separated, in the same order as the
		// array: the dialog, then the listener.
		if (getClass () == SearchProductDialog_SearchProductDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchProductDialog+SearchProductDialogOnDismissListener, TDox.Android", "TDox.Utils.SearchProductDialog, TDox.Android:Android.Content.IDialogInterfaceOnDismissListener, Mono.Android", this, new java.lang.Object[] { dialog, listener });
	}


	public SearchProductDialog_SearchProductDialogOnDismissListener (milanex.SearchProductDialog dialog)
	{
		super ();
		if (getClass () == SearchProductDialog_SearchProductDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchProductDialog+SearchProductDialogOnDismissListener, TDox.Android", "TDox.Utils.SearchProductDialog, TDox.Android", this, new java.lang.Object[] { dialog });
	}


	public void onDismiss (android.content.DialogInterface dialogInterface)
	{
		// Android calls this when the dialog is dismissed; the native method runs the managed
		// handler named in the method table.
		n_onDismiss (dialogInterface);
	}

	private native void n_onDismiss (android.content.DialogInterface dialogInterface);

	private java.util.ArrayList refList;
	/**
	 * The first add creates the list; a clear before any add does nothing, because refList is
	 * still null.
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
