package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

/**
 * The native engine's entry points, implemented by the library ege.core.android.
 */
public class AndroidJNILib
{
	public static native void OnInit(Activity activity, Context context,
			AssetManager assetManager, String dataDir, String externalStorageDir,
			String packageName, String sourceDir, int sdkVersion,
			byte[] savedState, int width, int height);

	public static native void OnSurfaceCreated();

	public static native void OnSurfaceChanged(int width, int height);

	public static native void OnDrawFrame();

	/**
	 * One call per touch event, with every pointer's id and position.
	 */
	public static native void OnTouchEvent(int action, int actionIndex,
			int[] pointerIds, float[] xs, float[] ys);

	/**
	 * One reading of the sensor of that type (android.hardware.Sensor.TYPE_*).
	 */
	public static native void OnSensorChanged(int sensorType, float x, float y,
			float z);

	/**
	 * Returns true when the engine has consumed Back.
	 */
	public static native boolean OnBackPressed();

	public static native void OnPauseActivity();

	public static native void OnResumeActivity();

	public static native void OnStopActivity();

	public static native void OnRestartActivity();

	public static native void OnStartActivity();

	public static native void OnConfigureChanged(Configuration newConfig);

	public static native void OnMemoryLow();

	public static native void OnWindowFocusChanged(boolean hasFocus);

	/**
	 * Reports one asset file. userData is passed back as given to listAssetFiles.
	 */
	public static native boolean OnEnumResFile(String path, long userData);
}
