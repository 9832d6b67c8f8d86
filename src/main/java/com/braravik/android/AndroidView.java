/*
 * Hosts the native engine's drawing: init starts the engine and installs a renderer whose three
 * callbacks each call one engine entry point, and touch input is packed pointer by pointer into
 * parallel arrays.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's drawing view. The engine renders on GLSurfaceView's render thread.
 */
public class AndroidView extends GLSurfaceView
{
	public AndroidView(Activity activity)
	{
		super(activity);
	}

	public void init(Activity activity, Context context, AssetManager assetManager,
			String dataDir, String externalStorageDir, String packageName,
			String sourceDir, int sdkVersion, byte[] savedState, int width,
			int height)
	{
		// OnInit comes before setRenderer, which starts the render thread whose callbacks call
		// into the engine; setRenderer may be called only once per view.
		AndroidJNILib.OnInit(activity, context, assetManager, dataDir,
				externalStorageDir, packageName, sourceDir, sdkVersion, savedState,
				width, height);
		setRenderer(new Renderer()
		{
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				AndroidJNILib.OnSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				AndroidJNILib.OnSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl)
			{
				AndroidJNILib.OnDrawFrame();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int count = event.getPointerCount();
		int[] pointerIds = new int[count];
		float[] xs = new float[count];
		float[] ys = new float[count];
		// Entry i of all three arrays is the same pointer; one finger down at (10, 20) gives ids
		// {0}, xs {10}, ys {20}.
		for (int i = 0; i < count; i++)
		{
			pointerIds[i] = event.getPointerId(i);
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}
		AndroidJNILib.OnTouchEvent(event.getActionMasked(), event.getActionIndex(),
				pointerIds, xs, ys);
		// Returning true keeps the gesture's later events coming to this view.
		return true;
	}
}
