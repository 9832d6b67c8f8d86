/*
 * Binds AndroidSensor to the gyroscope, so its readings reach the engine.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;

public class AndroidGyroscopeSensor extends AndroidSensor
{
	public AndroidGyroscopeSensor(Context context)
	{
		super(context, Sensor.TYPE_GYROSCOPE);
	}
}
