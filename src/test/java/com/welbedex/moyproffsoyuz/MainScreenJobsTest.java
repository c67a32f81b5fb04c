package com.welbedex.moyproffsoyuz;

import static com.welbedex.moyproffsoyuz.StartLoginSyncTest.menu;
import static com.welbedex.moyproffsoyuz.StartLoginSyncTest.pull;
import static com.welbedex.moyproffsoyuz.StartLoginSyncTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.Helpers.TextView.FontStyle;
import com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Fragments.CalendarFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments.InfoFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments.P2pChatListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragmentEdit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSH.FirebaseService;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Fragments.PushHistoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model.ModelPushHistory;
import com.welbedex.moyproffsoyuz.WELBEDEX.QR.QrReaderActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.About_us_fragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.SettingsNewFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.Fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Issue 13: main screen, toolbar, settings, about, search, calendar, push messages, connectivity back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends TestSupport {

    static MyPreferenceManager prefs() {
        return MyApplication.getInstance().getPrefManager();
    }

    static Fragment shown(MainActivity main) {
        idleUntil("the fragment", () -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    static MenuItem item(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    static int badge(MenuItem item) {
        return item.getActionView().findViewById(R.id.imgMessagesIcon).getVisibility();
    }

    static JsonObject account(int member) {
        for (JsonElement e : SERVER.state().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == member) return e.getAsJsonObject();
        }
        return null;
    }

    /** Member 1's row of a per-member server table for the given item, or null. */
    static JsonObject mine(String table, String key, int id) {
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("member_id").getAsInt() == 1 && r.get(key).getAsInt() == id) return r;
        }
        return null;
    }

    static View view(MainActivity main, int id) {
        return shown(main).getView().findViewById(id);
    }

    static void type(MainActivity main, String text) {
        ((EditText) view(main, R.id.et_search)).setText(text);
        shown(main);
    }

    static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleUntil("the tap", () -> true);
    }

    static void foreground(boolean front) {
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = RuntimeEnvironment.getApplication().getPackageName();
        app.pkgList = new String[]{app.processName};
        app.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
    }

    static void push(String text) {
        Robolectric.buildService(FirebaseService.class).get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", text).build());
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void drawerSectionOpenedClearsItsBadgeAndBackReturnsToTheEventHeader() throws Exception {
        MainActivity main = signIn("ivanov", "secret1");
        prefs().setFirstLogined(false);
        JsonObject news = SERVER.state().getAsJsonArray("info").get(1).getAsJsonObject().deepCopy();
        news.addProperty("id", 60);
        news.addProperty("name", "Трансфер");
        SERVER.put("info", news);
        try {
            pull(main);
        } finally {
            SERVER.delete("info", 60);
        }
        MenuItem info = item(main, 6);
        assertEquals("Информация", info.getTitle().toString());
        assertTrue(info.getIcon() != null);
        assertEquals(View.VISIBLE, badge(info));
        assertEquals(View.GONE, badge(item(main, 1)));

        main.onNavigationItemSelected(info);
        assertTrue(shown(main) instanceof InfoFragment);
        assertEquals(View.GONE, badge(item(main, 6)));
        assertEquals("0", query("SELECT is_news_in_section FROM section_rel_news WHERE section_id = 6"));

        main.onBackPressed();
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals("Форум профсоюзного актива", ((TextView) view(main, R.id.tv_event)).getText().toString());
    }

    @Test
    public void toolbarAndDrawerHeaderButtonsOpenTheirScreensAndANewPushRaisesTheBadge() throws Exception {
        MainActivity main = signIn("ivanov", "secret1");
        prefs().setFirstLogined(false);
        JsonObject pushRow = new JsonObject();
        pushRow.addProperty("id", 50);
        pushRow.addProperty("event_id", 1);
        pushRow.addProperty("sent_time", "@D 09:30");
        pushRow.addProperty("text", "Перерыв до 12:00");
        pushRow.addProperty("type", 1);
        pushRow.addProperty("is_read", 0);
        SERVER.put("push_history", pushRow);
        try {
            pull(main);
        } finally {
            SERVER.delete("push_history", 50);
        }
        idleUntil("the push badge", () -> Constants.SHOW_BADGE_PUSH);
        assertEquals(View.VISIBLE, MainActivity.badge_push.getVisibility());
        assertEquals(View.VISIBLE, badge(item(main, MainActivity.Id_pushHistory)));

        MainActivity.notification.performClick();
        assertTrue(shown(main) instanceof PushHistoryFragment);
        assertEquals(View.GONE, MainActivity.badge_push.getVisibility());
        MainActivity.profile.performClick();
        assertTrue(shown(main) instanceof ProfileFragmentEdit);
        MainActivity.img_p2p.performClick();
        assertTrue(shown(main) instanceof P2pChatListFragment);
        MainActivity.rl_search.performClick();
        assertTrue(shown(main) instanceof SearchFragment);
        MainActivity.rl_calendar.performClick();
        assertTrue(shown(main) instanceof CalendarFragment);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity.rl_qr_scanner.performClick();
        assertEquals(QrReaderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSendThePushSwitchKeepTheFontAndLanguageAndShowTheVersions() {
        MainActivity main = signIn("ivanov", "secret1");
        main.onNavigationItemSelected(item(main, -1));
        assertTrue(shown(main) instanceof SettingsNewFragment);
        assertTrue(((TextView) view(main, R.id.tv_version)).getText().toString().contains("1.0"));
        StartLoginSyncTest.topActivity(main);
        view(main, R.id.tv_about).performClick();
        assertTrue(shown(main) instanceof About_us_fragment);
        main.onBackPressed();

        view(main, R.id.sw_push).performClick();
        idleUntil("the switch sent", () -> Constants.PUSH_SWITCH_SEND);
        assertFalse(prefs().getPushSwitch());
        assertEquals(0, account(1).get("is_send_push").getAsInt());

        view(main, R.id.rb_language_ru).performClick();
        assertEquals("ru", prefs().getLanguage());
        shown(main);
        assertEquals("ru", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        MainActivity again = (MainActivity) MyApplication.currentActivity();
        assertNotEquals(main, again);
        again.onNavigationItemSelected(item(again, -1));
        view(again, R.id.rb_font_large).performClick();
        assertEquals(FontStyle.Large, prefs().getFontStyle());
        shown(again);
        MainActivity large = (MainActivity) MyApplication.currentActivity();
        android.util.TypedValue size = new android.util.TypedValue();
        large.getTheme().resolveAttribute(android.R.attr.textAppearance, size, true);
        assertEquals("TextAppearance.AppCompat.Large", large.getResources().getResourceEntryName(size.resourceId));
    }

    @Test
    public void aboutPageContactsOpenDialMailAndWebAndTheOfferDialog() {
        MainActivity main = signIn("ivanov", "secret1");
        StartLoginSyncTest.topActivity(main);
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        MainActivity.fragmentManager.beginTransaction().replace(R.id.contentMain, new About_us_fragment()).commit();
        shown(main);
        assertEquals(string(R.string.developers), MainActivity.toolbarTitle.getText().toString());

        view(main, R.id.contact_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((TextView) view(main, R.id.contact_phone)).getText(), dial.getData().toString());
        view(main, R.id.contact_email).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        view(main, R.id.contact_http).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        view(main, R.id.offer).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.ok).performClick();
        assertFalse(offer.isShowing());
    }

    @Test
    public void searchCountsTheEventsItemsKeepsTheHistoryAndOpensASection() {
        MainActivity main = signIn("ivanov", "secret1");
        MainActivity.rl_search.performClick();
        assertEquals(View.VISIBLE, view(main, R.id.rl_plug_search).getVisibility());

        type(main, "Петров");
        assertEquals("1", ((TextView) view(main, R.id.tv_number_of_found)).getText().toString());
        type(main, "Форум");
        assertEquals(View.VISIBLE, view(main, R.id.recycler_search).getVisibility());
        type(main, "нет такого");
        assertEquals(View.VISIBLE, view(main, R.id.rl_plug_no_find).getVisibility());
        assertEquals(View.GONE, view(main, R.id.recycler_search).getVisibility());

        type(main, "Программа");
        tapRow((RecyclerView) view(main, R.id.recycler_search), 0);
        assertTrue(shown(main) instanceof ProgramsFragment);
        assertEquals("Программа", query("SELECT text FROM search_history"));
    }

    @Test
    public void calendarListsTodaysEventsAndTappingOneMakesItCurrent() {
        JsonObject event = SERVER.state().getAsJsonArray("events").get(0).getAsJsonObject().deepCopy();
        event.addProperty("id", 2);
        event.addProperty("name", "Школа профактива");
        SERVER.put("events", event);
        MainActivity main;
        try {
            main = signIn("ivanov", "secret1");
        } finally {
            SERVER.delete("events", 2);
        }
        MainActivity.rl_calendar.performClick();
        TextView month = (TextView) view(main, R.id.tv_month_name);
        String thisMonth = month.getText().toString();
        view(main, R.id.img_right_month).performClick();
        assertNotEquals(thisMonth, month.getText().toString());
        view(main, R.id.img_left_month).performClick();
        assertEquals(thisMonth, month.getText().toString());

        RecyclerView list = (RecyclerView) view(main, R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        int row = -1;
        for (int i = 0; i < 2; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_event_name);
            if (name.getText().toString().equals("Школа профактива")) row = i;
        }
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_company_item).performClick();
        assertEquals(2, prefs().getEvent_id());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void pushInFrontAsksAndGoOpensTheHistoryWhileCancelRefreshes() {
        MainActivity main = signIn("ivanov", "secret1");
        foreground(true);
        push("Собрание в 15:00");
        clickDialogButton(dialogWithMessage("Собрание в 15:00"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(main) instanceof PushHistoryFragment);

        int toasts = ShadowToast.shownToastCount();
        push("Обед");
        clickDialogButton(dialogWithMessage("Обед"), DialogInterface.BUTTON_NEGATIVE);
        idleUntil("the refresh", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string(R.string.load_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushBehindNotifiesAndItsTapLandsOnThePushHistory() {
        MainActivity main = signIn("ivanov", "secret1");
        main.finish();
        foreground(false);
        push("Автобус в 18:00");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Автобус в 18:00", shadowOf(n).getBigText().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        Intent next = nextStarted(login);
        assertTrue(next.getBooleanExtra("go_to_push", false));
        MainActivity again = openMain(next);
        assertEquals(PushHistoryFragment.class, shown(again).getClass());
    }

    @Test
    public void newPushTokenIsStoredAndSentWithTheNextSync() throws Exception {
        MainActivity main = signIn("ivanov", "secret1");
        Robolectric.buildService(FirebaseService.class).get().onNewToken("fcm-token-13");
        assertEquals("fcm-token-13", prefs().getToken());
        pull(main);
        assertEquals("fcm-token-13", account(1).get("push_token").getAsString());
    }

    @Test
    public void connectivityBackSendsPendingRatingsPushMarksAndTheSwitch() {
        MainActivity main = signIn("ivanov", "secret1");
        offline();
        new ModelRating().addRaitingQuestionDinamic(2, 80, main, null);
        new ModelPushHistory().WasSent(1, 0, main, null);
        new ModelPushHistory().addIS_READ(1, main, null);
        prefs().setPushSwitch(false);
        Constants.PUSH_SWITCH_SEND = false;

        Intent back = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(back);
        idleUntil("the switch sent", () -> Constants.PUSH_SWITCH_SEND);
        idleUntil("the rating sent", () -> mine("rating_results", "question_id", 2) != null);
        idleUntil("the push mark sent", () -> mine("push_marks", "push_id", 1) != null);
        assertEquals(80, mine("rating_results", "question_id", 2).get("rating").getAsInt());
        assertEquals(1, mine("push_marks", "push_id", 1).get("is_read").getAsInt());
        assertEquals(0, account(1).get("is_send_push").getAsInt());
    }
}
