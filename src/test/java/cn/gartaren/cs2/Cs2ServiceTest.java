/*
 * Drives the daily-notification service from engine events. Each event goes through the host with
 * the activity prepended, and the start request it makes is handed to the service under a rising
 * start id. The main looper's clock is then advanced a day at a time to see what is posted and
 * whether the service stopped itself.
 */
package cn.gartaren.cs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.braravik.android.AndroidActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Daily notifications as the engine asks for them through Cs2ServiceNativeWrapper. The test does
 * the system's part: it hands each start request to the service and lets the days pass.
 */
@RunWith(RobolectricTestRunner.class)
public class Cs2ServiceTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private AndroidActivity mActivity;
  private ServiceController<Cs2Service> mService;
  private NotificationManager mManager;
  private ShadowNotificationManager mNotifications;
  /**
   * Start ids given to the service so far; each start request gets the next one.
   */
  private int mStartId;

  @Before
  public void setUp() {
    mActivity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    // Created but not started; engineEvent supplies each start command.
    mService = Robolectric.buildService(Cs2Service.class).create();
    mManager = mApp.getSystemService(NotificationManager.class);
    mNotifications = shadowOf(mManager);
  }

  /** Sends the engine's event and hands the service the start request it made. */
  private void engineEvent(String name, Object... args) {
    // The engine's arguments are shifted one place to put the activity first, so (1, true) becomes
    // (activity, 1, true).
    Object[] withActivity = new Object[args.length + 1];
    withActivity[0] = mActivity;
    System.arraycopy(args, 0, withActivity, 1, args.length);
    Cs2Host.handleHostCppEvent(name, withActivity);
    Intent start = shadowOf(mApp).getNextStartedService();
    assertEquals(Cs2Service.class.getName(), start.getComponent().getClassName());
    // The request is delivered with flags 0 and the next start id.
    mService.withIntent(start).startCommand(0, ++mStartId);
  }

  /** Schedules for the minute before now, so the first post is one day less a minute away. */
  private void schedule(int id, boolean enabled, int count, String title) {
    Calendar lastMinute = Calendar.getInstance();
    lastMinute.add(Calendar.MINUTE, -1);
    // Arguments: id, enabled, count, hour, minute, two drawable names, title, text and subtext; at
    // 10:30 this asks for 10:29, so the first post falls 23 hours 59 minutes later.
    engineEvent("Cs2Service.scheduleDailyNotification", id, enabled, count,
        lastMinute.get(Calendar.HOUR_OF_DAY), lastMinute.get(Calendar.MINUTE), "splash_screen",
        "splash_screen", title, "Text", "Sub");
  }

  private static void passADay() {
    // Runs every main-looper task that falls due in the next 24 hours.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
  }

  private boolean stopped() {
    return shadowOf(mService.get()).isStoppedBySelf();
  }

  @Test
  public void postsDailyAtItsTimeCountsDownThenStops() {
    schedule(5, true, 2, "Title");
    // Nothing is posted at scheduling time.
    assertEquals(0, mNotifications.size());

    passADay();
    Notification notification = mNotifications.getNotification(5);
    assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
    assertEquals("Sub", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
    assertEquals(R.drawable.splash_screen, notification.getSmallIcon().getResId());
    assertEquals(AndroidActivity.class.getName(), shadowOf(notification.contentIntent)
        .getSavedIntent().getComponent().getClassName());
    assertFalse(stopped());

    // Cancelling lets the second day's post be seen under the same id again.
    mManager.cancelAll();
    passADay();
    assertEquals("Title", mNotifications.getNotification(5).extras.getString(
        Notification.EXTRA_TITLE));
    // A count of 2 is used up after two posts, and the service then stops itself.
    assertTrue(stopped());
  }

  @Test
  public void countZeroDropsTheEntryAtOnce() {
    schedule(1, true, 0, "None");
    // The entry is not kept, so the service stops with this start command.
    assertTrue(stopped());
    passADay();
    assertEquals(0, mNotifications.size());
  }

  @Test
  public void aDisabledEntryPostsNothing() {
    schedule(1, false, 1, "Off");
    passADay();
    assertEquals(0, mNotifications.size());
    // The disabled entry is still held, so the service does not stop.
    assertFalse(stopped());
  }

  @Test
  public void clearAllNotificationsCancelsWhatWasScheduled() {
    schedule(1, true, 1, "One");
    schedule(2, true, 1, "Two");
    // Clears both entries before either comes due.
    engineEvent("Cs2Service.clearAllNotifications");
    passADay();
    assertEquals(0, mNotifications.size());
  }

  @Test
  public void aReusedIdReplacesTheEntry() {
    schedule(1, true, 1, "Old");
    // The same id 1 with a new title replaces the first entry rather than adding a second.
    schedule(1, true, 1, "New");
    passADay();
    assertEquals(1, mNotifications.size());
    assertEquals("New", mNotifications.getNotification(1).extras.getString(
        Notification.EXTRA_TITLE));
    assertTrue(stopped());
  }
}
