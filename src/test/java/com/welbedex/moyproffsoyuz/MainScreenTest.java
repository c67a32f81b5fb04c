/*
 * Robolectric tests that drive MainActivity after a sign-in: new content badging a drawer section
 * until it is opened, and toolbar and drawer header buttons each opening their screen. The
 * settings screen sends the push switch and recreates the activity for a language or font style.
 * The about page opens dial, mail, web and offer actions, search keeps its history, and the
 * calendar has month arrows and switches events. Pushes are received in front or behind. shown
 * idles the main looper before reading contentMain, and inFront sets ActivityManager's tasks and
 * processes so code that checks them sees the app in front. Tests that change SERVER rows, the
 * push switch or the default locale put them back in finally blocks.
 */
package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.TextView.FontStyle;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Fragments.CalendarFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments.P2pChatListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragmentEdit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSH.FirebaseService;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Fragments.PushHistoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.QR.QrReaderActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.About_us_fragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.SettingsNewFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.Fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Main screen, toolbar, settings, about, search, calendar, push messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {

    /**
     * Runs every task queued on the main looper first, so pending fragment transactions are
     * committed before contentMain is read.
     */
    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    /**
     * Drawer menu item ids are section ids here: 1 is the program section, 4 the settings.
     */
    static MenuItem drawerItem(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /** The device's running tasks and processes with this app in front (About_us_fragment and FirebaseService read them). */
    static void inFront(MainActivity main) {
        // Sets both lists, the top task being MainActivity and the single process this package at
        // FOREGROUND, so a check by either one finds the app in front.
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        process.pkgList = new String[]{app().getPackageName()};
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void newContentBadgesItsSectionWhichOpensClearsTheBadgeAndBackReturns() {
        MainActivity main = signIn("ivanov", "secret1");
        assertTrue(shown(main) instanceof MainFragment);
        // Dismisses the greeting dialog that follows sign-in, whose message is the member's name
        // followed by the greeting string.
        clickDialogButton(dialogWithMessage("Петров Иван!\n" + main.getString(R.string.greating_user_campus)), DialogInterface.BUTTON_POSITIVE);
        // Program 90 in section 1; the refresh fetches it and marks section 1 as having news.
        JsonObject program = new JsonObject();
        program.addProperty("id", 90);
        program.addProperty("sort", 90);
        program.addProperty("name", "Круглый стол");
        program.addProperty("date", "@D 15:00");
        program.addProperty("start", "@D 15:00");
        program.addProperty("end", "@D 16:00");
        program.addProperty("section_id", 1);
        program.addProperty("schedule", "15:00 - 16:00");
        program.addProperty("description", "");
        program.addProperty("sort_by_schedule", 90);
        program.addProperty("description_members", "");
        SERVER.put("programs", program);
        try {
            pullToRefresh(main.findViewById(R.id.root_sr));
        } finally {
            // Deleted right after the pull so later tests don't get it; the rest of the test reads
            // the local copy.
            SERVER.delete("programs", 90);
        }
        // query returns text: the section's news flag is "1" after the refresh and "0" once the
        // section has been opened.
        assertEquals("1", query("SELECT is_news_in_section FROM section_rel_news WHERE section_id = 1"));
        MenuItem programs = drawerItem(main, 1);
        assertEquals("Программа", programs.getTitle().toString());
        assertEquals(View.VISIBLE, programs.getActionView().findViewById(R.id.imgMessagesIcon).getVisibility());

        // Opening the section through the drawer clears both the stored flag and the item's badge.
        main.onNavigationItemSelected(programs);
        assertTrue(shown(main) instanceof ProgramsFragment);
        assertEquals("0", query("SELECT is_news_in_section FROM section_rel_news WHERE section_id = 1"));
        assertEquals(View.GONE, programs.getActionView().findViewById(R.id.imgMessagesIcon).getVisibility());

        // Back from a section returns to MainFragment.
        main.onBackPressed();
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void toolbarAndDrawerHeaderButtonsOpenTheirScreens() {
        MainActivity main = signIn("ivanov", "secret1");
        // Each button is tapped in turn from the screen the previous one opened, and each must
        // replace the fragment in contentMain.
        MainActivity.profile.performClick();
        assertTrue(shown(main) instanceof ProfileFragmentEdit);
        MainActivity.notification.performClick();
        assertTrue(shown(main) instanceof PushHistoryFragment);
        MainActivity.img_p2p.performClick();
        assertTrue(shown(main) instanceof P2pChatListFragment);
        MainActivity.rl_search.performClick();
        assertTrue(shown(main) instanceof SearchFragment);
        MainActivity.rl_calendar.performClick();
        assertTrue(shown(main) instanceof CalendarFragment);
        // The camera permission is granted first; the QR button then starts QrReaderActivity,
        // checked on the started intent without running it.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity.rl_qr_scanner.performClick();
        assertEquals(QrReaderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsKeepAndSendThePushSwitchAndApplyTheLanguageAndFontStyle() {
        MainActivity main = signIn("ivanov", "secret1");
        main.onNavigationItemSelected(drawerItem(main, 4));
        View settings = shown(main).getView();
        assertTrue(shown(main) instanceof SettingsNewFragment);
        // The version line on the settings screen contains 1.0.
        assertTrue(((TextView) settings.findViewById(R.id.tv_version)).getText().toString().contains("1.0"));
        Switch push = settings.findViewById(R.id.sw_push);
        assertTrue(push.isChecked());
        try {
            // Turning push off sends is_send_push 0; PUSH_SWITCH_SEND becomes true once the send
            // is done, and the stored preference is off.
            push.performClick();
            idleUntil("the push switch to reach the server", () -> Constants.PUSH_SWITCH_SEND);
            assertEquals(0, account(1).get("is_send_push").getAsInt());
            assertTrue(!MyApplication.getInstance().getPrefManager().getPushSwitch());
        } finally {
            // A second tap turns push back on; the wait holds until the server has 1 again, for
            // later tests.
            push.performClick();
            idleUntil("the push switch back on", () -> account(1).get("is_send_push").getAsInt() == 1);
        }
        // Saved so that finally puts the JVM default locale back after the language switch below.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            ((RadioButton) settings.findViewById(R.id.rb_language_ru)).performClick();
            assertEquals("ru", MyApplication.getInstance().getPrefManager().getLanguage());
            shown(main);
            // After idling, the application resources use ru and the activity has been recreated:
            // currentActivity is a new MainActivity whose strings are Russian.
            assertEquals("ru", main.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
            MainActivity again = (MainActivity) MyApplication.currentActivity();
            assertNotEquals(main, again);
            assertEquals("Язык", again.getString(R.string.settings_language));

            // Settings is opened again on the recreated activity, and the font style is set there.
            again.onNavigationItemSelected(drawerItem(again, 4));
            ((RadioButton) shown(again).getView().findViewById(R.id.rb_font_large)).performClick();
            assertEquals(FontStyle.Large, MyApplication.getInstance().getPrefManager().getFontStyle());
            shown(again);
            MainActivity large = (MainActivity) MyApplication.currentActivity();
            assertNotEquals(again, large);
            android.util.TypedValue size = new android.util.TypedValue();
            // Resolves textAppearance through the new activity's theme; the Large font style must
            // give the AppCompat Large text appearance.
            large.getTheme().resolveAttribute(android.R.attr.textAppearance, size, true);
            assertEquals("TextAppearance.AppCompat.Large", large.getResources().getResourceEntryName(size.resourceId));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void aboutPageOpensDialMailAndWebAndTheOffer() {
        MainActivity main = signIn("ivanov", "secret1");
        inFront(main);
        // SIM state READY is set before the phone taps below, which start dial intents.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        main.onNavigationItemSelected(drawerItem(main, 4));
        // tv_about on the settings screen opens the about page, whose toolbar title is the
        // developers string.
        shown(main).getView().findViewById(R.id.tv_about).performClick();
        assertTrue(shown(main) instanceof About_us_fragment);
        assertEquals(main.getString(R.string.developers), MainActivity.toolbarTitle.getText().toString());
        View about = shown(main).getView();

        about.findViewById(R.id.contact_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+78000000000", dial.getData().toString());
        about.findViewById(R.id.contact_email).performClick();
        // The mail tap starts an intent that wraps the mailto intent under EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@company.example", mail.getData().getSchemeSpecificPart());
        about.findViewById(R.id.contact_http).performClick();
        assertEquals("https://www.company.example", shadowOf(main).getNextStartedActivity().getData().toString());
        // A contact row's phone: the dialler gets the number alone, not its "mob.:" label.
        android.support.v7.widget.RecyclerView contacts = about.findViewById(R.id.recyclerAbout);
        // Exact specs of 720 by 4000 so the contacts list lays out its rows; getChildAt(1) is then
        // the second row.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 720, 4000);
        contacts.getChildAt(1).findViewById(R.id.tv_phone).performClick();
        // The phone tap asks in a dialog showing the label and number; the positive button dials
        // the number alone, spaces dropped and the plus sign encoded as %2B.
        clickDialogButton(dialogWithMessage("mob.: +7 900 000 00 01"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:%2B79000000001", shadowOf(main).getNextStartedActivity().getDataString());

        about.findViewById(R.id.offer).performClick();
        // The offer dialog is shown once the looper runs; it is an AppCompat AlertDialog with its
        // own ok view, which dismisses it.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.ok).performClick();
        assertTrue(!offer.isShowing());
    }

    @Test
    public void searchFindsTheEventsItemsKeepsTheQueryAndOpensAResult() {
        MainActivity main = signIn("ivanov", "secret1");
        MainActivity.rl_search.performClick();
        View search = shown(main).getView();
        EditText box = search.findViewById(R.id.et_search);

        // Each setText runs the search at once: no match shows the no-results plug and a count of
        // 0.
        box.setText("нет такого");
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_plug_no_find).getVisibility());
        assertEquals("0", ((TextView) search.findViewById(R.id.tv_number_of_found)).getText().toString());

        // This query finds a single result.
        box.setText("Петров");
        assertEquals("1", ((TextView) search.findViewById(R.id.tv_number_of_found)).getText().toString());
        android.support.v7.widget.RecyclerView results = search.findViewById(R.id.recycler_search);
        // Measured and laid out so the first result's view holder exists.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shown(main) instanceof MemberFragment);
        // Opening a result stores the query in search_history; ORDER BY _id DESC reads the newest
        // entry first.
        assertEquals("Петров", query("SELECT text FROM search_history ORDER BY _id DESC"));
    }

    @Test
    public void calendarListsTheDaysEventsAndATapSwitchesToOne() {
        // Event 2 is added before sign-in so the calendar lists two events; finally deletes it
        // from the server.
        putSecondEvent("@D-1", "@D+1");
        try {
            MainActivity main = signIn("ivanov", "secret1");
            MainActivity.rl_calendar.performClick();
            View calendar = shown(main).getView();
            TextView month = calendar.findViewById(R.id.tv_month_name);
            String now = month.getText().toString();
            // Right then left must bring back the starting month label.
            calendar.findViewById(R.id.img_right_month).performClick();
            assertNotEquals(now, month.getText().toString());
            calendar.findViewById(R.id.img_left_month).performClick();
            assertEquals(now, month.getText().toString());

            android.support.v7.widget.RecyclerView list = calendar.findViewById(R.id.recycler);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            assertEquals(2, list.getAdapter().getItemCount());
            View row = null;
            // The loop picks the row by event name, so the order of the two rows does not matter.
            for (int i = 0; i < 2; i++) {
                View item = list.findViewHolderForAdapterPosition(i).itemView;
                if (((TextView) item.findViewById(R.id.tv_event_name)).getText().toString().equals("Школа профактива")) row = item;
            }
            // Tapping the other event stores its id, 2, as the current event and restarts
            // MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
            row.findViewById(R.id.ll_company_item).performClick();
            assertEquals(2, MyApplication.getInstance().getPrefManager().getEvent_id());
            Intent restart = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            SERVER.delete("events", 2);
        }
    }

    @Test
    public void pushInFrontAsksAndOpensThePushHistory() {
        MainActivity main = signIn("ivanov", "secret1");
        inFront(main);
        // A service built and created, then handed the push directly.
        FirebaseService fcm = Robolectric.buildService(FirebaseService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("1@fcm.googleapis.com").addData("message", "Начинаем через 5 минут").build());
        // In front, the push shows a dialog with its text; its positive button opens the push
        // history.
        clickDialogButton(dialogWithMessage("Начинаем через 5 минут"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(main) instanceof PushHistoryFragment);
    }

    @Test
    public void pushBehindNotifiesAndItsTapLandsOnThePushHistory() {
        signIn("ivanov", "secret1");
        // An empty process list means the app is not in front, so the push must post a
        // notification.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        FirebaseService fcm = Robolectric.buildService(FirebaseService.class).create().get();
        // A new token comes first; the wait below holds until a refresh has sent it to account 1
        // on the server.
        fcm.onNewToken("push-token-1");
        fcm.onMessageReceived(new RemoteMessage.Builder("1@fcm.googleapis.com").addData("message", "Обед").build());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        idleUntil("the refresh to send the push token", () -> "push-token-1".equals(
                account(1).has("push_token") ? account(1).get("push_token").getAsString() : null));

        // The notification's PendingIntent holds an intent for LoginActivity; starting
        // LoginActivity with it and following on to MainActivity must land on the push history.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        MainActivity main = openMain(nextStarted(login));
        assertTrue(shown(main) instanceof PushHistoryFragment);
    }
}
