/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Keeps the notifiers through which Sdk, User and Payment answer.
 */
public class QuickSDK {
  private static final QuickSDK sInstance = new QuickSDK();

  InitNotifier mInitNotifier;
  LoginNotifier mLoginNotifier;
  LogoutNotifier mLogoutNotifier;
  SwitchAccountNotifier mSwitchAccountNotifier;
  PayNotifier mPayNotifier;
  ExitNotifier mExitNotifier;

  public static QuickSDK getInstance() {
    return sInstance;
  }

  public QuickSDK setInitNotifier(InitNotifier notifier) {
    mInitNotifier = notifier;
    return this;
  }

  public QuickSDK setLoginNotifier(LoginNotifier notifier) {
    mLoginNotifier = notifier;
    return this;
  }

  public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
    mLogoutNotifier = notifier;
    return this;
  }

  public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
    mSwitchAccountNotifier = notifier;
    return this;
  }

  public QuickSDK setPayNotifier(PayNotifier notifier) {
    mPayNotifier = notifier;
    return this;
  }

  public QuickSDK setExitNotifier(ExitNotifier notifier) {
    mExitNotifier = notifier;
    return this;
  }

  /**
   * The stand-in shows its own exit confirmation, as most channels do.
   */
  public boolean isShowExitDialog() {
    return true;
  }
}
