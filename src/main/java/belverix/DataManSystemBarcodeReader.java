/*
 * Receives connection, read-result, image and heartbeat callbacks from a DataManSystem and hands
 * each one unchanged to a managed .NET peer. The static block registers one native method per
 * callback with the Mono Android runtime, and each public listener method just calls its n_
 * counterpart, so all handling runs on the managed side. Three constructors let the managed type
 * be built with no arguments, with a Context, or with a Context and a system. The peer keeps Java
 * objects alive through refList until they are cleared.
 */
package belverix;

public class DataManSystemBarcodeReader
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnConnectedListener,
		com.solvilio.dataman.sdk.DataManSystem.OnConnectionErrorListener,
		com.solvilio.dataman.sdk.DataManSystem.OnDisconnectedListener,
		com.solvilio.dataman.sdk.DataManSystem.OnReadStringArrivedListener,
		com.solvilio.dataman.sdk.DataManSystem.OnImageArrivedListener,
		com.solvilio.dataman.sdk.DataManSystem.OnImageGraphicsArrivedListener,
		com.solvilio.dataman.sdk.DataManSystem.OnHeartbeatResponseMissedListener,
		com.solvilio.dataman.sdk.DataManSystem.OnLiveImageArrivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds the method name, its JNI signature, the managed handler getter and the
		// invoker type with its assembly, separated by colons and ended by a newline; the empty
		// string closes the concatenation. A new listener method needs a matching entry here,
		// because calling a native method that was never registered fails with
		// UnsatisfiedLinkError.
		__md_methods = 
			"n_onConnected:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnConnected_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnConnectedListenerInvoker, TDox.Solvilio.Binding\n" +
			"n_onConnectionError:(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/Exception;)V:GetOnConnectionError_Lcom_solvilio_dataman_sdk_DataManSystem_Ljava_lang_Exception_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnConnectionErrorListenerInvoker, TDox.Solvilio.Binding\n" +
			"n_onDisconnected:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnDisconnected_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnDisconnectedListenerInvoker, TDox.Solvilio.Binding\n" +
			"n_onReadStringArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnReadStringArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnReadStringArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"n_onImageArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILandroid/graphics/Bitmap;)V:GetOnImageArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILandroid_graphics_Bitmap_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnImageArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"n_onImageGraphicsArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnImageGraphicsArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnImageGraphicsArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"n_onHeartbeatResponseMissed:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnHeartbeatResponseMissed_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnHeartbeatResponseMissedListenerInvoker, TDox.Solvilio.Binding\n" +
			"n_onLiveImageArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Landroid/graphics/Bitmap;)V:GetOnLiveImageArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Landroid_graphics_Bitmap_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnLiveImageArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		// Runs once when the class loads, before any instance exists, so the native methods are
		// bound before the first callback can arrive.
		mono.android.Runtime.register ("TDox.Barcode.DataManSystemBarcodeReader, TDox.Android", DataManSystemBarcodeReader.class, __md_methods);
	}


	public DataManSystemBarcodeReader ()
	{
		super ();
		if (getClass () == DataManSystemBarcodeReader.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.DataManSystemBarcodeReader, TDox.Android", "", this, new java.lang.Object[] {  });
	}

	public DataManSystemBarcodeReader (android.content.Context context)
	{
		super ();
		// The second Activate argument lists the managed parameter types, colon-separated, and
		// must line up with the Object array; here one Context maps to one element.
		if (getClass () == DataManSystemBarcodeReader.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.DataManSystemBarcodeReader, TDox.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public DataManSystemBarcodeReader (android.content.Context context, com.solvilio.dataman.sdk.DataManSystem system)
	{
		super ();
		// Context and DataManSystem are separated by a colon to select the managed two-argument
		// constructor, and the order must match the Object array that follows.
		if (getClass () == DataManSystemBarcodeReader.class)
			mono.android.TypeManager.Activate ("TDox.Barcode.DataManSystemBarcodeReader, TDox.Android", "Android.Content.Context, Mono.Android:Com.Solvilio.Dataman.Sdk.DataManSystem, TDox.Solvilio.Binding", this, new java.lang.Object[] { context, system });
	}


	public void onConnected (com.solvilio.dataman.sdk.DataManSystem system)
	{
		n_onConnected (system);
	}

	private native void n_onConnected (com.solvilio.dataman.sdk.DataManSystem p0);


	public void onConnectionError (com.solvilio.dataman.sdk.DataManSystem system, java.lang.Exception e)
	{
		n_onConnectionError (system, e);
	}

	private native void n_onConnectionError (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.Exception p1);


	public void onDisconnected (com.solvilio.dataman.sdk.DataManSystem system)
	{
		n_onDisconnected (system);
	}

	private native void n_onDisconnected (com.solvilio.dataman.sdk.DataManSystem p0);


	/**
	 * system, resultId and readString pass through untouched, with no null check here, so null
	 * handling belongs to the managed handler.
	 */
	public void onReadStringArrived (com.solvilio.dataman.sdk.DataManSystem system, int resultId, java.lang.String readString)
	{
		n_onReadStringArrived (system, resultId, readString);
	}

	private native void n_onReadStringArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2);


	public void onImageArrived (com.solvilio.dataman.sdk.DataManSystem system, int resultId, android.graphics.Bitmap image)
	{
		n_onImageArrived (system, resultId, image);
	}

	private native void n_onImageArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, android.graphics.Bitmap p2);


	public void onImageGraphicsArrived (com.solvilio.dataman.sdk.DataManSystem system, int resultId, java.lang.String imageGraphics)
	{
		n_onImageGraphicsArrived (system, resultId, imageGraphics);
	}

	private native void n_onImageGraphicsArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2);


	public void onHeartbeatResponseMissed (com.solvilio.dataman.sdk.DataManSystem system)
	{
		n_onHeartbeatResponseMissed (system);
	}

	private native void n_onHeartbeatResponseMissed (com.solvilio.dataman.sdk.DataManSystem p0);


	/**
	 * Unlike onImageArrived, live images carry no result id, which matches the shorter signature
	 * registered for n_onLiveImageArrived.
	 */
	public void onLiveImageArrived (com.solvilio.dataman.sdk.DataManSystem system, android.graphics.Bitmap image)
	{
		n_onLiveImageArrived (system, image);
	}

	private native void n_onLiveImageArrived (com.solvilio.dataman.sdk.DataManSystem p0, android.graphics.Bitmap p1);

	/**
	 * Holds strong Java references added by the runtime, so those objects stay reachable as long
	 * as this peer does; the list is created on the first add.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, and does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
