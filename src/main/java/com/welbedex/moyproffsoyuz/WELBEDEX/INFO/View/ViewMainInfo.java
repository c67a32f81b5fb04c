/*
 * Builds the tab pages for an info section. initTabs fills the inherited tabs map so that each
 * position 0 to n-1 gets an InfoList fragment made from that tab's name and id, in list order,
 * which is the model's sort-then-id order. detouchFragment passes its flag to the inherited
 * overload together with the support FragmentManager, which is kept apart from the fragmentManager
 * given to the superclass.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.View;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithViewPager;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments.InfoList;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewMainInfo extends AbstractViewWithViewPager implements EntityView {
    /**
     * FragmentManager used only for detaching; it is stored separately from the fragmentManager
     * that the superclass receives.
     */
    FragmentManager support;

    public ViewMainInfo(FragmentManager support, ViewPager viewPager, TabLayout tabLayout, Context context, FragmentManager fragmentManager, String selection, TextView no_data, AppBarLayout appBarLayout, SwipeRefreshLayout swipeRefreshLayout) {
        super(viewPager, tabLayout, context, fragmentManager, selection, no_data, appBarLayout, swipeRefreshLayout);
        this.support = support;
    }

    @Override
    public void initTabs(ArrayList<NameIdTabsObject> data) {
        // A new map on every call, so pages from an earlier tab set do not remain. Example: [10
        // "A", 12 "B"] gives {0: InfoList("A", 10), 1: InfoList("B", 12)}.
        tabs = new HashMap<>();
        for(int i = 0; i < data.size(); i++) {
            tabs.put(i, InfoList.newInstance(data.get(i).getName(), data.get(i).getId()));
        }
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment(support, clearHistory);
    }

}
