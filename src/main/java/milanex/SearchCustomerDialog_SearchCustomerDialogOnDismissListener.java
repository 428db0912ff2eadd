/*
 * Java peer that lets a managed dismiss listener be handed to Android as a
 * DialogInterface.OnDismissListener. The static block registers onDismiss with the Mono runtime.
 * Each constructor activates the managed object with a matching constructor signature, and
 * onDismiss passes the event to managed code.
 */
package milanex;

public class SearchCustomerDialog_SearchCustomerDialogOnDismissListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.content.DialogInterface.OnDismissListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Besides the name, signature and handler, this entry has a fourth field that names the
		// managed invoker type implementing the listener interface.
		__md_methods = 
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler:Android.Content.IDialogInterfaceOnDismissListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("TDox.Utils.SearchCustomerDialog+SearchCustomerDialogOnDismissListener, TDox.Android", SearchCustomerDialog_SearchCustomerDialogOnDismissListener.class, __md_methods);
	}


	public SearchCustomerDialog_SearchCustomerDialogOnDismissListener ()
	{
		super ();
		if (getClass () == SearchCustomerDialog_SearchCustomerDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchCustomerDialog+SearchCustomerDialogOnDismissListener, TDox.Android", "", this, new java.lang.Object[] {  });
	}


	public SearchCustomerDialog_SearchCustomerDialogOnDismissListener (milanex.SearchCustomerDialog dialog, android.content.DialogInterface.OnDismissListener listener)
	{
		super ();
		// The signature string lists the managed parameter types in argument order, separated by a
		// colon: the dialog, then the listener.
		if (getClass () == SearchCustomerDialog_SearchCustomerDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchCustomerDialog+SearchCustomerDialogOnDismissListener, TDox.Android", "TDox.Utils.SearchCustomerDialog, TDox.Android:Android.Content.IDialogInterfaceOnDismissListener, Mono.Android", this, new java.lang.Object[] { dialog, listener });
	}


	public SearchCustomerDialog_SearchCustomerDialogOnDismissListener (milanex.SearchCustomerDialog dialog)
	{
		super ();
		// Only the dialog's managed type is named here, which matches the one-element argument
		// array.
		if (getClass () == SearchCustomerDialog_SearchCustomerDialogOnDismissListener.class)
			mono.android.TypeManager.Activate ("TDox.Utils.SearchCustomerDialog+SearchCustomerDialogOnDismissListener, TDox.Android", "TDox.Utils.SearchCustomerDialog, TDox.Android", this, new java.lang.Object[] { dialog });
	}


	public void onDismiss (android.content.DialogInterface dialogInterface)
	{
		n_onDismiss (dialogInterface);
	}

	private native void n_onDismiss (android.content.DialogInterface dialogInterface);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add and keeps each added object reachable from Java until
	 * monodroidClearReferences runs; a null argument is stored like any other entry.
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
