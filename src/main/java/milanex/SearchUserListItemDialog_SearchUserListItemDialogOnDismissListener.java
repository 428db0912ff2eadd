/*
 * Forwards Android dismiss events to a managed listener. The method table registered at class load
 * binds n_onDismiss to a managed handler. The three constructors activate the managed object with
 * no arguments, with a dialog, or with a dialog plus an inner listener.
 */
package milanex;

public class SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.content.DialogInterface.OnDismissListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The fourth colon-separated field names the managed invoker type used for the
		// OnDismissListener interface.
		__md_methods = 
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler:Android.Content.IDialogInterfaceOnDismissListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.SearchUserListItemDialog+SearchUserListItemDialogOnDismissListener, TDox.Android", SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener.class, __md_methods);
	}


	public SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener ()
	{
		super ();
		// The exact-class check keeps activation from running for subclasses of this peer.
		if (getClass () == SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchUserListItemDialog+SearchUserListItemDialogOnDismissListener, TDox.Android", "", this, new java.lang.Object[] {  });
	}


	public SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener (milanex.SearchUserListItemDialog dialog, android.content.DialogInterface.OnDismissListener listener)
	{
		super ();
		// Example: for (dialog, listener), the signature names two types joined by a colon, and
		// the array holds those two objects in that order.
		if (getClass () == SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchUserListItemDialog+SearchUserListItemDialogOnDismissListener, TDox.Android", "TDox.Utils.SearchUserListItemDialog, TDox.Android:Android.Content.IDialogInterfaceOnDismissListener, Mono.Android", this, new java.lang.Object[] { dialog, listener });
	}


	public SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener (milanex.SearchUserListItemDialog dialog)
	{
		super ();
		if (getClass () == SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchUserListItemDialog+SearchUserListItemDialogOnDismissListener, TDox.Android", "TDox.Utils.SearchUserListItemDialog, TDox.Android", this, new java.lang.Object[] { dialog });
	}


	public void onDismiss (android.content.DialogInterface dialogInterface)
	{
		// There is no handling on the Java side; the dismissing DialogInterface is passed straight
		// to the managed handler.
		n_onDismiss (dialogInterface);
	}

	private native void n_onDismiss (android.content.DialogInterface dialogInterface);

	private java.util.ArrayList refList;
	/**
	 * Held references stay reachable from Java until monodroidClearReferences empties the list.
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
