/*
 * Owns the engine's Android-side pieces. It stores references supplied by the activity; run() then
 * logs device info, loads the native library, creates and registers three sensor wrappers, and
 * adds the engine view and a hidden splash ImageView to the supplied layout. Lifecycle methods
 * forward to static AndroidJNILib calls, and pause and resume also pause the view and toggle
 * sensor listeners, but only once the view exists. init must precede run, and run must precede the
 * splash methods, since they use fields that run creates.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

public class AndroidEngineCore
{

	public static final String ACTION_INIT_WHEN_APP_CREATE = "com.braravik.android.service.action.app.create";
	public static final String EXTRA_PARAM = "com.braravik.android.service.extra.PARAM";
	public static final String KEY_NATIVE_SAVED_STATE = "android:native_state";
	protected static final String LOG_TAG = "ege_" + AndroidEngineCore.class.getSimpleName();

	private ViewGroup mViewGroup;
	private ActivityInfo mActivityInfo;
	private String mDataDir;
	private Bundle mSavedInstanceState;
	private WindowManager mWindowManager;
	private AssetManager mAssetManager;
	private Context mContext;
	private Activity mActivity;
	private AndroidView mView;
	private ImageView mSplashView;
	private Bitmap mSplashBitmap;
	private AndroidAccelerometerSensor mAccelerometerSensor;
	private AndroidGyroscopeSensor mGyroscopeSensor;
	private AndroidOrientationSensor mOrientationSensor;

	public boolean init(String data_dir, ActivityInfo activity_info,
			Bundle savedInstanceState, ViewGroup view_group,
			WindowManager window_manager, AssetManager asset_manager,
			Context context, Activity activity)
	{
		mDataDir = data_dir;
		mActivityInfo = activity_info;
		mSavedInstanceState = savedInstanceState;
		mViewGroup = view_group;
		mWindowManager = window_manager;
		mAssetManager = asset_manager;
		mContext = context;
		mActivity = activity;

		// Only the references are checked, and a false result does not throw; data_dir and
		// savedInstanceState may be null without failing.
		return ((mActivityInfo != null) && (mViewGroup != null)
				&& (mWindowManager != null) && (mAssetManager != null)
				&& (mContext != null) && (mActivity != null));
	}

	public boolean onBackPressed()
	{
		return AndroidJNILib.OnBackPressed();
	}

	public void onPause()
	{
		// mView stays null until run, so pause and resume before then skip the view, the native
		// call and the sensors, while stop, start and the other callbacks are always forwarded.
		if (mView != null)
		{
			mView.onPause();
			AndroidJNILib.OnPauseActivity();
			unRegisterSensors();
		}
	}

	public void onResume()
	{
		if (mView != null)
		{
			mView.onResume();
			AndroidJNILib.OnResumeActivity();
			registerSensors();
		}
	}

	public void onStop()
	{
		AndroidJNILib.OnStopActivity();
	}

	public void onRestart()
	{
		AndroidJNILib.OnRestartActivity();
	}

	public void onStart()
	{
		AndroidJNILib.OnStartActivity();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		AndroidJNILib.OnConfigureChanged(newConfig);
	}

	public void onLowMemory()
	{
		AndroidJNILib.OnMemoryLow();
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		AndroidJNILib.OnWindowFocusChanged(hasFocus);
	}

	private void registerSensors()
	{
		if (mAccelerometerSensor != null)
		{
			mAccelerometerSensor.registerListener();
		}
		if (mGyroscopeSensor != null)
		{
			mGyroscopeSensor.registerListener();
		}
		if (mOrientationSensor != null)
		{
			mOrientationSensor.registerListener();
		}
	}

	private void unRegisterSensors()
	{
		if (mAccelerometerSensor != null)
		{
			mAccelerometerSensor.unRegisterListener();
		}
		if (mGyroscopeSensor != null)
		{
			mGyroscopeSensor.unRegisterListener();
		}
		if (mOrientationSensor != null)
		{
			mOrientationSensor.unRegisterListener();
		}
	}

	private void InitSensors()
	{
		mAccelerometerSensor = new AndroidAccelerometerSensor(mContext);
		mGyroscopeSensor = new AndroidGyroscopeSensor(mContext);
		mOrientationSensor = new AndroidOrientationSensor(mContext);

		// Listeners start as soon as the sensors are created; after that onPause and onResume turn
		// them off and on.
		registerSensors();
	}

	private void InitView()
	{
		byte[] savedState = null;
		if (mSavedInstanceState != null)
		{
			// The native state bundle key is read here; it is null on a fresh start or when no
			// bytes were stored under it.
			savedState = mSavedInstanceState.getByteArray(KEY_NATIVE_SAVED_STATE);
		}
		Display display = mWindowManager.getDefaultDisplay();
		File sdcard = Environment.getExternalStorageDirectory();
		String externalStorageDir = sdcard.getAbsolutePath();
		ApplicationInfo applicationInfo = mContext.getApplicationInfo();
		mView = new AndroidView(mActivity);
		mView.init(mActivity, mContext, mAssetManager, mDataDir,
				externalStorageDir, mActivityInfo.packageName,
				applicationInfo.sourceDir, Build.VERSION.SDK_INT, savedState,
				display.getWidth(), display.getHeight());
		mSplashView = new ImageView(mActivity);
		mSplashView.setVisibility(ViewGroup.GONE);

		// The splash view is added last, so it draws above the engine view when visible.
		mViewGroup.addView(mView);
		mViewGroup.addView(mSplashView);
	}

	public void showSplashImage(Bitmap bm)
	{
		if (bm != null)
		{
			// The bitmap is cached so the no-argument overload can show it again; a null argument
			// is ignored, so calling that overload before any bitmap was given does nothing.
			mSplashBitmap = bm;
			class showSplashImageRunnable implements Runnable
			{
				public void run()
				{
					mSplashView.setVisibility(ImageView.VISIBLE);
					mSplashView.setImageBitmap(mSplashBitmap);
					Log.w(LOG_TAG, "Show splash image");
				}
			}
			AndroidBaseActivity.getHandler().post(new showSplashImageRunnable());
		}
	}

	public void showSplashImage()
	{
		this.showSplashImage(mSplashBitmap);
	}

	public void hideSplashImage()
	{
		class hideSplashImageRunnable implements Runnable
		{
			public void run()
			{
				// Setting a transparent image drops the view's reference to the bitmap, while
				// mSplashBitmap still keeps it for a later reshow.
				mSplashView.setImageResource(android.R.color.transparent);
				mSplashView.setVisibility(ImageView.GONE);
				Log.w(LOG_TAG, "Hide splash image");
			}
		}
		AndroidBaseActivity.getHandler().post(new hideSplashImageRunnable());
	}

	public void run()
	{
		// 加载应用程序所调用的so
		Log.w(LOG_TAG, "Phone info is:\n" + AndroidUtils.GetDeviceInfo());
		AndroidUtils.LoadLibrary("ege.core.android");
		this.InitSensors();
		this.InitView();
	}
}
