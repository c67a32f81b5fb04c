/*
 * Robolectric tests of main-screen jobs: the unread push badge that a pull-to-refresh raises and
 * the push history clears, pushes received in front, while signed out and with a refused session,
 * refusals for guests and hidden members, search text holding SQL wildcards and quotes, and a push
 * switch and read mark that were left unsent and go out when the network returns. Static helpers
 * find the fragment in contentMain, a drawer item and its badge, and member 1's row in a SERVER
 * table. Other helpers set the process importance ActivityManager reports, or hand a push straight
 * to FirebaseService. Tests that change server rows or the push switch put them back in finally
 * blocks, since other tests see the same SERVER state and preferences.
 */
package com.welbedex.moyproffsoyuz;

import static com.welbedex.moyproffsoyuz.StartLoginSyncTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSH.FirebaseService;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Fragments.PushHistoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model.ModelPushHistory;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Internet.SwitchPushRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Main screen, toolbar, settings, about, search, calendar, push messages, connectivity back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends TestSupport {

    /**
     * The preference manager of the running application instance; tests set the first-login flag,
     * the pass token and the push switch through it.
     */
    static MyPreferenceManager prefs() {
        return MyApplication.getInstance().getPrefManager();
    }

    static Fragment shown(MainActivity main) {
        // The condition holds at once, so the call waits on no state and only does the idling that
        // idleUntil does first; a fragment transaction just committed is then in place before
        // contentMain is read.
        idleUntil("the fragment", () -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    /**
     * Looks the item up by menu id in the drawer's NavigationView; tests here pass
     * MainActivity.Id_pushHistory, and -1 for the item whose screen holds sw_push.
     */
    static MenuItem item(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    static int badge(MenuItem item) {
        // The badge is the imgMessagesIcon view inside the item's action view: VISIBLE while
        // something is unread, GONE once it is cleared.
        return item.getActionView().findViewById(R.id.imgMessagesIcon).getVisibility();
    }

    /** Member 1's row of a per-member server table for the given item, or null. */
    static JsonObject mine(String table, String key, int id) {
        // Scans every row of the table in SERVER's current state; member_id 1 is the account that
        // account(1) reads, and the first row matching both ids is returned.
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("member_id").getAsInt() == 1 && r.get(key).getAsInt() == id) return r;
        }
        // Returning null lets callers poll with idleUntil until the row shows up.
        return null;
    }

    static View view(MainActivity main, int id) {
        return shown(main).getView().findViewById(id);
    }

    static void type(MainActivity main, String text) {
        ((EditText) view(main, R.id.et_search)).setText(text);
        // Idles after setting the text, so the search has run on it before the caller reads the
        // plug views.
        shown(main);
    }

    static void tapRow(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleUntil("the tap", () -> true);
    }

    static void foreground(boolean front) {
        // Replaces the process list ActivityManager reports with a single entry for this app's
        // package: FOREGROUND when front is true, CACHED otherwise.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = RuntimeEnvironment.getApplication().getPackageName();
        app.pkgList = new String[]{app.processName};
        app.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
    }

    static void push(String text) {
        // The service is built but onCreate is not run; the push text goes in under the data key
        // message.
        Robolectric.buildService(FirebaseService.class).get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", text).build());
    }

    // ---------------------------------------------------------------- what MainScreenTest leaves: jobs 2, 3, 7

    @Test
    public void newPushRaisesTheUnreadBadgesWhichThePushHistoryClears() {
        MainActivity main = signIn("ivanov", "secret1");
        // Cleared before the refresh that brings in the new push row.
        prefs().setFirstLogined(false);
        assertEquals(View.GONE, MainActivity.badge_push.getVisibility());
        // Push row 50 for event 1 with is_read 0, so it counts as unread once fetched.
        JsonObject pushRow = new JsonObject();
        pushRow.addProperty("id", 50);
        pushRow.addProperty("event_id", 1);
        pushRow.addProperty("sent_time", "@D 09:30");
        pushRow.addProperty("text", "Перерыв до 12:00");
        pushRow.addProperty("type", 1);
        pushRow.addProperty("is_read", 0);
        SERVER.put("push_history", pushRow);
        try {
            pullToRefresh(main.findViewById(R.id.root_sr));
        } finally {
            // Deleted right after the pull, so later tests don't get it; the app keeps what it
            // already fetched.
            SERVER.delete("push_history", 50);
        }
        // Constants.SHOW_BADGE_PUSH is set by work that can finish after the refresh returns, so
        // the test polls for it before reading the badges.
        idleUntil("the push badge", () -> Constants.SHOW_BADGE_PUSH);
        assertEquals(View.VISIBLE, MainActivity.badge_push.getVisibility());
        assertEquals(View.VISIBLE, badge(item(main, MainActivity.Id_pushHistory)));

        // The toolbar notification button opens the push history, which must clear the flag and
        // both the toolbar badge and the drawer badge.
        MainActivity.notification.performClick();
        assertTrue(shown(main) instanceof PushHistoryFragment);
        assertEquals("Перерыв до 12:00", VotingQuizPushTest.text((RecyclerView) view(main, R.id.recycler), 0, R.id.tv_push_text));
        assertFalse(Constants.SHOW_BADGE_PUSH);
        assertEquals(View.GONE, MainActivity.badge_push.getVisibility());
        assertEquals(View.GONE, badge(item(main, MainActivity.Id_pushHistory)));
    }

    @Test
    public void pushInFrontCancelledRefreshesTheEvent() {
        signIn("ivanov", "secret1");
        foreground(true);
        // The count before the push, so the wait ends on a toast shown after it and not on an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        push("Обед");
        // In front, the push shows a dialog with its text; choosing the negative button still ends
        // in a refresh that shows load_success.
        clickDialogButton(dialogWithMessage("Обед"), DialogInterface.BUTTON_NEGATIVE);
        idleUntil("the refresh", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string(R.string.load_success), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void personalMessagesAndProfileEditingAreRefusedToGuestsAndHiddenMembers() {
        MainActivity guest = signInAsGuest();
        MainActivity.img_p2p.performClick();
        assertEquals(string(R.string.p2p_toast_for_guest), ShadowToast.getTextOfLatestToast());
        MainActivity.profile.performClick();
        assertTrue(shown(guest) instanceof MainFragment);

        // An empty pass token is stored before the second sign-in.
        prefs().addPassToken("");
        // For this hidden member the p2p button shows members_not_available and no screen opens,
        // so MainFragment stays.
        MainActivity hidden = signIn("kuznetsov", "secret4");
        MainActivity.img_p2p.performClick();
        assertEquals(string(R.string.p2p_members_not_available_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(hidden) instanceof MainFragment);
    }

    static MainActivity signInAsGuest() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.guest_enter).performClick();
        return openMain(nextStarted(login));
    }

    @Test
    public void pushIsIgnoredWhenSignedOut() {
        // No sign-in here and the app reported as cached, not in front; the push must post no
        // notification.
        foreground(false);
        push("Никому");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void searchTakesWildcardsAndQuotesLiterally() {
        MainActivity main = signIn("ivanov", "secret1");
        MainActivity.rl_search.performClick();
        // % and _ are LIKE wildcards and ' is the SQL quote; each must be searched as plain text
        // and match nothing, showing the no-results plug.
        for (String text : new String[]{"%", "_", "'"}) {
            type(main, text);
            assertEquals(text, View.VISIBLE, view(main, R.id.rl_plug_no_find).getVisibility());
        }
        // Empty text shows the starting plug, not the no-results one.
        type(main, "");
        assertEquals(View.VISIBLE, view(main, R.id.rl_plug_search).getVisibility());
    }

    @Test
    public void switchAndReadMarksLeftUnsentAreSentWhenTheConnectionComesBack() {
        MainActivity main = signIn("ivanov", "secret1");
        offline();
        // What a send that never got through leaves: the switch kept off, the read mark kept unsent
        // (on push 2, as another test removes push 1 from this member's history).
        prefs().setPushSwitch(false);
        // A false PUSH_SWITCH_SEND marks the switch value as not yet sent.
        Constants.PUSH_SWITCH_SEND = false;
        // Both marks are written for push 2 while offline, so neither can reach the server yet.
        new ModelPushHistory().WasSent(2, 0, main, null);
        new ModelPushHistory().addIS_READ(2, main, null);
        try {
            // Once the network returns: account 1 gets is_send_push 0, push_marks gets a row with
            // is_read 1, the local was_sent becomes 1 and PUSH_SWITCH_SEND becomes true.
            networkBack();
            idleUntil("the switch sent", () -> account(1).get("is_send_push").getAsInt() == 0);
            idleUntil("the read mark sent", () -> mine("push_marks", "push_id", 2) != null);
            assertEquals(1, mine("push_marks", "push_id", 2).get("is_read").getAsInt());
            idleUntil("the mark kept as sent", () -> "1".equals(query("SELECT was_sent FROM push_history WHERE _id = 2")));
            idleUntil("the switch marked as sent", () -> Constants.PUSH_SWITCH_SEND);
        } finally {
            // Switches push back on and sends it, so later tests start with is_send_push 1 on the
            // server.
            prefs().setPushSwitch(true);
            new SwitchPushRetrofit(main).execute();
            idleUntil("the switch back on", () -> account(1).get("is_send_push").getAsInt() == 1);
        }
    }

    @Test
    public void pushSwitchRefusedForAnExpiredSessionAsksToSignInAgain() {
        MainActivity main = signIn("ivanov", "secret1");
        // Item -1 opens the screen that holds sw_push.
        main.onNavigationItemSelected(item(main, -1));
        // A pass token the server does not accept, set after the screen is open, so the switch's
        // send is refused.
        prefs().addPassToken("expired");
        view(main, R.id.sw_push).performClick();
        dialogWithMessage(string(R.string.authorization_error));
        // After the refusal the flag stays false and the server keeps is_send_push 1.
        assertFalse(Constants.PUSH_SWITCH_SEND);
        assertEquals(1, account(1).get("is_send_push").getAsInt());
    }
}
