/*
 * Lets QuickSDK's application class serve as the process application while the real one, named by
 * the package string resource "quickSdkApplication", is created by name. It attaches that instance
 * to this wrapper as its base context, then forwards creation, configuration changes and
 * low-memory calls after running QuickSDK's own handling.
 */
package cn.gartaren.sdk;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import cn.gartaren.app.AppUtils;

import com.quicksdk.QuickSdkApplication;

import java.lang.reflect.Method;

public class QuickSdkAppWrapper extends QuickSdkApplication {
    private Application mApp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // The real application must be created here, before onCreate and the other forwarding
        // methods use it.
        String realAppClassName = AppUtils.getPackageStringRes(base, "quickSdkApplication");
        mApp = (Application) AppUtils.instantiateClassByName(realAppClassName);
        try {
            // Looked up where ContextWrapper declares it, so that it is found whether or not the
            // real app class overrides it. The call still runs that class's override.
            Method attachBaseContextMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContextMethod.setAccessible(true);
            // The wrapper itself is passed as the base context, so the real app's context calls go
            // through this wrapper; a reflection failure is only printed and startup goes on.
            attachBaseContextMethod.invoke(mApp, this);
            attachBaseContextMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mApp.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mApp.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mApp.onLowMemory();
    }
}
