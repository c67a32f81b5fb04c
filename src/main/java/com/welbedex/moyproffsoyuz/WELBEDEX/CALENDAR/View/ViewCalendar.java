/*
 * Draws events as day markers on a CompactCalendarView and lists the selected day's events below
 * it. create clears the markers and expands each Event into one marker per covered day. It then
 * restores the selected day, or defaults it to today at midnight, and wires the month arrows and
 * the day-click listener; update simply reruns create. Each marker carries its event id as a
 * string, which ShowEventList parses back and resolves through ModelEvent to fill an EventAdapter.
 * Tapping a listed event stores its id and icon set in preferences, updates the global icon
 * constants and restarts MainActivity as a fresh task.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.View;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithSwipe;
import com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Adapter.EventAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelEvent;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Event;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewCalendar extends AbstractViewWithSwipe {
    CompactCalendarView compactCalendarView;
    LinearLayout ll_event_list;
    RecyclerView recycler;
    Activity activity;
    EventAdapter adapter;
    /**
     * Selected day, kept between create calls so an update re-shows the same day's list instead of
     * jumping back to today.
     */
    Date dateClick;
    ImageView img_right_month;
    ImageView img_left_month;
    TextView tv_month_name;
    /**
     * LLLL is the standalone full month name, followed by the four-digit year, in the default
     * locale. It is used for the month header.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    ModelEvent modelEvent;

    public ViewCalendar(CompactCalendarView compactCalendarView, SwipeRefreshLayout swipeRefreshLayout, LinearLayout ll_event_list, RecyclerView recycler, ImageView img_left_month, ImageView img_right_month, TextView tv_month_name, Activity activity, FragmentManager fragmentManager) {
        super(fragmentManager, activity, swipeRefreshLayout);
        this.ll_event_list = ll_event_list;
        this.img_right_month = img_right_month;
        this.img_left_month = img_left_month;
        this.tv_month_name = tv_month_name;
        this.recycler = recycler;
        this.activity = activity;
        this.compactCalendarView = compactCalendarView;
        modelEvent = new ModelEvent();
    }


    public void create(ArrayList<Event> data) {
        // The flag is cleared before notifyChange. If that notification leads back into create,
        // the second pass then finds the flag false and does not notify again.
        if (MyApplication.getInstance().getPrefManager().getNewEvents()) {
            MyApplication.getInstance().getPrefManager().setNewEvents(false);
            activity.getContentResolver().notifyChange(DownloadHelper.EVENTS_OBSERVER_URI, null);
        }
        // Clearing first keeps repeated create or update calls from stacking duplicate markers on
        // the same days.
        compactCalendarView.removeAllEvents();
        img_left_month.setImageDrawable(VectorDrawableCompat.create(activity.getResources(),R.drawable.left,null));
        img_right_month.setImageDrawable(VectorDrawableCompat.create(activity.getResources(),R.drawable.right,null));
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        addEvents(data);

        if (dateClick == null) {
            // Formatting today as dd/MM/yyyy and parsing it back drops the time of day. A call at
            // 14:35 therefore yields 00:00 of the same day, the same local-midnight form the
            // calendar passes to onDayClick.
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            String formattedDate = curFormater.format(c.getTime());
            Date date = null;
            try {
                date = curFormater.parse(formattedDate);
                dateClick = date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            List<com.github.sundeepk.compactcalendarview.domain.Event> bookingsFromMap = compactCalendarView.getEvents(dateClick);
            ShowEventList(bookingsFromMap);
        } else {
            List<com.github.sundeepk.compactcalendarview.domain.Event> bookingsFromMap = compactCalendarView.getEvents(dateClick);
            ShowEventList(bookingsFromMap);
        }
        // The header starts from the calendar's own current month, not from dateClick.
        tv_month_name.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        img_left_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrow navigation updates the header here directly. Swipe navigation instead
                // reaches onMonthScroll.
                compactCalendarView.showPreviousMonth();
                tv_month_name.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

            }
        });

        img_right_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactCalendarView.showNextMonth();
                tv_month_name.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

            }
        });


        compactCalendarView.setListener((new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Stored so a later update keeps this day selected.
                dateClick = dateClicked;
                List<com.github.sundeepk.compactcalendarview.domain.Event> bookingsFromMap = compactCalendarView.getEvents(dateClicked);
                ShowEventList(bookingsFromMap);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                tv_month_name.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        }));

    }

    private void addEvents(ArrayList<Event> data) {
        List<com.github.sundeepk.compactcalendarview.domain.Event> events = getEvents(data);
        compactCalendarView.addEvents(events);


    }

    /**
     * Start and end are epoch seconds; each pass adds one marker and moves ev on by 86400 seconds,
     * one day. Because of the do-while, each event gets at least one marker even when end is not
     * after start. The loop goes on while ev is at or before end, or while ev falls on the same
     * day of month as end. For a start at 18:00 on day 1 and an end at 10:00 on day 2, the markers
     * are day 1 and day 2 (day-of-month match), then 18:00 on day 3 stops the loop.
     */
    private ArrayList<com.github.sundeepk.compactcalendarview.domain.Event> getEvents(ArrayList<Event> data) {
        ArrayList<com.github.sundeepk.compactcalendarview.domain.Event> events = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            long ev = data.get(i).getStart();
             SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("d", Locale.getDefault());
            // one calendar marker per day, also covering the end day
            do{
                // The marker color comes from the event's primary color. The marker data is the
                // event id as a string, which ShowEventList later parses back with
                // Integer.parseInt.
                events.add(new com.github.sundeepk.compactcalendarview.domain.Event(Color.parseColor(data.get(i).getColor_primary()), ev*1000L, data.get(i).getId().toString()));
                ev = ev + 86400;
            }while(ev<=data.get(i).getEnd()||dateFormatForMonth.format(data.get(i).getEnd()* 1000L).equals(dateFormatForMonth.format(ev* 1000L)));
        }
        return events;
    }

    public void update(ArrayList<Event> data) {
        // Everything is rebuilt, including the markers and all three listeners, which replace the
        // earlier ones.
        create(data);
    }

    private void ShowEventList(List<com.github.sundeepk.compactcalendarview.domain.Event> bookingsFromMap) {
        // A null or empty list hides both the list container and the recycler.
        if (bookingsFromMap != null && bookingsFromMap.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            ll_event_list.setVisibility(View.VISIBLE);
            ArrayList<Event> events = new ArrayList<>();
            for (int i = 0; i < bookingsFromMap.size(); i++) {
                // Each marker's data is the id string set in getEvents. It is turned back into an
                // int and looked up in DB.mDB for the full Event.
                int t = Integer.parseInt(bookingsFromMap.get(i).getData().toString());
                events.add(modelEvent.getEventForId(t, activity, DB.mDB));
            }
            // A new layout manager and a new adapter are set on every call, so the list always
            // reflects only the chosen day.
            recycler.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new EventAdapter(events, activity);

            adapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Event event) {
                    // The chosen event's id and its icon set, read from the database, are saved to
                    // preferences before the restart.
                    MyApplication.getInstance().getPrefManager().addEvent_id(event.getId());
                    MyApplication.getInstance().getPrefManager().addIconSet(new ModelEvent().getIcon_set(event.getId(), activity, DB.mDB));
                    // The icon set whose name matches the saved one sets COLOR_DO and ICON_TYPY.
                    // If several match, the last one wins, and if none match the constants keep
                    // their old values.
                    for (int i = 0; i < Constants.iconSets.size(); i++) {
                        if (Constants.iconSets.get(i).getName().equals(MyApplication.getInstance().getPrefManager().getIconSet())) {
                            Constants.COLOR_DO = Constants.iconSets.get(i).isIcon_do_color();
                            Constants.ICON_TYPY = Constants.iconSets.get(i).isIcon_type();
                        }
                    }
                    Intent intent = new Intent(activity, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task.
                    // finishAffinity then finishes this activity and those below it with the same
                    // affinity, so the app reopens with the chosen event's settings.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finishAffinity();


                }


            });

            recycler.setAdapter(adapter);


        } else {
            recycler.setVisibility(View.GONE);
            ll_event_list.setVisibility(View.GONE);

        }

    }
}
