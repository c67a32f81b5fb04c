/*
 * Reports the app as in the background unless a running process with foreground importance lists
 * this package. A null process list counts as background.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether none of the app's screens is in the foreground.
 */
public class isAppIsInBackground {

    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // pkgList names the packages loaded in that process, so a match means this app
                // holds the foreground.
                for (String activeProcess : process.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
