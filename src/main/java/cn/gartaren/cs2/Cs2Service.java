/*
 * Runs a sticky background service that shows repeating daily notifications. Each start intent
 * carries a command name. A schedule command stores a NotificationInfo keyed by its id and posts a
 * delayed callback for the next matching clock time; a clear command drops every callback and
 * entry. When a callback fires, the service shows the notification, decrements the remaining count
 * and reschedules, so each entry counts down until it is removed. Once the map is empty, the
 * service stops itself using the latest start id.
 */
package cn.gartaren.cs2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;

public class Cs2Service extends Service {

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(sLogTag, String.format("Cs2Service.onHandleIntent, processId: %d, threadId: %d",
        Process.myPid(), Thread.currentThread().getId()));

    // Created lazily on the first start and bound to the calling thread's looper, so posted
    // callbacks run on the same thread as onStartCommand and the map needs no locking.
    if (mHandler == null) {
      mHandler = new Handler();
    }

    // Kept so a later stopSelf(int) takes effect only if no newer start request has arrived since.
    mLatestStartId = startId;
    // A null intent arrives when the system recreates this sticky service, so nothing is
    // rescheduled and the new instance starts with an empty map.
    if (intent != null) {
      String name = intent.getStringExtra(sNameKey);
      String activityClassName = intent.getStringExtra(sActivityClassNameKey);
      Log.d(sLogTag, "name: " + name);
      if (name.equals("Cs2Service.scheduleDailyNotification")) {
        NotificationInfo info = new NotificationInfo();
        info.activityClassName = activityClassName;
        info.hour = intent.getIntExtra(sHourKey, 0);
        info.minute = intent.getIntExtra(sMinuteKey, 0);
        info.smallIcon = intent.getStringExtra(sSmallIconKey);
        info.largeIcon = intent.getStringExtra(sLargeIconKey);
        info.title = intent.getStringExtra(sTitleKey);
        info.text = intent.getStringExtra(sTextKey);
        info.subText = intent.getStringExtra(sSubTextKey);
        // Missing extras fall back to defaults: a missing count gives 0, so the entry is removed
        // at once, and a missing enabled flag gives false, so the entry is stored but never
        // posted.
        info.notificationId = intent.getIntExtra(sNotificationIdKey, 0);
        info.type = NotificationType.Daily;
        info.enabled = intent.getBooleanExtra(sEnabledKey, false);
        info.count = intent.getIntExtra(sCountKey, 0);
        // Reusing an id replaces the stored entry. A callback already posted for the old entry
        // then does nothing, so only the new entry is posted.
        mNotificationInfos.put(info.notificationId, info);
        scheduleDailyNotification(info.notificationId);
      } else if (name.equals("Cs2Service.clearAllNotifications")) {
        clearAllNotifications();
      }
    }

    // Asks the system to recreate the service after it is killed, without redelivering the last
    // intent.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    Log.d(sLogTag, String.format("Cs2Service.onDestroy threadId: %d",
        Thread.currentThread().getId()));
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Shows one notification that opens the named activity when tapped, with icons looked up by
   * drawable resource name in this package; returns false and shows nothing if the activity class
   * cannot be loaded.
   */
  public boolean sendNotification(int id, String activityClassName, int hour, int minute,
      String smallIcon, String largeIcon, String title, String text, String subText) {
    Class activityClass = null;
    try {
      activityClass = Class.forName(activityClassName);
    } catch (ClassNotFoundException e) {
      return false;
    }

    Log.d(sLogTag, String.format("sending notification, id: %d", id));
    Intent intent = new Intent(this, activityClass);
    // Request code 0 and no flags, so notifications for the same activity class match and reuse
    // one PendingIntent.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(this);
    Resources res = getResources();
    mBuilder.setSmallIcon(res.getIdentifier(
        smallIcon,
        "drawable", this.getPackageName()));
    mBuilder.setContentIntent(pendingIntent);
    mBuilder.setAutoCancel(true);
    Bitmap largeIconBitmap = BitmapFactory.decodeResource(res,
        res.getIdentifier(
            largeIcon,
            "drawable", this.getPackageName()));
    mBuilder.setLargeIcon(largeIconBitmap);
    mBuilder.setContentTitle(title);
    mBuilder.setContentText(text);
    // subText must be non-null here; an empty string leaves the sub text unset.
    if (!subText.isEmpty()) {
      mBuilder.setSubText(subText);
    }

    NotificationManager notificationManager = (NotificationManager) this.getSystemService(
        Context.NOTIFICATION_SERVICE);
    // Removes any notification still showing under this id before the new one is posted with the
    // same id.
    notificationManager.cancel(id);

    notificationManager.notify(id, mBuilder.build());
    return true;
  }

  /**
   * A null token removes every pending callback; a schedule request that arrives afterwards starts
   * the service again.
   */
  private void clearAllNotifications() {
    // remove notification tasks.
    this.mHandler.removeCallbacksAndMessages(null);
    this.mNotificationInfos.clear();
    stopSelf(mLatestStartId);
  }

  /**
   * Either drops an entry whose count has reached zero or posts one callback for its next
   * occurrence; an entry for id must exist. Disabled entries stay in the map without a callback
   * and so keep the service running.
   */
  private void scheduleDailyNotification(int id) {
    final NotificationInfo info = mNotificationInfos.get(id);
    if (info.count == 0) {
      Log.d(sLogTag, String.format("removing id: %d", id));
      mNotificationInfos.remove(id);
    } else if (info.type == NotificationType.Daily && info.enabled) {
      Calendar currentCalendar = Calendar.getInstance();
      // Seconds and milliseconds keep the current values. Example: now 20:30:15, target 08:00
      // gives 08:00:15 today, which is not after now, so one day is added and the delay is 11h30m;
      // target 21:00 gives 30 minutes.
      Calendar destCalendar = Calendar.getInstance();
      destCalendar.set(Calendar.HOUR_OF_DAY, info.hour);
      destCalendar.set(Calendar.MINUTE, info.minute);
      if (destCalendar.after(currentCalendar) == false) {
        destCalendar.add(Calendar.DAY_OF_MONTH, 1);
      }

      // postDelayed counts uptime, which does not advance during deep sleep, so the callback can
      // fire later than the wall-clock target.
      long millSecondsCount = destCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis();

      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          Log.d(sLogTag,
              String.format(
                  "Cs2Service pre onSendDailyNotification, id: %d, processId: %d, threadId: %d",
                  info.notificationId,
                  Process.myPid(), Thread.currentThread().getId()));

          // The identity check skips a callback whose entry has since been replaced by a newer one
          // under the same id or removed from the map.
          if (mNotificationInfos.get(info.notificationId) == info) {
            onSendDailyNotification(info.notificationId);
          }
        }
      }, millSecondsCount);
    }

    // Runs after both branches, so removing the last entry stops the service; stopSelf with an
    // older id does nothing if a newer start has arrived.
    if (mNotificationInfos.size() == 0) {
      Log.d(sLogTag, String.format("stopping service, startId: %d", mLatestStartId));
      stopSelf(mLatestStartId);
    }
  }

  private void onSendDailyNotification(int id) {
    NotificationInfo info = mNotificationInfos.get(id);
    // On failure the count is kept and nothing is reposted, so the entry stays in the map with no
    // pending callback.
    if (sendNotification(
        info.notificationId, info.activityClassName, info.hour, info.minute, info.smallIcon,
        info.largeIcon, info.title, info.text, info.subText)) {
      // Example: count 3 shows on three days, and after the third showing the next
      // scheduleDailyNotification finds 0 and removes the entry. A negative count never reaches 0
      // this way, so it repeats without end.
      --info.count;
      Log.d(sLogTag, String.format("%d left times: %d", id, info.count));
      scheduleDailyNotification(info.notificationId);
    }
  }

  /**
   * One scheduled notification decoded from a start intent. Its map key equals notificationId, and
   * the identity of the object marks which posted callback is current.
   */
  private static class NotificationInfo {
    public String activityClassName;
    public int hour;
    public int minute;
    public String smallIcon;
    public String largeIcon;
    public String title;
    public String text;
    public String subText;
    public int notificationId;
    public boolean enabled;
    public NotificationType type;
    public int count;
  }

  private enum NotificationType {
    Daily
  }

  private Handler mHandler;

  /**
   * Keyed by notificationId, with at most one entry per id.
   */
  private HashMap<Integer, NotificationInfo> mNotificationInfos = new HashMap<>();
  private int mLatestStartId;

  private static final String sLogTag = Cs2Service.class.getName();

  /**
   * Extra keys shared with Cs2ServiceNativeWrapper, which writes the intents these values are read
   * from.
   */
  public final static String sNameKey = "name";
  public final static String sHourKey = "hour";
  public final static String sMinuteKey = "minute";
  public final static String sSmallIconKey = "smallIcon";
  public final static String sLargeIconKey = "largeIcon";
  public final static String sTitleKey = "title";
  public final static String sTextKey = "text";
  public final static String sSubTextKey = "subText";
  public final static String sNotificationIdKey = "notificationId";
  public final static String sActivityClassNameKey = "activityClassName";
  public final static String sEnabledKey = "enabled";
  public final static String sCountKey = "count";
}
