/*
 * Java peer for a managed object with no Java-visible methods: it registers an empty method table
 * with the Mono runtime and activates the managed instance on construction.
 */
package milanex;

public class ViewHolder
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The table is empty, so no native methods are bound for this class.
		__md_methods = 
			"";
		mono.android.Runtime.register ("TDox.Utils.ViewHolder, TDox.Android", ViewHolder.class, __md_methods);
	}


	public ViewHolder ()
	{
		super ();
		if (getClass () == ViewHolder.class)
			mono.android.TypeManager.Activate ("TDox.Utils.ViewHolder, TDox.Android", "", this, new java.lang.Object[] {  });
	}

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
