/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
  void onSuccess(UserInfo userInfo);

  void onCancel();

  void onFailed(String message, String trace);
}
