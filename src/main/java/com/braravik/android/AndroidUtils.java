package com.braravik.android;

import android.os.Build;
import android.util.Log;

public class AndroidUtils
{
	protected static final String LOG_TAG = "ege_" + AndroidUtils.class.getSimpleName();

	public static String GetDeviceInfo()
	{
		return "Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL
				+ "\nDevice: " + Build.DEVICE + "\nAndroid: " + Build.VERSION.RELEASE
				+ " (SDK " + Build.VERSION.SDK_INT + ")";
	}

	/**
	 * A library that fails to load is logged, and the caller goes on.
	 */
	public static void LoadLibrary(String name)
	{
		try
		{
			System.loadLibrary(name);
		}
		catch (UnsatisfiedLinkError e)
		{
			Log.e(LOG_TAG, "Error loading library " + name, e);
		}
	}
}
