/*
 * Signs in under Robolectric with a second event added to the stub server, then checks what the
 * home screen shows for the event it chose: the name, a visible countdown, and an empty-event
 * message in place of the section grid. It then picks the other event in the spinner and expects
 * the event id in preferences to change and MainActivity to be started again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Home screen: the chosen event's name, countdown and sections; the event spinner. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends TestSupport {

    /** The sign-in chooses the coming event, which has no sections; the spinner switches to the running one. */
    @Test
    public void choosingAnotherEventSwitchesToIt() {
        // The finally block removes the added event, because the server keeps its state for the
        // whole run.
        putSecondEvent("@D+1", "@D+2");
        try {
            MainActivity activity = signIn("ivanov", "secret1");
            View home = activity.getSupportFragmentManager().findFragmentById(R.id.contentMain).getView();
            assertEquals("Школа профактива", ((TextView) home.findViewById(R.id.tv_event)).getText().toString());
            assertEquals(View.VISIBLE, home.findViewById(R.id.cv_countdownViewTest1).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.grid_view_main).getVisibility());   // the other event's sections are not shown
            assertEquals(View.VISIBLE, home.findViewById(R.id.tv_empty_event).getVisibility());
            Spinner spinner = home.findViewById(R.id.spinner_main);
            assertEquals(2, spinner.getAdapter().getCount());
            // The test does not fix the spinner's order, so the forum event's index is worked out
            // from item 0.
            int forum = spinner.getAdapter().getItem(0).equals("Форум профсоюзного актива") ? 0 : 1;

            spinner.setSelection(forum);
            ShadowLooper.idleMainLooper();

            // Picking the forum stores event id 1 in the preferences.
            assertEquals(1, MyApplication.getInstance().getPrefManager().getEvent_id());
            // The restart is read from the shadow's queue of started activities.
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        } finally {
            SERVER.delete("events", 2);
        }
    }
}
