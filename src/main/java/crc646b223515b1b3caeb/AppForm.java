/*
 * The base activity of the app's forms. It overrides nothing, so its method table is empty, but it
 * registers and activates its managed type like every other peer.
 */
package crc646b223515b1b3caeb;

import android.app.Activity;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

// Java peer of the managed base activity.
public class AppForm extends Activity implements IGCUserPeer
{
	public static final String __md_methods = "";
	private ArrayList refList;

	static
	{
		mono.android.Runtime.register("TDox.AppForm, TDox.Android", AppForm.class, __md_methods);
	}

	public AppForm()
	{
		if (getClass() == AppForm.class)
		{
			TypeManager.Activate("TDox.AppForm, TDox.Android", "", this, new Object[0]);
		}
	}

	@Override
	public void monodroidAddReference(Object obj)
	{
		if (refList == null)
		{
			refList = new ArrayList<>();
		}
		refList.add(obj);
	}

	@Override
	public void monodroidClearReferences()
	{
		if (refList != null)
		{
			refList.clear();
		}
	}
}
