/*
 * Connects the host app to QuickSDK by translating named host events (activity lifecycle calls and
 * game commands, with loosely typed arguments) into SDK calls, and SDK results back into named
 * host events. The "Activity.onCreate" event must arrive first: it stores the activity, registers
 * every notifier and initializes the SDK, and most other branches use that stored activity.
 * Account, payment and exit calls are posted to the UI thread. An account switch is also held in
 * shared fields until "Game.title.ready", which replays it to the host as a login.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.content.Intent;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Locale;
import java.util.UUID;

public class QuickSdk extends ClientModule {
    /**
     * Assigned only in the "Activity.onCreate" branch; every other branch that touches it would
     * throw NullPointerException before that event.
     */
    private Activity mActivity;
    private String mUid;
    private String mUserName;
    private String mToken;
    /**
     * Set by a successful account switch together with the three fields above, and cleared by
     * "Game.title.ready" after replaying them; while false, those fields are not read.
     */
    private boolean mSwitchedAccount = false;

    public QuickSdk(HostInterface hostobj) {
        super(hostobj);
    }

    @Override
    public int getPriority() {
        return -1;
    }

    /* SDK 初始化成功回调 */
    private InitNotifier mInitNotifier = new InitNotifier() {
        // Both init callbacks are empty, so the host gets no event for init success or failure.
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailed(String message, String trace) {
        }
    };

    /* SDK 登录成功回调 */
    private LoginNotifier mLoginNotifier = new LoginNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // The payload order is uid, user name, token; the switch-account event and the
            // replayed login use the same order.
            dispatchEventToHost("QuickSdk.login.succeeded", userInfo.getUID(), userInfo.getUserName(), userInfo.getToken());
        }

        @Override
        public void onCancel() {
            dispatchEventToHost("QuickSdk.login.cancelled");
        }

        @Override
        public void onFailed(String message, String trace) {
            // The SDK's message and trace are dropped, so the host learns only that login failed.
            dispatchEventToHost("QuickSdk.login.failed");
        }
    };

    /* SDK 登出成功回调 */
    private LogoutNotifier mLogoutNotifier = new LogoutNotifier() {
        @Override
        public void onSuccess() {
            dispatchEventToHost("QuickSdk.logout.succeeded");
        }

        @Override
        public void onFailed(String message, String trace) {
            dispatchEventToHost("QuickSdk.logout.failed");
        }
    };

    /** 切换用户回调 */
    private SwitchAccountNotifier mSwitchAccountNotifier = new SwitchAccountNotifier() {
        @Override
        public void onSuccess(UserInfo userinfo) {
            dispatchEventToHost("QuickSdk.switchAccount.succeeded", userinfo.getUID(), userinfo.getUserName(), userinfo.getToken());
            // The host is told about the switch at once, and the copy stored here is sent again as
            // "QuickSdk.login.succeeded" when "Game.title.ready" arrives, so the same account
            // reaches the host twice.
            mSwitchedAccount = true;
            mUid = userinfo.getUID();
            mUserName = userinfo.getUserName();
            mToken = userinfo.getToken();
        }

        @Override
        public void onCancel() {
            dispatchEventToHost("QuickSdk.switchAccount.cancelled");
        }

        @Override
        public void onFailed(String message, String trace) {
            dispatchEventToHost("QuickSdk.switchAccount.failed");
        }
    };

    /* SDK支付成功回调 */
    private PayNotifier mPayNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String sdkOrderID,
                              String cpOrderID,
                              String extrasParams) {
            // Only success forwards order data; the cancel and failure events below carry no order
            // id or message.
            dispatchEventToHost("QuickSdk.pay.succeeded", sdkOrderID, cpOrderID, extrasParams);
        }

        @Override
        public void onCancel(String cpOrderID) {
            dispatchEventToHost("QuickSdk.pay.cancelled");
        }

        @Override
        public void onFailed(String cpOrderID, String message, String trace) {
            dispatchEventToHost("QuickSdk.pay.failed");
        }

    };

    /** 退出回调 */
    private ExitNotifier mExitNotifier = new ExitNotifier() {
        @Override
        public void onSuccess() {
            dispatchEventToHost("QuickSdk.exit.succeeded");
        }

        @Override
        public void onFailed(String message, String trace) {
            dispatchEventToHost("QuickSdk.exit.failed");
        }
    };

    @Override
    public void handleHostEvent(String eventName, Object... args) {
        if (eventName.equals("Activity.onCreate")) {
            // args[0] must be an Activity or the cast throws ClassCastException; this activity is
            // then passed to every later SDK call.
            mActivity = (Activity) args[0];

            // Set all callbacks.
            QuickSDK.getInstance()
                    .setInitNotifier(mInitNotifier)
                    .setLoginNotifier(mLoginNotifier)
                    .setLogoutNotifier(mLogoutNotifier)
                    .setSwitchAccountNotifier(mSwitchAccountNotifier)
                    .setPayNotifier(mPayNotifier)
                    .setExitNotifier(mExitNotifier);

            // Deal with onCreate().
            String productCode = getPackageStringRes(mActivity, "quickSdkProductCode");
            String productKey = getPackageStringRes(mActivity, "quickSdkProductKey");
            // Notifiers are registered before init, so any callback init raises already has its
            // listener; init then runs before onCreate is forwarded. Both product values come from
            // package string resources.
            Sdk.getInstance().init(mActivity, productCode, productKey);
            Sdk.getInstance().onCreate(mActivity);
        }

        else if (eventName.equals("Activity.onStart")) {
            Sdk.getInstance().onStart(mActivity);
        }

        else if (eventName.equals("Activity.onRestart")) {
            Sdk.getInstance().onRestart(mActivity);
        }

        else if (eventName.equals("Activity.onPause")) {
            Sdk.getInstance().onPause(mActivity);
        }

        else if (eventName.equals("Activity.onResume")) {
            Sdk.getInstance().onResume(mActivity);
        }

        else if (eventName.equals("Activity.onStop")) {
            Sdk.getInstance().onStop(mActivity);
        }

        else if (eventName.equals("Activity.onDestroy")) {
            Sdk.getInstance().onDestroy(mActivity);
        }

        else if (eventName.equals("Activity.onNewIntent")) {
            // In this branch and the activity-result branch args[0] is not read; the payload
            // starts at args[1].
            Intent intent = (Intent)args[1];
            Sdk.getInstance().onNewIntent(intent);
        }

        else if (eventName.equals("Activity.onActivityResult")) {
            int requestCode = (Integer) args[1];
            int resultCode = (Integer) args[2];
            Intent data = (Intent) args[3];
            Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        }

        else if (eventName.equals("QuickSdk.uploadUserInfo")) {
            // Expects eight arguments: seven Strings then a Boolean; a shorter array throws
            // ArrayIndexOutOfBoundsException here on the calling thread.
            String serverId = (String)args[0];
            String userName = (String)args[1];
            String userId = (String)args[2];
            String userLevel = (String)args[3];
            String userVipLevel = (String)args[4];
            String userBalance = (String)args[5];
            String userGender = (String)args[6];
            // args[7] must be a Boolean, which is unboxed here.
            boolean newUser = (Boolean)args[7];

            uploadUserInfo(serverId, userName, userId, userLevel, userVipLevel, userBalance, userGender, newUser);
        }

        else if (eventName.equals("QuickSdk.login")) {
            // Login, logout, exit, payment and role upload all run on the UI thread through
            // runOnUiThread, which runs the task at once when already called from that thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(mActivity);
                }
            });
        }

        else if (eventName.equals("QuickSdk.pay")) {
            // All casts and number parsing happen here on the calling thread, before anything is
            // posted, so bad arguments throw from handleHostEvent and no order is sent.
            final String serverId = (String)args[0];
            final String userName = (String)args[1];
            final String userId = (String)args[2];
            final String userLevel = (String)args[3];
            final String userVipLevel = (String)args[4];
            final String userBalance = (String)args[5];
            final String productName = (String)args[6];
            final String productPrice = (String)args[7];
            // productPrice is taken as an amount in hundredths and turned into units with two
            // decimals, e.g. "1999" becomes 19.99 and "5" becomes 0.05; Locale.US keeps a dot as
            // the decimal separator so parseDouble can read the formatted text back.
            final double rmbYuan = Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble(productPrice) / 100));
            final String productId = (String)args[8];
            // args[9] must be a decimal integer string; anything else throws
            // NumberFormatException.
            final Integer count = Integer.parseInt((String)args[9]);
            final String ext = (String)args[10];

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //玩家选中角色信息
                    GameRoleInfo roleInfo = new GameRoleInfo();
                    roleInfo.setServerID(serverId);
                    // The server name is filled with the server id.
                    roleInfo.setServerName(serverId);
                    roleInfo.setGameRoleName(userName);
                    roleInfo.setGameRoleID(userId);
                    roleInfo.setGameUserLevel(userLevel);
                    roleInfo.setVipLevel(userVipLevel);
                    roleInfo.setGameBalance(userBalance);
                    roleInfo.setPartyName("");

                    //游戏下单信息
                    OrderInfo orderInfo = new OrderInfo();
                    // A fresh 32-character hex id is made for each order, from a random UUID with
                    // its hyphens removed.
                    orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
                    orderInfo.setGoodsName(productName);
                    orderInfo.setCount(count);
                    orderInfo.setAmount(rmbYuan);
                    orderInfo.setGoodsID(productId);
                    orderInfo.setExtrasParams(ext);

                    Payment.getInstance().pay(mActivity, orderInfo, roleInfo);
                }
            });
        }

        else if (eventName.equals("QuickSdk.logout")) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().logout(mActivity);
                }
            });
        }

        else if (eventName.equals("QuickSdk.exit")) {
            // When the SDK shows no exit dialog of its own, the host gets
            // "QuickSdk.tryExit.failed" and SDK exit is never called.
            final boolean supportExit = QuickSDK.getInstance().isShowExitDialog();
            if (!supportExit) {
                dispatchEventToHost("QuickSdk.tryExit.failed");
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit(mActivity);
                }
            });
        }

        else if (eventName.equals("QuickSdk.supportExit")) {
            // The answer goes back under the same event name as the request, with a Boolean
            // payload.
            dispatchEventToHost("QuickSdk.supportExit", QuickSDK.getInstance().isShowExitDialog());
        }

        else if (eventName.equals("QuickSdk.getChannelId")) {
            // The channel type is sent as a decimal string, not as a number.
            String channelId = String.format("%d", Extend.getInstance().getChannelType());
            dispatchEventToHost("QuickSdk.getChannelId", channelId);
        }

        else if (eventName.equals("QuickSdk.getSdkInfo")) {
            // Sends the same two events that "QuickSdk.supportExit" and "QuickSdk.getChannelId"
            // send, in that order.
            dispatchEventToHost("QuickSdk.supportExit", QuickSDK.getInstance().isShowExitDialog());
            String channelId = String.format("%d", Extend.getInstance().getChannelType());
            dispatchEventToHost("QuickSdk.getChannelId", channelId);
        }

        else if (eventName.equals("Game.title.ready")) {
            // Replays the stored switched account as a login, then blanks the fields and clears
            // the flag so later title-ready events do nothing until the next switch.
            if (mSwitchedAccount) {
                dispatchEventToHost("QuickSdk.login.succeeded", mUid, mUserName, mToken);
                mUid = "";
                mUserName = "";
                mToken = "";
                mSwitchedAccount = false;
            }
        }
    }

    /**
     * Needs "Activity.onCreate" to have set the activity first; the role object is built and sent
     * on the UI thread.
     */
    public void uploadUserInfo(final String serverId,
                               final String userName,
                               final String userId,
                               final String userLevel,
                               final String userVipLevel,
                               final String userBalance,
                               final String userGender,
                               final boolean newUser) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //玩家选中角色信息
                GameRoleInfo roleInfo = new GameRoleInfo();
                roleInfo.setServerID(serverId);
                roleInfo.setServerName(serverId);
                roleInfo.setGameRoleName(userName);
                roleInfo.setGameRoleID(userId);
                roleInfo.setGameUserLevel(userLevel);
                roleInfo.setVipLevel(userVipLevel);
                roleInfo.setGameBalance(userBalance);
                roleInfo.setGameUserLevel(userLevel);
                roleInfo.setPartyName("");
                roleInfo.setRoleCreateTime("");
                roleInfo.setPartyId("");
                roleInfo.setGameRoleGender(userGender);
                roleInfo.setGameRolePower(userVipLevel);
                roleInfo.setPartyRoleId("");
                roleInfo.setPartyRoleName("");
                roleInfo.setProfessionId("");
                roleInfo.setProfession("");
                roleInfo.setFriendlist("");
                // newUser is passed straight through as the SDK's new-role flag.
                User.getInstance().setGameRoleInfo(mActivity, roleInfo, newUser);
            }
        });
    }
}
