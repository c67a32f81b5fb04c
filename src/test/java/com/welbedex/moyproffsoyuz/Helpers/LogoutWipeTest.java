package com.welbedex.moyproffsoyuz.Helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.welbedex.moyproffsoyuz.LoginActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A refused pass token (HTTP 401) logs out: the local data and the session settings are wiped. */
@RunWith(RobolectricTestRunner.class)
public class LogoutWipeTest {

    @Test
    public void confirmingTheLogoutWipesTheEventsData() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        new DB(activity).open();
        SQLiteDatabase db = activity.openOrCreateDatabase("mydb", 0, null);
        for (String table : new String[]{"section", "event_rel_company"}) {
            ContentValues row = new ContentValues();
            row.put("_id", 1);
            db.insert(table, null, row);
        }
        db.close();
        MyPreferenceManager pref = MyApplication.getInstance().getPrefManager();
        pref.addEvent_id(7);
        pref.addTimeshtamp("2026-12-17 09:00:00");
        pref.addPassToken("token");

        RetrofitUp.getDialogLogOut(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        db = activity.openOrCreateDatabase("mydb", 0, null);
        for (String table : new String[]{"section", "event_rel_company"}) {
            Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
            c.moveToFirst();
            assertEquals(table, 0, c.getInt(0));
            c.close();
        }
        db.close();
        assertEquals(Constants.DEFAULT_EVENT_ID, pref.getEvent_id());
        assertEquals("2014-06-22 15:47:04", pref.getTimeshtamp());
        assertEquals("", pref.getPassToken());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
