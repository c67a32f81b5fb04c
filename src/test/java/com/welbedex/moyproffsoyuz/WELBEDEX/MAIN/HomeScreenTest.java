package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Home screen: the current event's sections in a grid, opened by a tap; the event spinner. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MainActivity activity;
    private View home;

    @Before
    public void startOnEventSeven() {
        Context c = RuntimeEnvironment.getApplication();
        new DB(c).open();
        SQLiteDatabase db = c.openOrCreateDatabase("mydb", 0, null);
        long now = System.currentTimeMillis() / 1000;
        addEvent(db, 7, "Congress", now + 86400);
        addEvent(db, 8, "Forum", now - 86400);
        addSection(db, 1, 7, "Programme", "programs");
        addSection(db, 2, 7, "Papers", "docs");
        addSection(db, 3, 8, "Other event's", "docs");
        db.close();
        MyApplication.getInstance().getPrefManager().addEvent_id(7);
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home = activity.getSupportFragmentManager().findFragmentById(R.id.contentMain).getView();
    }

    private static void addEvent(SQLiteDatabase db, int id, String name, long start) {
        ContentValues e = new ContentValues();
        e.put("_id", id);
        e.put("name", name);
        e.put("start", start);
        e.put("end", start + 86400);
        e.put("icon_set", "icon_set_default");
        db.insert("event", null, e);
    }

    private static void addSection(SQLiteDatabase db, int id, int event, String name, String type) {
        ContentValues s = new ContentValues();
        s.put("_id", id);
        s.put("name", name);
        s.put("eventId", event);
        s.put("sort", id);
        s.put("type", type);
        s.put("icon", "");
        s.put("description", "");
        db.insert("section", null, s);
        ContentValues n = new ContentValues();
        n.put("section_id", id);
        n.put("event_id", event);
        db.insert("section_rel_news", null, n);
    }

    @Test
    public void gridShowsTheEventsSectionsAndATapOpensOne() {
        GridView grid = home.findViewById(R.id.grid_view_main);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Congress", ((TextView) home.findViewById(R.id.tv_event)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_countdownViewTest1).getVisibility());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contentMain);
        assertTrue(shown instanceof ProgramsFragment);
    }

    @Test
    public void choosingAnotherEventSwitchesToIt() {
        Spinner spinner = home.findViewById(R.id.spinner_main);
        assertEquals(2, spinner.getAdapter().getCount());
        int forum = spinner.getAdapter().getItem(0).equals("Forum") ? 0 : 1;

        spinner.setSelection(forum);
        ShadowLooper.idleMainLooper();

        assertEquals(8, MyApplication.getInstance().getPrefManager().getEvent_id());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
