/*
 * Starts the app process: on creation it loads the native engine library, creates the single
 * Cs2Host bound to this application and a resource class name, then hands that host an
 * application-created event.
 */
package cn.gartaren.cs2;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class Cs2Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(sLogTag, "Cs2Application.onCreate");
        System.loadLibrary("ege.core.android");

        Cs2Host.createInstance(this, R.class.getName(), "cn_gartaren_modules");
        // The host must already exist here, since instance() returns whatever createInstance
        // stored.
        Cs2Host.instance().handleHostEvent(sApplicationOnCreate, this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private static String sLogTag = Cs2Application.class.getName();
    private static final String sApplicationOnCreate = "Application.onCreate";
}
