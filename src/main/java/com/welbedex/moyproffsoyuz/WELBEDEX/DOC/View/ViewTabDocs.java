/*
 * Builds the tabs of a document section as one TabDoc fragment per NameIdTabsObject, each given
 * the tab's name, its id and the icon string passed to the constructor. Detaching uses the first
 * fragment manager argument, which is kept apart from the one handed to the superclass.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.View;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithViewPager;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Fragments.TabDoc;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewTabDocs extends AbstractViewWithViewPager implements EntityView {
	FragmentManager support;
	String icon;


	public ViewTabDocs(FragmentManager androidSupportFragmentManager, ViewPager viewPager,
					   TabLayout tabLayout, Context context, FragmentManager supportFragmentManager, String name,
					   TextView noInformation, AppBarLayout appBarLayout, SwipeRefreshLayout swipe,String icon) {
		super(viewPager, tabLayout, context, supportFragmentManager, name, noInformation, appBarLayout, swipe);
		this.support=androidSupportFragmentManager;
		this.icon=icon;
	}

	@Override
	public void initTabs(ArrayList<NameIdTabsObject> data){
		// A fresh map replaces any earlier one and is keyed by list position, so three entries
		// give keys 0, 1 and 2.
		tabs=new HashMap<>();
		for(int i=0;i<data.size();i++){
			tabs.put(i, TabDoc.newInstance(data.get(i).getName(),data.get(i).getId(),icon));
		}
	}
	@Override
	public void detouchFragment(boolean clearHistory) {
		// Passes the stored support manager to the inherited two-argument detouchFragment.
		detouchFragment(support,clearHistory);
	}
}
