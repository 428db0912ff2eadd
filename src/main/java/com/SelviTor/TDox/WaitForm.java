/*
 * An Android activity whose create, new-intent, resume and permission-result callbacks each go
 * straight to a native method. The same register, activate and reference-list pattern applies: the
 * static block registers the method table, the constructor activates only exact instances, and the
 * list holds strong references until cleared.
 */
package com.SelviTor.TDox;

import android.content.Intent;
import android.os.Bundle;

import crc646b223515b1b3caeb.AppForm;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

// Java peer of the managed activity; every callback is forwarded to the Mono runtime.
public class WaitForm extends AppForm implements IGCUserPeer
{
	/**
	 * The signature (I[Ljava/lang/String;[I)V matches onRequestPermissionsResult, so a change to
	 * that override's parameters needs a matching change here.
	 */
	public static final String __md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onNewIntent:(Landroid/content/Intent;)V:GetOnNewIntent_Landroid_content_Intent_Handler\nn_onResume:()V:GetOnResumeHandler\nn_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n";
	private ArrayList refList;

	static
	{
		mono.android.Runtime.register("TDox.WaitForm, TDox.Android", WaitForm.class, __md_methods);
	}

	public WaitForm()
	{
		// Subclasses skip activation here; only an exact WaitForm instance calls Activate, always
		// with no arguments.
		if (getClass() == WaitForm.class)
		{
			TypeManager.Activate("TDox.WaitForm, TDox.Android", "", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		n_onCreate(bundle);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		n_onNewIntent(intent);
	}

	@Override
	public void onResume()
	{
		n_onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The request code and both arrays pass through unchanged, so permissions[i] still pairs
		// with grantResults[i].
		n_onRequestPermissionsResult(requestCode, permissions, grantResults);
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

	private native void n_onCreate(Bundle bundle);

	private native void n_onNewIntent(Intent intent);

	private native void n_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	private native void n_onResume();
}
