/*
 * Runs AndroidActivity under Robolectric and checks what reaches the engine, read back from its
 * logged calls. It covers start-up, lifecycle, sensor readings, keys and touches, plus the static
 * helpers on AndroidBaseActivity that the engine calls. Sensors must be added to the sensor
 * manager's shadow before the activity is built, since AndroidSensor looks its sensor up once on
 * construction.
 */
package com.braravik.android;

import static cn.gartaren.TestSupport.takeEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gartaren.TestSupport;
import cn.gartaren.app.ClientModule;
import cn.gartaren.cs2.Cs2Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The game screen as Robolectric runs it, with the engine's calls into Java made as the engine
 * makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidActivityTest {
  private final Application mApp = RuntimeEnvironment.getApplication();

  private static void idle() {
    // Runs the main-looper tasks that are due now.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private ShadowSensorManager addSensors(int... types) {
    ShadowSensorManager sensors = shadowOf(mApp.getSystemService(SensorManager.class));
    for (int type : types) {
      // Each added type becomes what getDefaultSensor returns for it.
      sensors.addSensor(ShadowSensor.newInstance(type));
    }
    return sensors;
  }

  @Test
  public void onCreateBuildsTheScreenAndStartsTheEngine() {
    AndroidActivity activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    idle();

    // The layout is held statically; child 1 is the engine's view and child 2 the splash image.
    RelativeLayout layout = AndroidBaseActivity.getLayout();
    assertEquals(View.VISIBLE, layout.findViewById(R.id.loadingProgressBar).getVisibility());
    assertTrue(layout.getChildAt(1) instanceof AndroidView);
    ImageView splash = (ImageView) layout.getChildAt(2);
    assertEquals(View.VISIBLE, splash.getVisibility());
    assertNotNull(splash.getDrawable());
    // OnInit is the first engine call, with package cn.gartaren.cs2, sdkVersion 35, no saved
    // state, and numeric width and height.
    assertTrue(takeEngineCalls().get(0).matches(
        "OnInit\\(.*AndroidActivity.*, cn\\.gartaren\\.cs2, .*, 35, null, \\d+, \\d+\\)"));
    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
  }

  @Test
  public void lifecycleReachesTheEngineAndPauseUnregistersTheSensors() {
    ShadowSensorManager sensors = addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
        Sensor.TYPE_ORIENTATION);
    ActivityController<AndroidActivity> controller =
        Robolectric.buildActivity(AndroidActivity.class).setup();
    // Three listeners, one for each added sensor type.
    assertEquals(3, sensors.getListeners().size());
    takeEngineCalls();

    controller.pause();
    // Pause unregisters all three; resume registers them again.
    assertEquals(0, sensors.getListeners().size());
    controller.resume();
    assertEquals(3, sensors.getListeners().size());
    controller.pause().stop().restart();
    Configuration config = new Configuration(mApp.getResources().getConfiguration());
    config.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // A landscape configuration change, which reaches the engine as OnConfigureChanged with the
    // configuration printed in braces.
    controller.configurationChange(config);
    controller.get().onLowMemory();
    controller.windowFocusChanged(false);

    List<String> calls = takeEngineCalls();
    // restart also produces OnStartActivity, so six lifecycle calls come before the configuration
    // call.
    assertEquals(Arrays.asList("OnPauseActivity()", "OnResumeActivity()", "OnPauseActivity()",
        "OnStopActivity()", "OnRestartActivity()", "OnStartActivity()"), calls.subList(0, 6));
    assertTrue(calls.get(6).startsWith("OnConfigureChanged({"));
    assertEquals(Arrays.asList("OnMemoryLow()", "OnWindowFocusChanged(false)"),
        calls.subList(7, 9));
  }

  @Test
  public void eachSensorReadingReachesTheEngine() {
    ShadowSensorManager sensors = addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
        Sensor.TYPE_ORIENTATION);
    Robolectric.buildActivity(AndroidActivity.class).setup();
    takeEngineCalls();

    SensorManager manager = mApp.getSystemService(SensorManager.class);
    for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
        Sensor.TYPE_ORIENTATION}) {
      Sensor sensor = manager.getDefaultSensor(type);
      // Each reading carries the values 1, 2 and 3 for the sensor just looked up.
      sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
          .setSensor(sensor).setValues(new float[] {1f, 2f, 3f}).setTimestamp(1)
          .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build(), sensor);
    }

    // The engine gets the platform's type numbers, 1 for the accelerometer, 4 for the gyroscope
    // and 3 for orientation, with each value shown to two decimals.
    assertEquals(Arrays.asList("OnSensorChanged(1, 1.00, 2.00, 3.00)",
        "OnSensorChanged(4, 1.00, 2.00, 3.00)", "OnSensorChanged(3, 1.00, 2.00, 3.00)"),
        takeEngineCalls());
  }

  @Test
  public void withoutSensorsNothingIsRegistered() {
    // No types added, so every getDefaultSensor returns null and no sensor registers, even after a
    // resume.
    ShadowSensorManager sensors = addSensors();
    Robolectric.buildActivity(AndroidActivity.class).setup().pause().resume();
    assertEquals(0, sensors.getListeners().size());
  }

  @Test
  public void backAndKeysGoToTheEngineUnlessAModuleConsumesThem() throws Exception {
    AndroidActivity activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    takeEngineCalls();

    // A module that answers true consumes the key before the platform sees it.
    List<ClientModule> modules = TestSupport.clientModules();
    ClientModule consuming = new ClientModule(Cs2Host.instance()) {
      @Override
      public void handleHostEvent(String name, Object... args) {
        if (name.equals("Activity.dispatchKeyEvent")) {
          mHostInterface.setClientRetArgs(true);
        }
      }
    };
    modules.add(consuming);
    try {
      // True means both the down and the up event were consumed.
      assertTrue(pressBack(activity));
    } finally {
      modules.remove(consuming);
    }
    // A consumed key never reached the platform's Back handling, so the engine saw nothing.
    assertTrue(takeEngineCalls().isEmpty());
    assertFalse(activity.isFinishing());

    // No module answers: the key goes on to the platform, which hands Back to the engine; the
    // engine leaves it, so the activity finishes.
    pressBack(activity);
    // The engine's OnBackPressed leaves Back unconsumed here, so the platform goes on and finishes
    // the activity.
    assertEquals(Arrays.asList("OnBackPressed()"), takeEngineCalls());
    assertTrue(activity.isFinishing());
  }

  private static boolean pressBack(AndroidActivity activity) {
    boolean down = activity.dispatchKeyEvent(
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // Up is dispatched before down's result is tested, so both events always go out; the result is
    // true only when both were consumed.
    return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        && down;
  }

  @Test
  public void touchesOnTheEngineViewGoToTheEngine() {
    Robolectric.buildActivity(AndroidActivity.class).setup();
    takeEngineCalls();

    // A single finger down at (10, 20) on the engine's view, child 1 of the layout.
    AndroidBaseActivity.getLayout().getChildAt(1).dispatchTouchEvent(
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));

    // Read as action 0 (down), action index 0, then pointer id 0 at x 10, y 20.
    assertEquals(Arrays.asList("OnTouchEvent(0, 0, 0:10.0,20.0)"), takeEngineCalls());
  }

  @Test
  public void helpersThatTheEngineCalls() {
    AndroidActivity activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    idle();
    View loading = AndroidBaseActivity.getLayout().findViewById(R.id.loadingProgressBar);
    View splash = AndroidBaseActivity.getLayout().getChildAt(2);

    AndroidBaseActivity.hideLoadingUI();
    assertEquals(View.INVISIBLE, loading.getVisibility());
    AndroidBaseActivity.showLoadingUI();
    assertEquals(View.VISIBLE, loading.getVisibility());
    // hideSplashImage sets GONE rather than INVISIBLE.
    AndroidBaseActivity.hideSplashImage();
    idle();
    assertEquals(View.GONE, splash.getVisibility());
    AndroidBaseActivity.showSplashImage();
    idle();
    assertEquals(View.VISIBLE, splash.getVisibility());

    AndroidBaseActivity.openURL("example.com/news");
    idle();
    Intent browse = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browse.getAction());
    assertEquals("http://example.com/news", browse.getDataString());

    assertEquals("2.0.0", AndroidBaseActivity.getVersion());
    shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    // getImei returns the device id set on the telephony manager once READ_PHONE_STATE is granted.
    shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("867530900000001");
    assertEquals("867530900000001", AndroidBaseActivity.getImei());
    assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(),
        AndroidBaseActivity.getDisplayWidth());
    assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight(),
        AndroidBaseActivity.getDisplayHeight());

    takeEngineCalls();
    // listAssetFiles passes each file under images to OnEnumResFile with the same userData, 42,
    // and returns true; the files arrive in the order listed below.
    assertTrue(AndroidBaseActivity.listAssetFiles("images", 42));
    assertEquals(Arrays.asList("OnEnumResFile(images/android-logo-mask.png, 42)",
        "OnEnumResFile(images/android-logo-shine.png, 42)",
        "OnEnumResFile(images/clock_font.png, 42)",
        "OnEnumResFile(images/progress_font.png, 42)"), takeEngineCalls());
  }
}
