/*
 * Looks up the default sensor of one type once. While registered at game rate, it forwards each
 * event's first three values, with the sensor's type, to the native OnSensorChanged.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands each reading of one sensor type to the engine while registered. On a device without that
 * sensor, registering does nothing.
 */
public class AndroidSensor implements SensorEventListener
{
	private SensorManager mSensorManager;
	private Sensor mSensor;

	public AndroidSensor(Context context, int sensorType)
	{
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Null when the device has no sensor of this type; registerListener checks for that.
		mSensor = mSensorManager.getDefaultSensor(sensorType);
	}

	public void registerListener()
	{
		if (mSensor != null)
		{
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unRegisterListener()
	{
		// Removes this listener from every sensor it was registered for.
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Reads three values, which the accelerometer, gyroscope and orientation types each give.
		AndroidJNILib.OnSensorChanged(event.sensor.getType(), event.values[0],
				event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
