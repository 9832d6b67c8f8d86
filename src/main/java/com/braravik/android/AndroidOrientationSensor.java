/*
 * Binds AndroidSensor to the platform's orientation sensor type, so its readings reach the engine.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;

public class AndroidOrientationSensor extends AndroidSensor
{
	public AndroidOrientationSensor(Context context)
	{
		super(context, Sensor.TYPE_ORIENTATION);
	}
}
