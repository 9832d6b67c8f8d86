/*
 * Checks that the splash activity waits out SPLASH_MILLIS on the main looper, then starts
 * AndroidActivity and finishes itself.
 */
package cn.gartaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.braravik.android.AndroidActivity;
import com.quicksdk.QuickSdkSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickSdkSplashActivityWrapperTest {

  @Test
  public void theSplashRunsOutThenOpensTheMainActivity() {
    Activity splash = Robolectric.buildActivity(QuickSdkSplashActivityWrapper.class).setup().get();
    // Before the delay runs out, no activity is started and the splash stays open.
    assertNull(shadowOf(splash).getNextStartedActivity());
    assertFalse(splash.isFinishing());

    // Advancing the looper clock by exactly SPLASH_MILLIS is enough to run the delayed start.
    shadowOf(Looper.getMainLooper()).idleFor(
        Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));

    assertEquals(AndroidActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }
}
