/*
 * Shows QuickSDK's splash screen on a white background, then opens the activity named by the
 * package string resource "quickSdkMainActivity".
 */
package cn.gartaren.sdk;

import android.content.Intent;
import android.graphics.Color;

import cn.gartaren.app.AppUtils;

import com.quicksdk.QuickSdkSplashActivity;

public class QuickSdkSplashActivityWrapper extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        String mainActivityClassName = AppUtils.getPackageStringRes(this, "quickSdkMainActivity");
        try {
            Class<?> mainActivityClass = Class.forName(mainActivityClassName);
            Intent intent = new Intent(this, mainActivityClass);
            startActivity(intent);
            // Finishing removes the splash from the back stack; if the class is not found, the
            // stack trace is printed and the splash stays open.
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
