/*
 * Drives the QuickSdk module through the host and reads back two logs: the SDK's own log lines,
 * and the engine calls the module makes. It covers lifecycle forwarding, login, account switch and
 * logout, payment, role upload, and exit.
 */
package cn.gartaren.sdk;

import static cn.gartaren.TestSupport.logOf;
import static cn.gartaren.TestSupport.takeEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.gartaren.cs2.Cs2Host;

import com.braravik.android.AndroidActivity;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The QuickSdk module as the host joins it, with the QuickSDK stand-in behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkTest {
  private static final String SDK = "QuickSDK";
  /**
   * A pay log line carries a 32-character order id, captured to check that each pay gets a new
   * one.
   */
  private static final Pattern ORDER = Pattern.compile("pay order (\\w{32}): .*");

  private ActivityController<AndroidActivity> mController;

  @Before
  public void setUp() {
    // Every test starts from an activity already created, started and resumed, so the SDK has
    // logged init and those three calls.
    mController = Robolectric.buildActivity(AndroidActivity.class).setup();
  }

  @Test
  public void setUpAndActivityLifecycleReachTheSdk() {
    mController.newIntent(new Intent("test.NEW"));
    Intent request = new Intent("test.PICK");
    mController.get().startActivityForResult(request, 3);
    // Delivers result code 4 for request code 3, which the SDK log shows as onActivityResult 3 4.
    shadowOf(mController.get()).receiveResult(request, 4, null);
    // In the log, restart is followed by onStart and no onResume, since resume is not called
    // again.
    mController.pause().stop().restart().destroy();

    assertEquals(Arrays.asList(
        "init, product code: local-product-code, product key: local-product-key", "onCreate",
        "onStart", "onResume", "onNewIntent Intent { act=test.NEW }", "onActivityResult 3 4",
        "onPause", "onStop", "onRestart", "onStart", "onDestroy"), logOf(SDK));
  }

  @Test
  public void loginSwitchAccountAndLogout() {
    takeEngineCalls();
    // Logout with no login before it still answers succeeded.
    Cs2Host.handleHostCppEvent("QuickSdk.logout");
    assertEquals(Arrays.asList("sendEventToCpp(QuickSdk.logout.succeeded)"), takeEngineCalls());

    Cs2Host.handleHostCppEvent("QuickSdk.login");
    // A login answers with three values, the second starting with guest_.
    assertTrue(takeEngineCalls().get(0).matches(
        "sendEventToCpp\\(QuickSdk\\.login\\.succeeded, \\w+, guest_\\w+, [\\w-]+\\)"));

    // A second login is the SDK's account switch, replayed once as a login on the title screen.
    Cs2Host.handleHostCppEvent("QuickSdk.login");
    String switched = takeEngineCalls().get(0);
    assertTrue(switched.startsWith("sendEventToCpp(QuickSdk.switchAccount.succeeded, "));
    // The second ready event must send nothing, so the replay is used up by the first.
    Cs2Host.handleHostCppEvent("Game.title.ready");
    Cs2Host.handleHostCppEvent("Game.title.ready");
    assertEquals(Arrays.asList(switched.replace("switchAccount", "login")), takeEngineCalls());
  }

  @Test
  public void payTurnsHundredthsIntoYuanWithAFreshOrder() {
    takeEngineCalls();
    // The first six arguments are the same role values that uploadUserInfo takes, followed by
    // product name, price in hundredths, product id, count and extras; 1999 becomes 19.99 yuan.
    Cs2Host.handleHostCppEvent("QuickSdk.pay", "s1", "Hero", "r1", "10", "2", "100", "Gems",
        "1999", "gems.1", "3", "ext");
    Cs2Host.handleHostCppEvent("QuickSdk.pay", "s1", "Hero", "r1", "10", "2", "100", "Coin",
        "5", "coin.1", "1", "");

    List<String> orders = logOf(SDK);
    assertTrue(orders.get(0), orders.get(0).endsWith(": 3 x Gems (gems.1) for 19.99 yuan, extras ext"));
    // A price of 5 hundredths prints as 0.05, and empty extras leave the line ending in a space.
    assertTrue(orders.get(1), orders.get(1).endsWith(": 1 x Coin (coin.1) for 0.05 yuan, extras "));
    Matcher first = ORDER.matcher(orders.get(0));
    Matcher second = ORDER.matcher(orders.get(1));
    assertTrue(first.matches() && second.matches());
    // Two pays in a row get different order ids.
    assertNotEquals(first.group(1), second.group(1));
    // The billing stand-in answers unpaid.
    assertEquals(Arrays.asList("sendEventToCpp(QuickSdk.pay.failed)",
        "sendEventToCpp(QuickSdk.pay.failed)"), takeEngineCalls());
  }

  @Test
  public void uploadUserInfoHandsTheRoleToTheSdk() {
    // The last two arguments are the gender and whether the role is new.
    Cs2Host.handleHostCppEvent("QuickSdk.uploadUserInfo", "s1", "Hero", "r1", "10", "2", "100",
        "f", true);

    List<String> log = logOf(SDK);
    // The last log line is the role map: serverName repeats the server id, 2 fills both vipLevel
    // and gameRolePower, and fields with no argument stay empty.
    assertEquals("role {serverID=s1, serverName=s1, gameRoleName=Hero, gameRoleID=r1, "
        + "gameUserLevel=10, vipLevel=2, gameBalance=100, partyName=, roleCreateTime=, "
        + "partyId=, gameRoleGender=f, gameRolePower=2, partyRoleId=, partyRoleName=, "
        + "professionId=, profession=, friendlist=}, new role: true", log.get(log.size() - 1));
  }

  @Test
  public void exitAndSdkInfo() {
    takeEngineCalls();
    Cs2Host.handleHostCppEvent("QuickSdk.exit");
    // getSdkInfo answers with supportExit and getChannelId again, so five engine calls come from
    // four events.
    Cs2Host.handleHostCppEvent("QuickSdk.supportExit");
    Cs2Host.handleHostCppEvent("QuickSdk.getChannelId");
    Cs2Host.handleHostCppEvent("QuickSdk.getSdkInfo");

    assertEquals(Arrays.asList("sendEventToCpp(QuickSdk.exit.succeeded)",
        "sendEventToCpp(QuickSdk.supportExit, true)", "sendEventToCpp(QuickSdk.getChannelId, 0)",
        "sendEventToCpp(QuickSdk.supportExit, true)", "sendEventToCpp(QuickSdk.getChannelId, 0)"),
        takeEngineCalls());
  }
}
