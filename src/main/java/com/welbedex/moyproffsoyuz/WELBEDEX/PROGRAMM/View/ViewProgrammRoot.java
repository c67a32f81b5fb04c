/*
 * Sets up the program's tabbed pager: each tab entry becomes a TabProgram fragment keyed by its
 * position, and each fragment carries the current event id. setEvent_id must be called before
 * initTabs, because the id is copied into every fragment when it is created. goToToday waits
 * briefly, then selects the tab whose name matches today's date as formatted by ModelProgramm.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithViewPager;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.TabProgram;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ViewProgrammRoot extends AbstractViewWithViewPager implements EntityView {
    /**
     * Passed to every tab fragment built by initTabs; 0 until setEvent_id is called.
     */
    int event_id;
    FragmentManager fragmentManager;
    /**
     * The manager used when fragments are detached, as opposed to the one handed to the
     * superclass.
     */
    FragmentManager supportFragmentManager;

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    ViewPager viewPager;


    public ViewProgrammRoot(FragmentManager supportFragmentManager, ViewPager mPager, TabLayout mTabLayout, Context context, FragmentManager fragmentManager, String title, TextView empty_view, AppBarLayout appBarLayout, SwipeRefreshLayout swipeRefreshLayout) {
        super(mPager, mTabLayout, context, fragmentManager, title, empty_view, appBarLayout, swipeRefreshLayout);
        this.fragmentManager = fragmentManager;
        this.supportFragmentManager = supportFragmentManager;
    }

    @Override
    public void initTabs(final ArrayList<NameIdTabsObject> data) {
        tabs = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            // Keys run from 0 to size-1, matching pager positions; an empty list leaves the map
            // empty.
            tabs.put(i, TabProgram.newInstance(data.get(i).getName(),data.get(i).getId(),event_id));
        }

    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment(supportFragmentManager, clearHistory);

    }




    @Override
    public void goToToday(final ArrayList<NameIdTabsObject> data, ViewPager mPagerSecond) {
        this.viewPager = mPagerSecond;
        // Runs 100 ms later on the pager's thread; if no tab name matches today, the current page
        // is left unchanged.
        viewPager.postDelayed(new Runnable() {
            public void run() {
                Calendar c = Calendar.getInstance();
                // Adds the zone offset to UTC millis and converts to seconds; for example, with a
                // three-hour offset, 10,800,000 ms is added, which is 10,800 s after the division.
                String dateToday = ModelProgramm.formatDateToStringInProgram((c.getTimeInMillis() + c.getTimeZone().getOffset(c.getTimeInMillis())) / 1000);
                for (int i = 0; i < data.size(); i++) {

                    if (data.get(i).getName().equals(dateToday)) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }, 100);

    }


}
