/*
 * Robolectric tests that drive the app through its real screens against the shared stub server,
 * then check what each step left behind in the UI, toasts, preferences, the local SQLite database
 * and the server's state. Most tests follow TestSupport's chain: startLogin, submitLogin,
 * nextStarted to wait for the started intent, and openMain to build MainActivity from it.
 * Asynchronous results are awaited with idleUntil on a toast, dialog or menu condition. The two
 * helpers here read the navigation menu and count live server rows.
 * pullToRefreshBringsNewAndDeletedRows adds a server row and removes it again in a finally block.
 */
package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsFragment;
import com.welbedex.moyproffsoyuz.internet.LoadAPKService;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Start, sign-in, sync, refresh, sign-out and app update, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginSyncTest extends TestSupport {

    /**
     * Returns the drawer menu's titles in menu order. String.valueOf turns a missing title into
     * the text "null" instead of throwing.
     */
    static List<String> menu(MainActivity main) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(String.valueOf(menu.getItem(i).getTitle()));
        return titles;
    }

    /**
     * Counts rows of a server table whose key column equals value and that are not soft-deleted,
     * meaning the row has no "deleted" field or it is 0. For example, rows {event_id 1}, {event_id
     * 1, deleted 1} and {event_id 2} give 1 for key event_id and value 1. Every row of the table
     * must carry key.
     */
    static int serverRows(String table, String key, int value) {
        int n = 0;
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get(key).getAsInt() == value && (!row.has("deleted") || row.get("deleted").getAsInt() == 0)) n++;
        }
        return n;
    }

    @Test
    public void launcherOpensTheLoginFormWithTheDatabaseCreated() {
        // Resolved from the manifest's launcher entry, so this checks that the launcher opens
        // LoginActivity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the activity has already done its start-up
        // work here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
        assertNotNull(login.getSupportActionBar());
        // sqlite_master lists the database's tables, so "1" shows the section table already exists
        // after the login screen alone.
        assertEquals("1", query("SELECT count(*) FROM sqlite_master WHERE name = 'section'"));
    }

    @Test
    public void memberSignsInSyncsEveryTableAndSeesTheEventsSections() {
        LoginActivity login = startLogin();
        submitLogin(login, "ivanov", "secret1");
        MainActivity main = openMain(nextStarted(login));
        ProgressBar bar = login.findViewById(R.id.progressbar);
        // A full progress bar means the sync ran through to its last step before MainActivity was
        // started.
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(string(R.string.load_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, MyApplication.getInstance().getPrefManager().getMemberId());
        // The local section count for event 1 must match the server's live rows, compared as text
        // because query returns the first column as a string.
        assertEquals(String.valueOf(serverRows("sections", "event_id", 1)), query("SELECT count(*) FROM section WHERE eventId = 1"));
        assertEquals("Петров Иван", query("SELECT fio FROM members WHERE _id = 1"));
        assertEquals("Петров Иван", MainActivity.membersName.getText().toString());
        List<String> titles = menu(main);
        assertTrue(titles.toString(), titles.contains("Программа"));
        GridView grid = main.findViewById(R.id.grid_view_main);
        assertTrue(grid.getAdapter().getCount() > 0);
        // Taps the first tile. The looper idle lets the fragment transaction commit before the
        // content container is checked.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentMain) instanceof ProgramsFragment);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheFormStays() {
        LoginActivity login = startLogin();
        submitLogin(login, "ivanov", "wrong");
        idleUntil("the refusal", () -> string(R.string.error_autorisation).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(string(R.string.error_autorisation), ShadowToast.getTextOfLatestToast());
        // No started activity means the login form is still the current screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused sign-in leaves the stored token empty.
        assertEquals("", MyApplication.getInstance().getPrefManager().getPassToken());

        // A password with an emoji (two chars, one byte once encoded) is refused the same way.
        ShadowToast.reset();
        submitLogin(login, "ivanov", "secret1\uD83D\uDE00");
        // The toasts were reset just above, so only a fresh refusal can satisfy this wait.
        idleUntil("the second refusal", () -> string(R.string.error_autorisation).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The refusal names the login that was tried, not the one a guest session left stored. */
    @Test
    public void memberWhoMistypesAfterAGuestSessionIsToldTheLoginIsWrong() {
        LoginActivity guest = startLogin();
        guest.findViewById(R.id.guest_enter).performClick();
        openMain(nextStarted(guest));
        // Clears the guest token. A stored session sends LoginActivity straight past the form (see
        // storedSessionSyncsAtStartAndOfflineOpensTheLocalData), so without this step the form
        // would not be used.
        MyApplication.getInstance().getPrefManager().addPassToken("");
        LoginActivity login = startLogin();
        submitLogin(login, "ivanov", "wrong");
        idleUntil("the refusal", () -> string(R.string.error_autorisation).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestEntersWithTheGuestAccount() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.guest_enter).performClick();
        MainActivity main = openMain(nextStarted(login));
        assertEquals("guest", MyApplication.getInstance().getPrefManager().getLogin());
        // The guest entry gets member id 3 from the server's guest account, unlike ivanov's id 1.
        assertEquals(3, MyApplication.getInstance().getPrefManager().getMemberId());
        assertTrue(menu(main).contains("Программа"));
    }

    @Test
    public void passwordResetDialogChecksTheAddressAndSendsIt() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.tv_forget_pass).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText mail = dialog.findViewById(R.id.et_mail);
        // The send action is wired to the dialog's negative button.
        View send = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Without an @ the address is refused at once by a local check, so no wait is needed and
        // the dialog stays open.
        mail.setText("smirnova.example.org");
        send.performClick();
        assertEquals(string(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The toast count is taken before sending, so the wait below ends on the server's answer
        // and not on the earlier invalid_email toast.
        int toasts = ShadowToast.shownToastCount();
        mail.setText("nobody@example.org");
        send.performClick();
        idleUntil("the answer for an unknown address", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string(R.string.no_user_with_this_data), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        mail.setText("smirnova@example.org");
        send.performClick();
        idleUntil("the dialog to close", () -> !dialog.isShowing());
        assertEquals(string(R.string.password_reset), ShadowToast.getTextOfLatestToast());
        // Exactly one live reset row exists for member 2, the account with this address.
        assertEquals(1, serverRows("password_resets", "member_id", 2));
    }

    @Test
    public void infoPageOpensFromTheLoginScreenAndBackRestoresTheForm() {
        LoginActivity login = startLogin();
        // This must come before show_info is clicked, because the info fragment reads the top
        // activity from the task list.
        topActivity(login);
        login.findViewById(R.id.show_info).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, login.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.contentMain).getVisibility());
        assertNotNull(login.findViewById(R.id.recyclerAbout));
        // Back must hide the info content and remove its list, not finish the activity.
        login.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.contentMain).getVisibility());
        assertNull(login.findViewById(R.id.recyclerAbout));
    }

    /** The device's task list, whose top activity About_us_fragment reads. */
    static void topActivity(android.app.Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        // Replaces the device's task list with a single task whose top is the given activity.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void storedSessionSyncsAtStartAndOfflineOpensTheLocalData() {
        signIn("ivanov", "secret1");
        // The session stored by signIn lets this LoginActivity start MainActivity after its sync,
        // without the form being filled in.
        LoginActivity again = startLogin();
        MainActivity main = openMain(nextStarted(again));
        assertTrue(menu(main).contains("Программа"));

        offline();
        LoginActivity offline = startLogin();
        assertTrue(ShadowToast.showedToast(string(R.string.no_internet)));
        // Nothing is awaited here: the offline path has already started MainActivity by the time
        // setup() returns.
        MainActivity local = openMain(shadowOf(offline).getNextStartedActivity());
        assertTrue(menu(local).contains("Программа"));
    }

    @Test
    public void pullToRefreshBringsNewAndDeletedRows() {
        MainActivity main = signIn("ivanov", "secret1");
        JsonObject section = new JsonObject();
        section.addProperty("id", 90);
        section.addProperty("event_id", 1);
        section.addProperty("sort", 90);
        section.addProperty("icon", "1");
        section.addProperty("description", "");
        section.addProperty("type", "infos");
        section.addProperty("name", "Новый раздел");
        // Section 90 belongs to event 1, so it should appear in ivanov's menu after a refresh.
        SERVER.put("sections", section);
        // The finally block removes the row even if the wait fails, so the shared server stays as
        // the other tests expect it.
        try {
            pullToRefresh(main.findViewById(R.id.root_sr));
            idleUntil("the new section", () -> menu(main).contains("Новый раздел"));
            assertEquals("Новый раздел", query("SELECT name FROM section WHERE _id = 90"));
        } finally {
            SERVER.delete("sections", 90);
        }
        // The second refresh must carry the server-side deletion through, removing both the menu
        // entry and the local row.
        pullToRefresh(main.findViewById(R.id.root_sr));
        idleUntil("the deleted section to go", () -> !menu(main).contains("Новый раздел"));
        assertNull(query("SELECT name FROM section WHERE _id = 90"));
    }

    @Test
    public void expiredSessionDuringRefreshWipesTheDataAndReturnsToLogin() {
        MainActivity main = signIn("ivanov", "secret1");
        // Replaces the session token with one the server refuses, which leads to the
        // authorization_error dialog below.
        MyApplication.getInstance().getPrefManager().addPassToken("expired");
        new RetrofitUp(main, MainActivity.fragmentManager).execute();
        clickDialogButton(dialogWithMessage(string(R.string.authorization_error)), DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog empties both local tables. The table name is the assertion
        // message.
        for (String table : new String[]{"section", "event_rel_company"}) assertEquals(table, "0", query("SELECT count(*) FROM " + table));
        assertEquals("", MyApplication.getInstance().getPrefManager().getPassToken());
        // Besides the empty token, the event id goes back to the default and the timestamp to the
        // asserted value.
        assertEquals(Constants.DEFAULT_EVENT_ID, MyApplication.getInstance().getPrefManager().getEvent_id());
        assertEquals("2014-06-22 15:47:04", MyApplication.getInstance().getPrefManager().getTimeshtamp());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expiredSessionAtStartWipesTheDataAndKeepsTheLoginForm() {
        signIn("ivanov", "secret1");
        MyApplication.getInstance().getPrefManager().addPassToken("expired");
        // At start the refused stored token also wipes the local data, but the user stays on the
        // form instead of reaching MainActivity.
        LoginActivity login = startLogin();
        idleUntil("the refusal", () -> string(R.string.error_autorisation).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", query("SELECT count(*) FROM section"));
        assertEquals("", MyApplication.getInstance().getPrefManager().getPassToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void newerVersionOnTheServerIsDownloadedAndHandedToTheInstaller() throws Exception {
        Context app = app();
        // Lowers the installed versionName so the version reported at sign-in counts as newer,
        // which brings up the upload_new_version dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        LoginActivity login = startLogin();
        submitLogin(login, "ivanov", "secret1");
        clickDialogButton(dialogWithMessage(string(R.string.upload_new_version)), DialogInterface.BUTTON_POSITIVE);
        // Accepting the update still lets the sign-in continue to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        ShadowApplication device = shadowOf((Application) app);
        // The download service is started through the application context, so its intent is
        // recorded on the application's shadow, not on the activity's.
        idleUntil("the download service", () -> device.peekNextStartedService() != null);
        Intent service = device.getNextStartedService();
        assertEquals(SERVER.url() + "/files/app.apk", service.getStringExtra("url"));
        // Accepting the offer turns the allow-update preference off.
        assertFalse(MyApplication.getInstance().getPrefManager().getAllowUpdate());
        // Robolectric records started services without running them, so the service is built here
        // and given one start command (flags 0, startId 1).
        Robolectric.buildService(LoadAPKService.class, service).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        idleUntil("the download request", () -> shadowOf(downloads).getRequestCount() == 1);
        // The service keeps the DownloadManager id in preferences, and the request is looked up by
        // that id.
        long id = MyApplication.getInstance().getPrefManager().getDownLoadReference();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(service.getStringExtra("url"), request.getUri().toString());
        // The download is limited to Wi-Fi.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
        assertTrue(request.getDestination().getPath().endsWith("/Download/MyAndroidApp.apk"));

        // The device's DownloadManager fetches the file and reports it; the package manager parses the archive.
        File apk = new File(request.getDestination().getPath());
        // The shadow DownloadManager fetches nothing, so the file is copied from the stub server
        // to the request's destination before completion is reported.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the same id, which the app's receiver uses to find the
        // finished download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleUntil("the installer", () -> device.peekNextStartedActivity() != null);
        Intent install = device.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The archive is handed over through a content URI of the app's "<package>.provider"
        // authority, not as a file path.
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
        // The installer needs the read grant to open that content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
