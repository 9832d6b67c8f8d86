/*
 * Turns host events into start intents for Cs2Service, and the event name itself becomes the
 * command the service switches on. A schedule event copies a fixed sequence of arguments into
 * extras under the service's keys, adding the calling activity's class name as the tap target. A
 * clear event sends only the command name.
 */
package cn.gartaren.cs2;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

public class Cs2ServiceNativeWrapper extends ClientModule {

  public Cs2ServiceNativeWrapper(HostInterface hostInterface) {
    super(hostInterface);
  }

  @Override
  public void handleHostEvent(String name, Object... args) {
    if (name.equals("Activity.onCreate")) {
      mActivity = (Activity) args[0];
    } else if (name.equals("Cs2Service.scheduleDailyNotification")) {
      // Argument layout: activity, then notificationId int, enabled boolean, count int, hour int,
      // minute int, then smallIcon, largeIcon, title, text and subText strings. The casts unbox in
      // this order, so a wrong type or a shorter array throws.
      Activity activity = (Activity) args[0];
      Intent intent = new Intent(activity, Cs2Service.class);
      intent.putExtra(Cs2Service.sNameKey, name);
      // The service loads this class by name to reopen the same activity when the notification is
      // tapped.
      intent.putExtra(Cs2Service.sActivityClassNameKey, activity.getClass().getName());
      int paramIndex = 1;
      intent.putExtra(Cs2Service.sNotificationIdKey, (int) args[paramIndex++]);
      intent.putExtra(Cs2Service.sEnabledKey, (boolean) args[paramIndex++]);
      intent.putExtra(Cs2Service.sCountKey, (int) args[paramIndex++]);
      intent.putExtra(Cs2Service.sHourKey, (int) args[paramIndex++]);
      intent.putExtra(Cs2Service.sMinuteKey, (int) args[paramIndex++]);
      intent.putExtra(Cs2Service.sSmallIconKey, (String) args[paramIndex++]);
      intent.putExtra(Cs2Service.sLargeIconKey, (String) args[paramIndex++]);
      intent.putExtra(Cs2Service.sTitleKey, (String) args[paramIndex++]);
      intent.putExtra(Cs2Service.sTextKey, (String) args[paramIndex++]);
      intent.putExtra(Cs2Service.sSubTextKey, (String) args[paramIndex++]);
      activity.startService(intent);
      Log.d(sLogTag, String.format(
          "Cs2ServiceNativeWrapper.scheduleDailyNotification, processId: %d, threadId: %d",
          Process.myPid(),
          Thread.currentThread().getId()));
    } else if (name.equals("Cs2Service.clearAllNotifications")) {
      Activity activity = (Activity) args[0];
      Intent intent = new Intent(activity, Cs2Service.class);
      intent.putExtra(Cs2Service.sNameKey, name);
      // startService delivers the command to the running service or creates it first.
      activity.startService(intent);
      Log.d(sLogTag, "Cs2ServiceNativeWrapper.clearAllNotifications");
    }
  }

  private Activity mActivity;

  private static String sLogTag = Cs2ServiceNativeWrapper.class.getSimpleName();
}
