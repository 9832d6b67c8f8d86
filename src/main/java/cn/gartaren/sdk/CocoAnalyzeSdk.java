/*
 * Forwards activity lifecycle and account events to the CCAnalyse analytics library. The library
 * is initialized with the activity on creation, and that same activity is reused for pause and
 * resume, so creation must come first. A login creates an anonymous level-1 account from the given
 * user id, and logout ends it.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.util.Log;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

import com.coco.CCAnalyse;
import com.coco.analyse.game.CCAccount;

public class CocoAnalyzeSdk extends ClientModule {

  public CocoAnalyzeSdk(HostInterface host) {
    super(host);
  }

  @Override
  public void handleHostEvent(String name, Object... args) {
    if (name.equals("Activity.onCreate")) {
      mActivity = (Activity) args[0];
      CCAnalyse.init(mActivity);
    } else if (name.equals("Activity.onPause")) {
      CCAnalyse.onPause(mActivity);
    } else if (name.equals("Activity.onResume")) {
      CCAnalyse.onResume(mActivity);
    } else if (name.equals("CocoAnalyseSDK.login")) {
      String userID = (String) args[0];
      CCAccount account = CCAccount.createAccount(userID);
      account.setAccountType("ANONYMOUS");
      account.setLevel(1);
      CCAccount.accountLogin(account);
    }

    // Separate if statements rather than else-if; each name still matches at most one branch.
    if (name.equals("CocoAnalyseSDK.loginout")) {
      Log.d(sLogTag, "in CocoAnalyseSDK.handleNativeEvent loginout");
      CCAccount.accountLogout();
    }

    if (name.equals("CocoAnalyseSDK.pay")) {
      // Expected arguments are order id, product, currency, amount and payment method in that
      // order; only the order id is logged.
      String orderid = (String) args[0];
      String product = (String) args[1];
      String currency = (String) args[2];
      String amount = (String) args[3];
      String payway = (String) args[4];
      Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleNativeEvent, orderid: %s", orderid));
    }

    if (name.equals("CocoAnalyseSDK.pay.succeeded")) {
      String orderId = (String) args[0];
    }

    if (name.equals("CocoAnalyseSDK.pay.failed")) {
      String orderId = (String) args[0];
    }
  }

  private Activity mActivity;

  private static String sLogTag = CocoAnalyzeSdk.class.getSimpleName();
}
