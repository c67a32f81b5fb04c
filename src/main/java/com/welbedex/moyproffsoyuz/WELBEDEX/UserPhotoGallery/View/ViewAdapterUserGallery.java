/*
 * Builds the pages of a photo gallery view pager and leaves the pager, tabs, title, empty view,
 * app bar and refresh handling to the base class. initTabs turns each NameIdTabsObject into a
 * UserGalleryTabFragment, passing its name, its id and the current event_id. detouchFragment
 * forwards to the base class with the support FragmentManager stored here.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.View;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithViewPager;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Fragments.UserGalleryTabFragment;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewAdapterUserGallery extends AbstractViewWithViewPager implements EntityView {


    int event_id;
    FragmentManager support;


    public ViewAdapterUserGallery(FragmentManager support, ViewPager viewPager, TabLayout tabLayout, Context context, FragmentManager fragmentManager, String title, int event_id, TextView empty_view, AppBarLayout appBarLayout, SwipeRefreshLayout swipeRefresh) {
        super(viewPager, tabLayout, context, fragmentManager, title, empty_view, appBarLayout , swipeRefresh);
        this.event_id = event_id;
         this.support = support;
    }

    /**
     * Only fragments built by later initTabs calls see the new value; fragments already created
     * keep the event id they were given.
     */
    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    @Override
    public void initTabs(ArrayList<NameIdTabsObject> data) {
        // A fresh map replaces any earlier tabs, and each key is the item's list position, so
        // three items give keys 0, 1 and 2; an empty list leaves the map empty.
        tabs = new HashMap<>();
        for (int i = 0; i < data.size(); i++)
            tabs.put(i, UserGalleryTabFragment.newInstance(data.get(i).getName(), data.get(i).getId(), event_id));
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        // Passes the support manager from the first constructor argument, not the fragmentManager
        // handed to the base class.
        detouchFragment(support , clearHistory);
    }
}
