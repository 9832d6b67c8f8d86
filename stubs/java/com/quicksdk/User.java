/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Signs in a new local guest on each login. A login while signed in stands for the SDK's own
 * account switch.
 */
public class User {
  private static final User sInstance = new User();

  private UserInfo mUserInfo;

  public static User getInstance() {
    return sInstance;
  }

  public void login(Activity activity) {
    boolean switching = mUserInfo != null;
    String uid = UUID.randomUUID().toString().replace("-", "");
    mUserInfo = new UserInfo(uid, "guest_" + uid.substring(0, 8), UUID.randomUUID().toString());
    Log.i(Sdk.TAG, (switching ? "switched to " : "logged in ") + mUserInfo.getUserName());
    if (switching) {
      QuickSDK.getInstance().mSwitchAccountNotifier.onSuccess(mUserInfo);
    } else {
      QuickSDK.getInstance().mLoginNotifier.onSuccess(mUserInfo);
    }
  }

  public void logout(Activity activity) {
    mUserInfo = null;
    Log.i(Sdk.TAG, "logged out");
    QuickSDK.getInstance().mLogoutNotifier.onSuccess();
  }

  public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
    Log.i(Sdk.TAG, "role " + roleInfo + ", new role: " + isCreateRole);
  }
}
