/*
 * Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry serves. It signs in
 * local guests and never takes a payment.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player's role, kept as named values in the order they were set.
 */
public class GameRoleInfo {
  private final Map<String, String> mValues = new LinkedHashMap<>();

  public void setServerID(String serverID) {
    mValues.put("serverID", serverID);
  }

  public void setServerName(String serverName) {
    mValues.put("serverName", serverName);
  }

  public void setGameRoleName(String gameRoleName) {
    mValues.put("gameRoleName", gameRoleName);
  }

  public void setGameRoleID(String gameRoleID) {
    mValues.put("gameRoleID", gameRoleID);
  }

  public void setGameUserLevel(String gameUserLevel) {
    mValues.put("gameUserLevel", gameUserLevel);
  }

  public void setVipLevel(String vipLevel) {
    mValues.put("vipLevel", vipLevel);
  }

  public void setGameBalance(String gameBalance) {
    mValues.put("gameBalance", gameBalance);
  }

  public void setPartyName(String partyName) {
    mValues.put("partyName", partyName);
  }

  public void setRoleCreateTime(String roleCreateTime) {
    mValues.put("roleCreateTime", roleCreateTime);
  }

  public void setPartyId(String partyId) {
    mValues.put("partyId", partyId);
  }

  public void setGameRoleGender(String gameRoleGender) {
    mValues.put("gameRoleGender", gameRoleGender);
  }

  public void setGameRolePower(String gameRolePower) {
    mValues.put("gameRolePower", gameRolePower);
  }

  public void setPartyRoleId(String partyRoleId) {
    mValues.put("partyRoleId", partyRoleId);
  }

  public void setPartyRoleName(String partyRoleName) {
    mValues.put("partyRoleName", partyRoleName);
  }

  public void setProfessionId(String professionId) {
    mValues.put("professionId", professionId);
  }

  public void setProfession(String profession) {
    mValues.put("profession", profession);
  }

  public void setFriendlist(String friendlist) {
    mValues.put("friendlist", friendlist);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
