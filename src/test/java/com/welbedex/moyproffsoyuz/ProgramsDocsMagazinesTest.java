package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 14: programs, tournaments, ratings, documents, magazines and 3D, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsDocsMagazinesTest extends TestSupport {

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens a section as a tap in the drawer does and returns what fills the content. */
    static Fragment open(MainActivity main, int section) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(section));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return current(main);
    }

    static Fragment current(MainActivity main) {
        layout(main.getWindow().getDecorView());
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    /** A layout pass of a screen-sized view, then the work it posts. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page fragment shown by a tabbed section. */
    static Fragment page(Fragment section, int position) {
        ViewPager pager = section.getView().findViewById(R.id.viewpager);
        layout(section.getActivity().getWindow().getDecorView());
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Row view at an adapter position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Live rows of a server table whose key has the value. */
    static int serverRows(String table, String key, int value, int member) {
        int n = 0;
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(key).getAsInt() == value && r.get("member_id").getAsInt() == member
                    && (!r.has("deleted") || r.get("deleted").getAsInt() == 0)) n++;
        }
        return n;
    }

    static void waitToast(String text) {
        idleUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void programs_dayTabsSubscribeFilterAndDetail() {
        MainActivity main = signIn("smirnova", "secret2");
        Fragment programs = open(main, 1);
        assertTrue(programs instanceof ProgramsFragment);
        ViewPager pager = programs.getView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        RecyclerView list = page(programs, 0).getView().findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        View opening = row(list, 1);
        assertEquals("Открытие форума", text(opening, R.id.tv_title_program));
        assertEquals("10:00 - 11:00", text(opening, R.id.tv_program_time));

        opening.findViewById(R.id.ll_image).performClick();
        waitToast(string(R.string.successfully_subscribed));
        assertEquals("0", query("SELECT subscribe FROM eventprogramm WHERE _id = 1"));
        assertEquals(1, serverRows("subscribe_to_program", "program_id", 1, 2));

        page(programs, 0).getView().findViewById(R.id.switchFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = page(programs, 0).getView().findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1).findViewById(R.id.program_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = current(main);
        assertTrue(detail instanceof ProgramsItemFragment);
        View v = detail.getView();
        assertEquals("Открытие форума", text(v, R.id.tv_title_program));
        assertEquals("Приветственное слово", text(v, R.id.tv_program_description));
        assertEquals(string(R.string.I_go), text(v, R.id.tv_program_filter_title));
        RecyclerView speakers = v.findViewById(R.id.recycler_spickers);
        assertEquals("Кузнецов Олег", text(row(speakers, 0), R.id.tv_member_name));
        assertEquals("Устав", text(row(v.findViewById(R.id.recycler_doc), 0), R.id.tv_doc));
        assertEquals("Вестник №1", text(row(v.findViewById(R.id.recycler_magazines), 0), R.id.tv_doc));

        row(speakers, 0).findViewById(R.id.ll_member_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof MemberFragment);
    }
}
