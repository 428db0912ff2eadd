/*
 * An Android activity whose create, resume, configuration, options-menu and back-button callbacks
 * each go straight to a matching native method, with the menu callbacks returning the native
 * boolean unchanged. The static block registers the class and its method table with the runtime
 * before any instance exists. The constructor then activates the managed counterpart, and the
 * reference list holds strong references that the runtime can add and drop.
 */
package com.SelviTor.TDox;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import crc646b223515b1b3caeb.AppForm;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

// Java peer of the managed activity; every callback is forwarded to the Mono runtime.
public class LoginForm extends AppForm implements IGCUserPeer
{
	/**
	 * Each newline-terminated entry gives a native method name, its JNI signature and a handler
	 * name; register consumes this table, so a new override needs an entry here and a matching
	 * native declaration below.
	 */
	public static final String __md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onResume:()V:GetOnResumeHandler\nn_onConfigurationChanged:(Landroid/content/res/Configuration;)V:GetOnConfigurationChanged_Landroid_content_res_Configuration_Handler\nn_onCreateOptionsMenu:(Landroid/view/Menu;)Z:GetOnCreateOptionsMenu_Landroid_view_Menu_Handler\nn_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\nn_onBackPressed:()V:GetOnBackPressedHandler\n";
	private ArrayList refList;

	static
	{
		mono.android.Runtime.register("TDox.LoginForm, TDox.Android", LoginForm.class, __md_methods);
	}

	public LoginForm()
	{
		// Subclasses fail this check, so only an exact LoginForm instance calls Activate from
		// here, always with no constructor arguments.
		if (getClass() == LoginForm.class)
		{
			TypeManager.Activate("TDox.LoginForm, TDox.Android", "", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		n_onCreate(bundle);
	}

	@Override
	public void onResume()
	{
		n_onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		n_onConfigurationChanged(configuration);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return n_onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return n_onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		n_onBackPressed();
	}

	@Override
	public void monodroidAddReference(Object obj)
	{
		// The list is created lazily, so an instance that never receives a reference allocates
		// none.
		if (refList == null)
		{
			refList = new ArrayList<>();
		}
		refList.add(obj);
	}

	@Override
	public void monodroidClearReferences()
	{
		// Clearing drops the held references but keeps the list; calling this before any add does
		// nothing.
		if (refList != null)
		{
			refList.clear();
		}
	}

	private native void n_onBackPressed();

	private native void n_onConfigurationChanged(Configuration configuration);

	private native void n_onCreate(Bundle bundle);

	private native boolean n_onCreateOptionsMenu(Menu menu);

	private native boolean n_onOptionsItemSelected(MenuItem item);

	private native void n_onResume();
}
