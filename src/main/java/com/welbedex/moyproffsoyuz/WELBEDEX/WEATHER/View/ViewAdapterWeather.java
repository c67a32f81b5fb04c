/*
 * Builds the weather section's tab pager: each NameIdTabsObject becomes a TabWeather fragment
 * keyed by its list index, and the paging, tab and refresh widgets go to the inherited base view.
 * setSection_id must run before initTabs, because each tab is created with the section id held at
 * that moment.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.View;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithViewPager;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Fragments.TabWeather;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewAdapterWeather extends AbstractViewWithViewPager implements EntityView {

    int section_id;
    FragmentManager support;

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public ViewAdapterWeather(FragmentManager supportFragmentManager, ViewPager viewPager, TabLayout tabLayout, Context context, FragmentManager childFragmentManager, String title, TextView no_data, AppBarLayout appBarLayout, SwipeRefreshLayout swipeRefreshLayout) {
        super(viewPager, tabLayout, context, childFragmentManager,  title, no_data, appBarLayout,swipeRefreshLayout, 1);
        support=supportFragmentManager;
    }

    @Override
    public void initTabs(ArrayList<NameIdTabsObject> data) {
        // Replaces any earlier map rather than adding to it; for three items the keys are 0, 1 and
        // 2.
        tabs = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            tabs.put(i, TabWeather.newInstance(data.get(i).getName(), data.get(i).getName(), section_id, data.get(i).getId()));
        }
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        // Detaches through the activity-level manager kept from the constructor, not the child
        // manager given to the base class.
        detouchFragment(support,clearHistory);
    }
}
