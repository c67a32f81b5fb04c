package com.welbedex.moyproffsoyuz.Helpers;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welbedex.moyproffsoyuz.NetworkStateReceiver;

/**
 * The Application class: holds the app's one MyPreferenceManager and the Activity that is
 * currently in the foreground (MainActivity sets it and clears it on pause). It registers
 * NetworkStateReceiver, which sends what was kept offline once the network is back.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private static Activity mCurrentActivity;
    private MyPreferenceManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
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
