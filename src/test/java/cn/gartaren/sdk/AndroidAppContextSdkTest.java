/*
 * Checks the AndroidAppContextSdk module's answers to a single getAppContext event: four replies
 * in a fixed order, and a SIM status worked out from the subscriber id's prefix.
 */
package cn.gartaren.sdk;

import static cn.gartaren.TestSupport.takeEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;

import cn.gartaren.cs2.Cs2Host;

import com.braravik.android.AndroidActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppContextSdkTest {
  private AndroidActivity mActivity;
  private ShadowTelephonyManager mTelephony;

  @Before
  public void setUp() {
    // An installer grants READ_PHONE_STATE at target SDK 22.
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_PHONE_STATE);
    // Built after the grant so the activity starts with the permission in place.
    mActivity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    mTelephony = shadowOf(mActivity.getSystemService(TelephonyManager.class));
    // Drops the start-up calls so each test sees only its own.
    takeEngineCalls();
  }

  @Test
  public void getAppContextAnswersInOrder() {
    Cs2Host.handleHostCppEvent("AndroidAppContextSdk.getAppContext");

    assertEquals(Arrays.asList(
        "sendEventToCpp(AndroidAppContextSdk.getActivity, " + mActivity + ")",
        "sendEventToCpp(AndroidAppContextSdk.getFlavor, quicksdk)",
        "sendEventToCpp(AndroidAppContextSdk.getSimStatus, none)",
        "sendEventToCpp(AndroidAppContextSdk.getCkChannelId, 0)"), takeEngineCalls());
  }

  @Test
  public void simStatusFollowsTheSubscriberPrefix() {
    // Pairs of subscriber id and expected status: null or empty gives none, and a prefix outside
    // the table gives an empty string.
    String[][] cases = {
        {null, "none"}, {"", "none"}, {"460001234567890", "mobile"},
        {"460021234567890", "mobile"}, {"460071234567890", "mobile"},
        {"460011234567890", "unicom"}, {"460031234567890", "telecom"},
        {"310260000000000", ""}};
    for (String[] c : cases) {
      mTelephony.setSubscriberId(c[0]);
      // Each round sends all four answers again; only the third, the SIM status, is checked, with
      // the subscriber id as the failure message.
      Cs2Host.handleHostCppEvent("AndroidAppContextSdk.getAppContext");
      assertEquals(c[0], "sendEventToCpp(AndroidAppContextSdk.getSimStatus, " + c[1] + ")",
          takeEngineCalls().get(2));
    }
  }
}
