/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
  void onSuccess();

  void onFailed(String message, String trace);
}
