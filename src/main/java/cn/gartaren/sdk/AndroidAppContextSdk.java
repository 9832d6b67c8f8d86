/*
 * Answers a host request for app context by sending reply events back to the host: the current
 * activity, the build flavor read by reflection from a configured BuildConfig class, a SIM label
 * derived from the subscriber id, and an optional channel id string resource. The activity and the
 * BuildConfig class must arrive first through their own events, because each reply reads one of
 * them.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

public class AndroidAppContextSdk extends ClientModule {

  public AndroidAppContextSdk(HostInterface host) {
    super(host);
  }

  @Override
  public void handleHostEvent(String name, Object... args) {
    if (name.equals("Activity.onCreate")) {
      mActivity = (Activity) args[0];
    } else if (name.equals("AndroidAppContextSdk.setBuildConfigClassName")) {
      mBuildConfigClass = (Class) args[0];
    } else if (name.equals("AndroidAppContextSdk.getAppContext")) {
      sendActivityMessage();
      sendFlavorCodeMessage();
      sendSimStatusMessage();
      sendCkChannelIdMessage();
    }
  }

  private void sendActivityMessage() {
    this.dispatchEventToHost("AndroidAppContextSdk.getActivity", mActivity);
  }

  private void sendFlavorCodeMessage() {
    String flavor = readBuildConfigField("FLAVOR");
    this.dispatchEventToHost("AndroidAppContextSdk.getFlavor", flavor);
  }

  private void sendSimStatusMessage() {
    TelephonyManager telManager = (TelephonyManager) mActivity
        .getSystemService(Context.TELEPHONY_SERVICE);
    // getSubscriberId can return null, and null is treated the same as an empty id, meaning no
    // SIM.
    String imsi = telManager.getSubscriberId();
    if (imsi == null) {
      imsi = "";
    }

    // A non-empty id that matches none of the prefixes below is reported as an empty string.
    String simStatus = "";
    if (imsi.isEmpty()) {
      simStatus = "none";
    } else if (imsi.startsWith("46000")
        || imsi.startsWith("46002")
        || imsi.startsWith("46007")) {
      simStatus = "mobile";
    } else if (imsi.startsWith("46001")) {
      simStatus = "unicom";
    } else if (imsi.startsWith("46003")) {
      simStatus = "telecom";
    }

    this.dispatchEventToHost("AndroidAppContextSdk.getSimStatus", simStatus);
  }

  private void sendCkChannelIdMessage() {
    // A null result sends no event, so in that case the host receives only three replies.
    String ckChannelId = getPackageStringRes(mActivity, "ckChannelId");
    if (ckChannelId != null) {
      this.dispatchEventToHost("AndroidAppContextSdk.getCkChannelId", ckChannelId);
    }
  }

  /**
   * Reads a static field by name. Any failure, including a BuildConfig class that was never set,
   * is printed and yields null. The generic cast is unchecked, so a wrong field type only fails
   * where the caller uses the value.
   */
  private <T> T readBuildConfigField(String fieldName) {
    T value = null;
    try {
      Field field = mBuildConfigClass.getDeclaredField(fieldName);
      value = (T) field.get(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  private Activity mActivity;
  private Class mBuildConfigClass;
}
