/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk.entity;

public class OrderInfo {
  private String mCpOrderID;
  private String mGoodsName;
  private String mGoodsID;
  private String mExtrasParams;
  private int mCount;
  private double mAmount;

  public void setCpOrderID(String cpOrderID) {
    mCpOrderID = cpOrderID;
  }

  public void setGoodsName(String goodsName) {
    mGoodsName = goodsName;
  }

  public void setGoodsID(String goodsID) {
    mGoodsID = goodsID;
  }

  public void setExtrasParams(String extrasParams) {
    mExtrasParams = extrasParams;
  }

  public void setCount(int count) {
    mCount = count;
  }

  public void setAmount(double amount) {
    mAmount = amount;
  }

  public String getCpOrderID() {
    return mCpOrderID;
  }

  @Override
  public String toString() {
    return String.format("order %s: %d x %s (%s) for %.2f yuan, extras %s", mCpOrderID, mCount,
        mGoodsName, mGoodsID, mAmount, mExtrasParams);
  }
}
