/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * No billing service stands behind the stand-in: every order is answered as unpaid.
 */
public class Payment {
  private static final Payment sInstance = new Payment();

  public static Payment getInstance() {
    return sInstance;
  }

  public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
    Log.i(Sdk.TAG, "pay " + orderInfo);
    QuickSDK.getInstance().mPayNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
  }
}
