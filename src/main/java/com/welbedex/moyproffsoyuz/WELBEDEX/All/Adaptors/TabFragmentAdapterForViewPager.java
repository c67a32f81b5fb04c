package com.welbedex.moyproffsoyuz.WELBEDEX.All.Adaptors;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;

import java.util.Map;

/**
 * Pages of a tabbed screen: tab i is tabs.get(i), titled with its fragment's title. After setTabs
 * every page is built again from the new map.
 */
public class TabFragmentAdapterForViewPager extends FragmentStatePagerAdapter {
    private Map<Integer, AbstractFragment> tabs;

    public TabFragmentAdapterForViewPager(FragmentManager fm, Map<Integer, AbstractFragment> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    public void setTabs(Map<Integer, AbstractFragment> tabs) {
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
