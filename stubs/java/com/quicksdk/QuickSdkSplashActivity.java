/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a plain view in the background colour, then calls onSplashStop on the main thread.
 */
public abstract class QuickSdkSplashActivity extends Activity {
  public static final long SPLASH_MILLIS = 1000;

  public abstract int getBackgroundColor();

  public abstract void onSplashStop();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = new View(this);
    view.setBackgroundColor(getBackgroundColor());
    setContentView(view);
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        onSplashStop();
      }
    }, SPLASH_MILLIS);
  }
}
