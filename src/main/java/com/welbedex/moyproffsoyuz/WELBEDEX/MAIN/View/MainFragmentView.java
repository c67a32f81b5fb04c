/*
 * Fills the home screen for the current event from saved preferences and the model. createMenu and
 * refreshMenu both run showEvent and then showSections, so the same rebuild happens on first show
 * and on refresh. showEvent colours the header, fills the event spinner and starts or stops the
 * countdown. showSections sizes and fills the grid and opens a section on tap. Choosing a
 * different event in the spinner calls changeEvent, which saves the new event and its icon set and
 * restarts MainActivity in a fresh task.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.View;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.EventNameIdObject;
import com.welbedex.moyproffsoyuz.Objects.SectionObject;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Event;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Adapter.MainGridAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Adapter.SpinnerAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelEvent;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;

import java.util.ArrayList;

/**
 * Home screen: the current event's name, a countdown to its start, the event spinner (choosing
 * another event switches the app to it) and the grid of its sections.
 */
public class MainFragmentView implements ViewInterface {
    private TextView tv_event, tv_empty_event, tv_befor_start_event;
    private LinearLayout ll_heder;
    private RelativeLayout ll_main;
    private FragmentActivity activity;
    private Spinner spinner_main;
    private GridView grid_view_main;
    private CountdownView countdownView;
    /**
     * A single model instance is reused for every rebuild.
     */
    private ModelEvent modelEvent = new ModelEvent();

    /**
     * Only stores the views; nothing is drawn until createMenu or refreshMenu runs.
     */
    public MainFragmentView(TextView tv_event, LinearLayout ll_heder, RelativeLayout ll_main, FragmentActivity activity,
                            ScrollView scroll_view_root, Spinner spinner_main, TextView tv_empty_event, GridView grid_view_main,
                            SwipeRefreshLayout root_sr, ScrollView scrollView_main, CountdownView countdownView,
                            TextView tv_befor_start_event, LinearLayout ll_background_image) {
        this.tv_event = tv_event;
        this.ll_heder = ll_heder;
        this.ll_main = ll_main;
        this.activity = activity;
        this.spinner_main = spinner_main;
        this.tv_empty_event = tv_empty_event;
        this.grid_view_main = grid_view_main;
        this.countdownView = countdownView;
        this.tv_befor_start_event = tv_befor_start_event;
    }

    @Override
    public void createMenu(ArrayList<SectionObject> sectionObjects) {
        showEvent();
        showSections(sectionObjects);
    }

    @Override
    public void refreshMenu(ArrayList<SectionObject> sectionObjects) {
        showEvent();
        showSections(sectionObjects);
    }

    private void showEvent() {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // saved colours must be valid colour strings such as "#RRGGBB".
        int colorPrimary = Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary());
        int colorTextOnPrimary = Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary());
        ll_heder.setBackgroundColor(colorPrimary);
        tv_event.setTextColor(colorTextOnPrimary);
        tv_befor_start_event.setTextColor(colorTextOnPrimary);
        ll_main.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));

        final int currentId = MyApplication.getInstance().getPrefManager().getEvent_id();
        final ArrayList<EventNameIdObject> events = modelEvent.getEvents(activity, DB.mDB);
        ArrayList<String> names = new ArrayList<>();
        // Stays 0 when the saved id is not among the events. The spinner then shows the first
        // event, and tv_event keeps its old text.
        int selected = 0;
        for (int i = 0; i < events.size(); i++) {
            names.add(events.get(i).getName());
            if (events.get(i).getId() == currentId) {
                selected = i;
                tv_event.setText(events.get(i).getName());
            }
        }
        // With one event or none there is nothing to switch to, so the spinner is hidden.
        spinner_main.setVisibility(events.size() > 1 ? View.VISIBLE : View.GONE);
        // The listener is removed while the adapter and selection are set, so filling the spinner
        // does not count as a user choice.
        spinner_main.setOnItemSelectedListener(null);
        spinner_main.setAdapter(new SpinnerAdapter(activity, R.layout.spinner_item_main, names));
        spinner_main.setSelection(selected, false);
        spinner_main.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int eventId = events.get(position).getId();
                // If the spinner reports the preselected row again, the id equals currentId and
                // nothing happens, so only a real change restarts the app.
                if (eventId != currentId) {
                    changeEvent(eventId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Counts down to the start of the event; hidden once it has begun.
        Event event = modelEvent.getEventMain(activity, DB.mDB);
        // start is multiplied by 1000 and compared with the millisecond clock, so it is taken as
        // seconds. For example, start 200 with a clock of 150000 ms gives left 50000, a 50-second
        // countdown. A null event gives 0, which hides the countdown.
        long left = event == null ? 0 : event.getStart() * 1000L - System.currentTimeMillis();
        if (left > 0) {
            countdownView.setVisibility(View.VISIBLE);
            tv_befor_start_event.setVisibility(View.VISIBLE);
            countdownView.start(left);
        } else {
            // Stopping matters on refresh, because a countdown started by an earlier call would
            // otherwise keep running while hidden.
            countdownView.stop();
            countdownView.setVisibility(View.GONE);
            tv_befor_start_event.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the app to another event, as choosing it in the calendar does.
     */
    private void changeEvent(int eventId) {
        // The event id and icon set are saved before the restart so that the new MainActivity
        // reads them.
        MyApplication.getInstance().getPrefManager().addEvent_id(eventId);
        MyApplication.getInstance().getPrefManager().addIconSet(modelEvent.getIcon_set(eventId, activity, DB.mDB));
        // COLOR_DO and ICON_TYPY take the flags of the icon set whose name matches the saved one.
        // With no match they keep their old values, and with several matches the last one wins.
        for (int i = 0; i < Constants.iconSets.size(); i++) {
            if (Constants.iconSets.get(i).getName().equals(MyApplication.getInstance().getPrefManager().getIconSet())) {
                Constants.COLOR_DO = Constants.iconSets.get(i).isIcon_do_color();
                Constants.ICON_TYPY = Constants.iconSets.get(i).isIcon_type();
            }
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the old task, so the app starts over on
        // the new event. finishAffinity then finishes this activity and those below it with the
        // same affinity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    private void showSections(final ArrayList<SectionObject> sectionObjects) {
        // With no sections only the empty text shows, and the grid keeps whatever adapter it had
        // before.
        if (sectionObjects.isEmpty()) {
            tv_empty_event.setVisibility(View.VISIBLE);
            grid_view_main.setVisibility(View.GONE);
            return;
        }
        tv_empty_event.setVisibility(View.GONE);
        grid_view_main.setVisibility(View.VISIBLE);
        grid_view_main.setAdapter(new MainGridAdapter(activity, sectionObjects, activity.getLayoutInflater()));
        // The grid sits in a scroll view, so it is given the full height of its rows of
        // square cells (a third of the screen width each).
        int cell = activity.getResources().getDisplayMetrics().widthPixels / 3;
        ViewGroup.LayoutParams params = grid_view_main.getLayoutParams();
        // (n + 2) / 3 rounds the row count up. With a 1080-pixel-wide screen and 7 sections, cell
        // is 360, rows are 3 and the height is 1080.
        params.height = cell * ((sectionObjects.size() + 2) / 3);
        grid_view_main.setLayoutParams(params);
        grid_view_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SectionObject section = sectionObjects.get(position);
                // Navigation menu items are looked up by section id, the same id that is passed to
                // menuClicker.
                MenuItem item = MainActivity.navigationView.getMenu().findItem(section.getId());
                // The section's IS_NEW_IN_SECTION value is written as 0 before the section is
                // opened.
                new ModelMain().addIS_NEW_IN_SECTION(section.getId(), 0, activity, DB.mDB);
                MainActivity.menuClicker(item, section.getId(), section.getType(), section.getName(),
                        activity, section.getDescription(), section.getIcon());
            }
        });
    }
}
