/*
 * Carries DataManSystem's XML-statistics callback from Java into a managed Mono object. When the
 * class is initialised, it registers itself and one native method with the Mono runtime. Creating
 * a direct instance activates its managed counterpart. From then on, each statistics callback is
 * handed through the native method to the managed handler named in the registration string, and a
 * private list keeps objects alive on the managed side's behalf.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnXmlStatisticsArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnXmlStatisticsArrivedListener
{
	public static final String __md_methods;
	static {
		// The registration line names the native entry point, its JNI signature, the managed
		// handler getter and the invoker type with its assembly. The signature takes a
		// DataManSystem and a String and returns void.
		__md_methods = 
			"n_onXmlStatisticsArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/String;)V:GetOnXmlStatisticsArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Ljava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnXmlStatisticsArrivedListenerInvoker, TDox.Solvilio.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlStatisticsArrivedListenerImplementor, TDox.Solvilio.Binding", DataManSystem_OnXmlStatisticsArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnXmlStatisticsArrivedListenerImplementor ()
	{
		super ();
		// The exact-class comparison keeps subclasses from being activated as this base type. They
		// handle their own activation.
		if (getClass () == DataManSystem_OnXmlStatisticsArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlStatisticsArrivedListenerImplementor, TDox.Solvilio.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onXmlStatisticsArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1)
	{
		// Delegates straight to the native method, adding no logic or checks on the Java side.
		n_onXmlStatisticsArrived (p0, p1);
	}

	private native void n_onXmlStatisticsArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1);

	/**
	 * Objects added through monodroidAddReference stay strongly reachable until
	 * monodroidClearReferences runs. The list itself is kept for reuse.
	 */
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
