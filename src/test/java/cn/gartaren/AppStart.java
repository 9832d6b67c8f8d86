package cn.gartaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.gartaren.sdk.QuickSdkSplashActivityWrapper;

import com.quicksdk.QuickSdkSplashActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host would: Robolectric builds the manifest's Application, the launcher
 * activity runs out its splash, and the activity that the splash asks for is started with that
 * intent and resumed. Prints the screen's view tree and the log. Not a test: README's start command
 * runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() {
    Robolectric.buildActivity(QuickSdkSplashActivityWrapper.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(
        Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
    Intent intent = shadowOf(RuntimeEnvironment.getApplication())
        .getNextStartedActivity();
    Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("== " + activity.getClass().getName() + " "
        + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity)
        + "; view tree:");
    print(activity.getWindow().getDecorView(), "  ");
    System.out.println("== log:");
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  private static void print(View view, String indent) {
    String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
    System.out.println(indent + view.getClass().getName() + id
        + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
