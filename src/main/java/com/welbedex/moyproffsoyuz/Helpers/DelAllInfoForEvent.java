package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;

/**
 * Wipes what the app keeps of the user's events: every table of the local database and the
 * session settings (sync times, chosen event, member). Used at logout (HTTP 401); the callers
 * clear the pass token themselves.
 */
public class DelAllInfoForEvent {

    public DelAllInfoForEvent(Context context, DB db) {
        db.delAllInfo(context);
        CleanPrefManager();
    }

    /**
     * Resets the session settings, so that the next sync downloads everything again.
     */
    public static void CleanPrefManager() {
        MyPreferenceManager pref = MyApplication.getInstance().getPrefManager();
        pref.addTimeshtamp("2014-06-22 15:47:04");
        pref.addTimeshtamp_Weather("2014-06-22 15:47:04");
        pref.addTimeshtampInChat(0);
        pref.addTimeshtampInChattP2P(0);
        pref.addEvent_id(Constants.DEFAULT_EVENT_ID);
        pref.addMemberId(0);
        pref.setQR("");
        pref.setNewEvents(false);
        pref.setEventWasChanged(false);
    }
}
