/*
 * Stand-in for CCAnalyse, the analytics service, which no registry serves. It logs what it would
 * report.
 */
package com.coco.analyse.game;

import android.util.Log;

import com.coco.CCAnalyse;

public class CCAccount {
  private final String mAccountId;
  private String mAccountType;
  private int mLevel;

  private CCAccount(String accountId) {
    mAccountId = accountId;
  }

  public static CCAccount createAccount(String accountId) {
    return new CCAccount(accountId);
  }

  public void setAccountType(String accountType) {
    mAccountType = accountType;
  }

  public void setLevel(int level) {
    mLevel = level;
  }

  public static void accountLogin(CCAccount account) {
    Log.i(CCAnalyse.TAG, "accountLogin " + account.mAccountId + " " + account.mAccountType
        + " level " + account.mLevel);
  }

  public static void accountLogout() {
    Log.i(CCAnalyse.TAG, "accountLogout");
  }
}
