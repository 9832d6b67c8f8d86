/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
  void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

  void onCancel(String cpOrderID);

  void onFailed(String cpOrderID, String message, String trace);
}
