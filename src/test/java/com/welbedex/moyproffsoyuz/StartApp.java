package com.welbedex.moyproffsoyuz;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: starts stubs/server, then the app's LoginActivity under Robolectric
 * as its launcher does, signs in through the login form with -Dlogin / -Dpassword (or "guest" /
 * "guest", the guest entry) and prints the screen it reached and the sections of its menu.
 * Not a test of its own (surefire runs only *Test classes by default):
 * mvn -q test -Dtest=StartApp -Dlogin=ivanov -Dpassword=secret1
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends TestSupport {
    @Test
    public void start() {
        String user = System.getProperty("login", "guest");
        String password = System.getProperty("password", "guest");
        System.out.println("Stub server: " + SERVER.url());
        LoginActivity login = startLogin();
        int toasts = ShadowToast.shownToastCount();
        if (user.equals("guest") && password.equals("guest")) {
            login.findViewById(R.id.guest_enter).performClick();
        } else {
            submitLogin(login, user, password);
        }
        try {
            idleUntil("sign-in", () -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null
                    || ShadowToast.shownToastCount() > toasts);
        } catch (AssertionError e) {
            System.out.println("Screen: LoginActivity (no answer)");
            return;
        }
        if (org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() == null) {
            System.out.println("Screen: LoginActivity, message: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        MainActivity main = openMain(nextStarted(login));
        System.out.println("Screen: MainActivity, signed in as " + user + ", message: " + ShadowToast.getTextOfLatestToast());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        System.out.println("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
    }
}
