/*
 * Checks that the analytics module logs its init with the package name, follows the activity's
 * resumes and pauses, and turns login and logout events into account calls.
 */
package cn.gartaren.sdk;

import static cn.gartaren.TestSupport.logOf;
import static org.junit.Assert.assertEquals;

import cn.gartaren.cs2.Cs2Host;

import com.braravik.android.AndroidActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocoAnalyzeSdkTest {

  @Test
  public void analyticsFollowTheActivityAndTheAccount() {
    Robolectric.buildActivity(AndroidActivity.class).setup().pause().resume();
    // Only the account id u1 is passed; the logged ANONYMOUS and level 1 come from the module.
    Cs2Host.handleHostCppEvent("CocoAnalyseSDK.login", "u1");
    Cs2Host.handleHostCppEvent("CocoAnalyseSDK.loginout");

    assertEquals(Arrays.asList("init cn.gartaren.cs2", "onResume", "onPause", "onResume",
        "accountLogin u1 ANONYMOUS level 1", "accountLogout"), logOf("CCAnalyse"));
  }
}
