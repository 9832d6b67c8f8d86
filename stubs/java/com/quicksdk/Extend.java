/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk;

public class Extend {
  /**
   * The stand-in belongs to no channel.
   */
  public static final int CHANNEL_TYPE = 0;

  private static final Extend sInstance = new Extend();

  public static Extend getInstance() {
    return sInstance;
  }

  public int getChannelType() {
    return CHANNEL_TYPE;
  }
}
