/*
 * Stand-in for CCAnalyse, the analytics service, which no registry serves. It logs what it would
 * report.
 */
package com.coco;

import android.content.Context;
import android.util.Log;

public class CCAnalyse {
  public static final String TAG = "CCAnalyse";

  public static void init(Context context) {
    Log.i(TAG, "init " + context.getPackageName());
  }

  public static void onPause(Context context) {
    Log.i(TAG, "onPause");
  }

  public static void onResume(Context context) {
    Log.i(TAG, "onResume");
  }
}
