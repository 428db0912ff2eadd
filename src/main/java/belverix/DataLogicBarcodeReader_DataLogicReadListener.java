/*
 * Bridges the Java ReadListener callback into a managed .NET object. The static block registers
 * the native method n_onRead with the Mono Android runtime. The constructor creates the matching
 * managed peer, and onRead passes each decode result across unchanged.
 */
package belverix;

public class DataLogicBarcodeReader_DataLogicReadListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.datalogic.decode.ReadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onRead:(Lcom/datalogic/decode/DecodeResult;)V:GetOnRead_Lcom_datalogic_decode_DecodeResult_Handler:Com.Datalogic.Decode.IReadListenerInvoker, datalogic-xamarin-sdk\n" +
			"";
		mono.android.Runtime.register ("TDox.Barcode.DataLogicBarcodeReader+DataLogicReadListener, TDox.Android", DataLogicBarcodeReader_DataLogicReadListener.class, __md_methods);
	}


	public DataLogicBarcodeReader_DataLogicReadListener ()
	{
		super ();
		// Only the exact class activates its managed peer here, so a subclass with its own peer
		// type is not activated twice through this constructor.
		if (getClass () == DataLogicBarcodeReader_DataLogicReadListener.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.DataLogicBarcodeReader+DataLogicReadListener, TDox.Android", "", this, new java.lang.Object[] {  });
	}


	public void onRead (com.datalogic.decode.DecodeResult result)
	{
		n_onRead (result);
	}

	private native void n_onRead (com.datalogic.decode.DecodeResult p0);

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
