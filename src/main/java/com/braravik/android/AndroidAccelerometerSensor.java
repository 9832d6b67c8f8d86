/*
 * Binds AndroidSensor to the accelerometer, so its readings reach the engine's OnSensorChanged.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;

public class AndroidAccelerometerSensor extends AndroidSensor
{
	public AndroidAccelerometerSensor(Context context)
	{
		super(context, Sensor.TYPE_ACCELEROMETER);
	}
}
