/*
 * Screen fragment for the event calendar. It inflates its layout, switches the toolbar widgets
 * that MainActivity exposes statically, builds a ViewCalendar from its child views and hands it to
 * a PresenterCalendar. Because the instance is retained, the presenterCalendar field survives
 * activity recreation. The presenter and its content-observer subscription are therefore made once
 * per fragment, while every new view hierarchy gets a fresh ViewCalendar. onDestroyView detaches
 * the view from the presenter, so later refreshes skip the UI, and it restores the info layout.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Presenter.PresenterCalendar;
import com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.View.ViewCalendar;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

public class CalendarFragment extends AbstractFragment {
    ViewCalendar viewCalendar;
    PresenterCalendar presenterCalendar;
    SwipeRefreshLayout swipe_refresh_calendar;
    LinearLayout ll_event_list;
    RecyclerView recycler;
    ImageView img_left_month;
    ImageView img_right_month;
    TextView tv_month_name;

    public CalendarFragment() {
    }

    public static final CalendarFragment newInstance() {
        CalendarFragment fragment = new CalendarFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_fragment, container, false);
        init(view);
        // Retaining the instance keeps this object, and with it presenterCalendar, across
        // configuration changes. That is what lets the null check in init skip a second
        // subscription.
        setRetainInstance(true);
        return view;
    }

    private void init(View view) {
        // These MainActivity widgets are shared static views, so this screen's toolbar state stays
        // until another screen or onDestroyView changes it.
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.GONE);
        MainActivity.logo_in_app_bar.setVisibility(View.VISIBLE);
        MainActivity.info_layout.setVisibility(View.GONE);
        CompactCalendarView compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
        swipe_refresh_calendar = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_calendar);
        ll_event_list = (LinearLayout) view.findViewById(R.id.ll_event_list);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        img_left_month = (ImageView)view.findViewById(R.id.img_left_month);
        img_right_month = (ImageView)view.findViewById(R.id.img_right_month);
        tv_month_name = (TextView)view.findViewById(R.id.tv_month_name);

        viewCalendar = new ViewCalendar(compactCalendarView, swipe_refresh_calendar, ll_event_list, recycler, img_left_month, img_right_month, tv_month_name, getActivity(), getActivity().getSupportFragmentManager());

        // Subscribing only when the presenter is first created avoids registering another observer
        // on EVENTS_OBSERVER_URI each time the view is recreated.
        if (presenterCalendar == null) {
            presenterCalendar = new PresenterCalendar(getContext());
            presenterCalendar.subscrible(DownloadHelper.EVENTS_OBSERVER_URI);
        }
        // setView must come before create, because PresenterCalendar.create calls into the view
        // without checking for null.
        presenterCalendar.setView(viewCalendar);
        presenterCalendar.create();
    }

    @Override
    public String getName() {
        return "peopleFragment";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.fab.hide();
        // After this, PresenterCalendar.refresh finds a null view and only reloads data, so
        // content changes no longer touch the destroyed views.
        presenterCalendar.setView(null);
        MainActivity.info_layout.setVisibility(View.VISIBLE);
    }
}
