/*
 * Forwards each activity lifecycle callback and input dispatch to the Cs2Host singleton as a named
 * host event, after the base class has done its own handling. In onCreate the base class first
 * initialises the engine and its views; only then does this class announce creation, pass the
 * BuildConfig class and show the splash drawable. For key and generic motion events, the host's
 * return arguments decide whether the event is consumed, and otherwise normal Android dispatch
 * runs.
 */
package com.braravik.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.gartaren.cs2.Cs2Host;

public class AndroidActivity extends AndroidBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 系统不会启动屏幕保护，用户也无法使屏幕变暗
		Cs2Host.instance().handleHostEvent("Activity.onCreate", this);
		Cs2Host.instance().handleHostEvent(
				"AndroidAppContextSdk.setBuildConfigClassName",
				cn.gartaren.cs2.BuildConfig.class);
		// This must follow super.onCreate, because the splash ImageView is created by the engine
		// core's run() there; the posted runnable would otherwise touch a null view.
		this.showSplashImage(BitmapFactory.decodeResource(this.getResources(),
				cn.gartaren.cs2.R.drawable.splash_screen));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		Cs2Host.instance().handleHostEvent("Activity.dispatchKeyEvent", this, event);
		Object[] ret_args = Cs2Host.instance().getClientRetArgs();
		// This short-circuits: a non-empty array whose first element is TRUE consumes the event
		// and skips super, while an empty array or FALSE falls through to normal dispatch. A
		// non-Boolean first element throws ClassCastException, and a null one throws
		// NullPointerException on unboxing.
		return ret_args.length > 0 && (Boolean)ret_args[0]
				|| super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev)
	{
		Cs2Host.instance().handleHostEvent("Activity.dispatchGenericMotionEvent", this, ev);
		Object[] ret_args = Cs2Host.instance().getClientRetArgs();
		return ret_args.length > 0 && (Boolean)ret_args[0]
				|| super.dispatchGenericMotionEvent(ev);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Cs2Host.instance().handleHostEvent("Activity.onDestroy", this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Cs2Host.instance().handleHostEvent("Activity.onStart", this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Cs2Host.instance().handleHostEvent("Activity.onPause", this);
	}
	
	@Override
	protected void onResume()
	{
		// Landscape is requested before super.onResume, and only when it differs, so the same
		// request is not issued again on every resume.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();
		Cs2Host.instance().handleHostEvent("Activity.onResume", this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Cs2Host.instance().handleHostEvent("Activity.onStop", this);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		Cs2Host.instance().handleHostEvent("Activity.onRestart", this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Cs2Host.instance().handleHostEvent("Activity.onActivityResult", this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Cs2Host.instance().handleHostEvent("Activity.onNewIntent", this, intent);
	}
}
