/*
 * Android BroadcastReceiver whose onReceive hands each context and intent to a managed peer
 * through the native n_onReceive, registered in the static block. The second constructor passes a
 * DataManSystemBarcodeReader to the managed constructor, tying the receiver to one reader. The
 * no-argument constructor is the form Android needs when it creates the receiver itself.
 */
package belverix;

public class DataManSystemBarcodeReader_DataManInitializeReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry names no invoker type because onReceive overrides a BroadcastReceiver method
		// rather than implementing an interface method.
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("TDox.Barcode.DataManSystemBarcodeReader+DataManInitializeReceiver, TDox.Android", DataManSystemBarcodeReader_DataManInitializeReceiver.class, __md_methods);
	}


	public DataManSystemBarcodeReader_DataManInitializeReceiver ()
	{
		super ();
		if (getClass () == DataManSystemBarcodeReader_DataManInitializeReceiver.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.DataManSystemBarcodeReader+DataManInitializeReceiver, TDox.Android", "", this, new java.lang.Object[] {  });
	}

	public DataManSystemBarcodeReader_DataManInitializeReceiver (belverix.DataManSystemBarcodeReader reader)
	{
		super ();
		// Naming the managed reader type as the signature tells the runtime to pass the managed
		// object behind reader to the managed constructor.
		if (getClass () == DataManSystemBarcodeReader_DataManInitializeReceiver.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.DataManSystemBarcodeReader+DataManInitializeReceiver, TDox.Android", "TDox.Barcode.DataManSystemBarcodeReader, TDox.Android", this, new java.lang.Object[] { reader });
	}


	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context p0, android.content.Intent p1);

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
