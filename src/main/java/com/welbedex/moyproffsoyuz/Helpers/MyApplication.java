package com.welbedex.moyproffsoyuz.Helpers;

import android.app.Activity;
import android.app.Application;

/**
 * The Application class: holds the app's one MyPreferenceManager and the Activity that is
 * currently in the foreground (MainActivity sets it and clears it on pause).
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private static Activity mCurrentActivity;
    private MyPreferenceManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public MyPreferenceManager getPrefManager() {
        if (pref == null) {
            pref = new MyPreferenceManager(this);
        }
        return pref;
    }

    public static Activity currentActivity() {
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
