/*
 * Fills the tabbed gallery screen. Each tab entry from the model becomes a GalleryTabFragment
 * built from its name and id, keyed by its position in the list. The pager, tab strip, empty text,
 * app bar and swipe control go to AbstractViewWithViewPager, where the tabs map is declared.
 * Detaching uses the support fragment manager passed as the first constructor argument, not the
 * one given to the base class.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.View;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithViewPager;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Fragments.GalleryTabFragment;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewMainGallery extends AbstractViewWithViewPager implements EntityView {

    int event_id;
    FragmentManager support;


    public ViewMainGallery(FragmentManager support, ViewPager vp_gallery, TabLayout tab_layoutin_gallery, Context context, FragmentManager fragmentManager, String title, int event_id, TextView tv_empty, AppBarLayout appBarLayout, SwipeRefreshLayout swipeRefresh) {
        super(vp_gallery, tab_layoutin_gallery, context, fragmentManager, title, tv_empty,appBarLayout,swipeRefresh);
        this.event_id = event_id;
        this.support = support;

    }

    public void setEvent_id(int id){
        event_id = id;
    }

    @Override
    public void initTabs(ArrayList<NameIdTabsObject> data) {
        // A fresh map replaces any earlier one, so tabs dropped from the data do not survive a
        // reload. For three entries the keys are 0, 1 and 2, in list order.
        this.tabs = new HashMap<>();
        for (int i =0; i<data.size();i++) {
            tabs.put(i, GalleryTabFragment.newInstance(data.get(i).getName(), data.get(i).getId()));
        }
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment(support,clearHistory);
    }






}
