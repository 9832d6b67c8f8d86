/*
 * Hosts the native engine inside an Android activity and keeps process-wide static state, so
 * static helpers can reach the current activity, its layout and a Handler. onCreate stores the
 * activity in sContext, builds a RelativeLayout holding the loading layout, hands activity info
 * and managers to the shared AndroidEngineCore, then runs it. Later lifecycle callbacks log and
 * forward to that core. Because the context, layout and core are static, they always refer to the
 * most recently created activity, and helpers such as getAppActivity return null before the first
 * onCreate.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;

public class AndroidBaseActivity extends Activity
{

	protected static final String LOG_TAG = "ege_" + AndroidBaseActivity.class.getSimpleName();
	protected static Context sContext;
	/**
	 * Created without a Looper argument, so it binds to the thread that loads this class;
	 * runnables posted by openURL and the splash methods run on that thread.
	 */
	protected static Handler sHandler = new Handler();
	private static RelativeLayout mViewGroup;

	/**
	 * One core per process, reused when the activity is recreated; each onCreate calls init again,
	 * which overwrites its references.
	 */
	private static AndroidEngineCore mEngineCore = new AndroidEngineCore();

	public static RelativeLayout getLayout() {
		return mViewGroup;
	}

	public static void showLoadingUI()
	{
		// runOnUiThread lets any thread toggle the progress bar, but mViewGroup must already hold
		// the inflated loading layout, so onCreate must have run.
		AndroidBaseActivity.getAppActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mViewGroup.findViewById(R.id.loadingProgressBar).setVisibility(View.VISIBLE);
			}
		});
	}

	public static void hideLoadingUI()
	{
		AndroidBaseActivity.getAppActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mViewGroup.findViewById(R.id.loadingProgressBar).setVisibility(View.INVISIBLE);
			}
		});
	}

	public static Context getAppContext()
	{
		return sContext;
	}

	public static Activity getAppActivity()
	{
		// The cast holds because onCreate is the only place sContext is assigned, and it assigns
		// this activity.
		return (Activity) sContext;
	}

	public static Handler getHandler()
	{
		return sHandler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.w(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// This must be set before the next line, which gets its context through getAppContext.
		sContext = this;
		mViewGroup = new RelativeLayout(AndroidBaseActivity.getAppContext());
		LayoutInflater.from(this).inflate(R.layout.loading, mViewGroup);
		this.setContentView(mViewGroup);
		ActivityInfo ai = null;
		try
		{
			// GET_META_DATA makes the manifest meta-data of this activity available in the info
			// passed to the engine; a lookup failure aborts creation with an unchecked exception.
			ai = this
					.getPackageManager()
					.getActivityInfo(this.getIntent().getComponent(),
							PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Error getting activity info", e);
		}
		String data_dir = this.getFilesDir().getAbsolutePath();
		// init only stores the references and reports whether all required ones are non-null; a
		// false result is just logged, and run() is still called.
		if (mEngineCore.init(data_dir, ai, savedInstanceState, mViewGroup, this.getWindowManager(), this.getAssets(), sContext, this)) {
			Log.w(LOG_TAG, "start activity service OK");
		} else {
			Log.w(LOG_TAG, "start activity service failed");
		}
		// run adds the engine view and splash view to mViewGroup after the loading layout, so in
		// the RelativeLayout they draw above the progress bar.
		mEngineCore.run();
	}

	public static void showSplashImage(Bitmap bm)
	{
		mEngineCore.showSplashImage(bm);
	}

	public static void showSplashImage()
	{
		mEngineCore.showSplashImage();
	}

	public static void hideSplashImage()
	{
		mEngineCore.hideSplashImage();
	}

	@Override
	public void onBackPressed()
	{
		Log.w(LOG_TAG, "onBackPressed");
		// The engine gets the first chance; default back handling, which finishes the activity,
		// happens only when it returns false.
		if (!mEngineCore.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		Log.w(LOG_TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		Log.w(LOG_TAG, "onPause");
		super.onPause();
		mEngineCore.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.w(LOG_TAG, "onResume");
		super.onResume();
		mEngineCore.onResume();
	}

	@Override
	protected void onStop()
	{
		Log.w(LOG_TAG, "onStop");
		super.onStop();
		mEngineCore.onStop();
	}

	@Override
	protected void onRestart()
	{
		Log.w(LOG_TAG, "onRestart");
		super.onRestart();
		mEngineCore.onRestart();
	}

	@Override
	protected void onStart()
	{
		Log.w(LOG_TAG, "onStart");
		super.onStart();
		mEngineCore.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mEngineCore.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory()
	{
		Log.w(LOG_TAG, "onLowMemory");
		super.onLowMemory();
		mEngineCore.onLowMemory();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mEngineCore.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void quitApp()
	{
		Log.w(LOG_TAG, "quitApp");
		if (AndroidBaseActivity.getAppActivity() != null)
			AndroidBaseActivity.getAppActivity().finish();
		// exit(0) ends the whole process, including native state, instead of only closing the
		// activity.
		System.exit(0);
	}

	static public String getImei()
	{
		TelephonyManager telephonemanager = (TelephonyManager) AndroidBaseActivity
				.getAppContext().getSystemService(TELEPHONY_SERVICE);
		return telephonemanager.getDeviceId();
	}

	static public String getVersion()
	{
		// Any exception, including a NullPointerException when no activity exists yet, leaves this
		// default.
		String versionName = "unknown_version";
		try
		{
			versionName = AndroidBaseActivity
					.getAppActivity()
					.getPackageManager()
					.getPackageInfo(
							AndroidBaseActivity.getAppActivity()
									.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
		}
		return versionName;
	}

	static public void openURL(String url)
	{
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		{
			url = "http://" + url;
		}
		class openURLRunnable implements Runnable
		{
			private String mURL;

			public openURLRunnable(String url)
			{
				mURL = url;
			}

			public void run()
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(mURL));
				AndroidBaseActivity.getAppActivity().startActivity(
						browserIntent);
			}
		}
		// Posting through the shared Handler runs startActivity on that handler's thread whatever
		// thread called openURL.
		AndroidBaseActivity.getHandler().post(new openURLRunnable(url));
	}

	static public int getDisplayWidth()
	{
		Display display = AndroidBaseActivity.getAppActivity()
				.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	static public int getDisplayHeight()
	{
		Display display = AndroidBaseActivity.getAppActivity()
				.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Walks the asset tree depth-first. An empty list is treated as a file, so an empty directory
	 * is also reported through OnEnumResFile. An IOException, or false from OnEnumResFile, returns
	 * false, which stops the walk in every parent directory.
	 */
	static public boolean listAssetFiles(String path, long userData)
	{
		Log.w(LOG_TAG, "listAssetFiles(" + path + ")");
		String[] list;
		try
		{
			list = AndroidBaseActivity.getAppActivity().getAssets().list(path);
			if (list.length > 0)
			{ // directory
				for (String file : list)
				{
					// Child paths are joined with "/": path "data" with entry "a.txt" recurses
					// into "data/a.txt", and a starting path of "" would produce "/a.txt".
					if (!listAssetFiles(path + "/" + file, userData))
						return false;
				}
			}
			else
			{ // file
				if (!AndroidJNILib.OnEnumResFile(path, userData))
					return false;
			}
		}
		catch (IOException e)
		{
			return false;
		}

		return true;
	}
}
