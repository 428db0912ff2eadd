/*
 * Implements BarcodeReadListener so each read event from the aidc library is forwarded unchanged
 * to a managed peer through n_barcodeRead. It also declares java.util.EventListener, a marker
 * interface with no methods, so that interface adds nothing to forward.
 */
package belverix;

public class IntermecBarcodeReadListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.intermec.aidc.BarcodeReadListener,
		java.util.EventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_barcodeRead:(Lcom/intermec/aidc/BarcodeReadEvent;)V:GetBarcodeRead_Lcom_intermec_aidc_BarcodeReadEvent_Handler:Intermec.Aidc.IBarcodeReadListenerInvoker, TDox.Intermec.Binding\n" +
			"";
		mono.android.Runtime.register ("TDox.Barcode.IntermecBarcodeReadListener, TDox.Android", IntermecBarcodeReadListener.class, __md_methods);
	}


	public IntermecBarcodeReadListener ()
	{
		super ();
		if (getClass () == IntermecBarcodeReadListener.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.IntermecBarcodeReadListener, TDox.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The event object is passed as is; reading its barcode data and any null handling happen in
	 * the managed handler.
	 */
	public void barcodeRead (com.intermec.aidc.BarcodeReadEvent event)
	{
		n_barcodeRead (event);
	}

	private native void n_barcodeRead (com.intermec.aidc.BarcodeReadEvent p0);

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
