package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.welbedex.moyproffsoyuz.Helpers.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared support of the Robolectric tests: one stub server per test JVM (per Robolectric sandbox),
 * the app pointed at it, sign-in through LoginActivity's form, and idling the main looper until a
 * condition holds.
 * <p>
 * Maven hands the test JVM the server address (a free port) and the ping settings, so Constants
 * reads them whichever test loads it first; the static initializer below starts the server on that
 * port. Run without them (an IDE), a test class must extend this class: its @BeforeClass runs in
 * the sandbox before the Application exists, and the properties are set before Constants reads them.
 */
public abstract class TestSupport {
    public static final StubServer SERVER;

    static {
        String given = System.getProperty("moyproffsoyuz.server", "");
        try {
            SERVER = StubServer.start(given.matches("http://127\\.0\\.0\\.1:\\d+") ? Integer.parseInt(given.substring(17)) : 0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("moyproffsoyuz.server", SERVER.url());
        System.setProperty("moyproffsoyuz.ping", System.getProperty("moyproffsoyuz.ping", findPing()));
        System.setProperty("moyproffsoyuz.pingHost", "127.0.0.1");
        // Retrofit picks its Android platform (callbacks on the main looper, as on a device) by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startServer() {
        // The static initializer has run by now.
    }

    @Before
    public void appUsesTheStubServer() {
        assertEquals("Constants was loaded before TestSupport", SERVER.url(), Constants.SERVER_URL);
        // A device creates the manifest's content providers at start; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welbedex.moyproffsoyuz.com.squareup.picasso");
    }

    /** Lets the AsyncTasks a test started finish here, so that their results don't reach the next test. */
    @After
    public void backgroundWorkFinishes() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        unreachable(false);
    }

    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /** Offline: every HTTP connection of the app goes to a proxy port where nothing listens. */
    static void unreachable(boolean off) {
        ProxySelector.setDefault(!off ? DIRECT : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String string(int id) {
        return app().getString(id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The server's account row of a member. */
    static JsonObject account(int member) {
        for (JsonElement e : SERVER.state().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == member) return e.getAsJsonObject();
        }
        return null;
    }

    /** A second event on the server, "Школа профактива" (id 2), from start to end ("@D-1": yesterday); the caller deletes it. */
    public static void putSecondEvent(String start, String end) {
        JsonObject event = new JsonObject();
        event.addProperty("id", 2);
        event.addProperty("name", "Школа профактива");
        event.addProperty("start", start);
        event.addProperty("end", end);
        for (String colour : new String[]{"color_primary", "color_secondary_text", "color_text_on_primary", "color_primary_text", "color_icon"}) {
            event.addProperty(colour, "#2E7D32");
        }
        event.addProperty("language", "ru");
        event.addProperty("gmt", 3);
        event.addProperty("icon_set", "icon_set_default");
        event.addProperty("logo", "");
        SERVER.put("events", event);
    }

    /** The ping program of this machine (the app's online check runs it). */
    static String findPing() {
        for (String dir : System.getenv().getOrDefault("PATH", "/usr/bin:/bin").split(File.pathSeparator)) {
            File f = new File(dir, "ping");
            if (f.canExecute()) return f.getAbsolutePath();
        }
        return "ping";
    }

    /** Idles the main looper (posted results of AsyncTasks and Retrofit calls) until cond holds; fails after 20 s. */
    public static void idleUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LoginActivity started as the launcher starts it. */
    public static LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types login and password into the form and taps the sign-in button. */
    public static void submitLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.sibur_login)).setText(user);
        ((EditText) login.findViewById(R.id.sibur_password)).setText(password);
        login.findViewById(R.id.get_ajax).performClick();
    }

    /** Waits until the activity starts another one (or fails with the latest toast) and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        idleUntil("an activity started by " + activity.getClass().getSimpleName() + " (toast: "
                + ShadowToast.getTextOfLatestToast() + ")", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through LoginActivity's form, waits for the sync, and opens the MainActivity it starts. */
    public static MainActivity signIn(String user, String password) {
        LoginActivity login = startLogin();
        submitLogin(login, user, password);
        return openMain(nextStarted(login));
    }

    public static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Takes every network down, as the app's online checks see it (Robolectric resets it after the test). */
    public static void offline() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    false, NetworkInfo.State.DISCONNECTED));
        }
        cm.setActiveNetworkInfo(null);
    }

    /** What the pull gesture does: the layout's refresh listener runs, and the spinner stops when the sync ends. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idleUntil("the sync", () -> !swipe.isRefreshing());
    }

    /** The system's connectivity broadcast for a network that has come up (NetworkStateReceiver sends what was kept). */
    public static void networkBack() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown dialog (framework or support) whose message is the given text. */
    public static Dialog dialogWithMessage(String message) {
        Dialog[] found = new Dialog[1];
        idleUntil("a dialog saying " + message, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                if (text != null && message.contentEquals(text.getText())) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a button (DialogInterface.BUTTON_*) of a framework or support AlertDialog. */
    public static void clickDialogButton(Dialog dialog, int which) {
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many content observers watch the given URI now. */
    public static int observers(Uri uri) {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(uri).size();
    }

    /** First column of the first row of a query on the app's database "mydb" (null if no row). */
    public static String query(String sql, String... args) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("mydb", 0, null);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
