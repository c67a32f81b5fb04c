/*
 * Builds the tournament screen as a ViewPager of TabTournament fragments, one per
 * NameIdTabsObject, linked to a TabLayout and coloured from the preference manager. createTabs
 * must run first, because it creates the pager adapter that updateTabs later refills with a new
 * tab map. When a tab is selected, the listener sets ViewTournament's static current_position,
 * resets current_game on a real tab change and asks that tab's ViewTournament to rebuild its
 * lists. Both createTabs and updateTabs show the empty view and swipe layout when there are no
 * tabs and hide them otherwise.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithViewPager;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Adaptors.TabFragmentAdapterForViewPager;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Adaptors.GameAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments.TabTournament;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewTournamentRoot extends AbstractViewWithViewPager implements EntityView {
    public Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    AppBarLayout appBarLayout;
    public String title,colorPrimary;
    FragmentManager fragmentManager,supportFragmentManager;
    TabFragmentAdapterForViewPager adapter;
    TextView empty_view;
    ViewPager viewPager;
    int sectionId;
    TabLayout tabLayout;
    public Map<Integer, AbstractFragment> tabs;
    /**
     * Must be set before createTabs or updateTabs, since initTabs passes it to every new tab
     * fragment.
     */
    public void setSectionId(int sectionId){
        this.sectionId=sectionId;
    }
    public ViewTournamentRoot(FragmentManager supportFragmentManager, ViewPager viewPager1, TabLayout tabLayout1, Context c, FragmentManager fragmentManager1, String activityTitle, TextView emptyView, AppBarLayout mAppBarLayout, SwipeRefreshLayout swipeRefreshLayout1) {
        super(viewPager1,tabLayout1,c,fragmentManager1,activityTitle,emptyView,mAppBarLayout,swipeRefreshLayout1);
        fragmentManager=fragmentManager1;
        this.supportFragmentManager=supportFragmentManager;
        swipeRefreshLayout=swipeRefreshLayout1;
        empty_view=emptyView;
        appBarLayout=mAppBarLayout;
        title=activityTitle;
        viewPager=viewPager1;
        tabLayout=tabLayout1;
        context=c;

    }

    @Override
    public void initTabs(ArrayList<NameIdTabsObject> data) {
        // A new map each call, keyed by position 0..n-1, so tabs from earlier data are not kept.
        tabs=new HashMap<>();
        for(int i=0;i<data.size();i++){
            // The last argument i is the tab's position, the same index the selection listener
            // stores in ViewTournament.current_position.
            tabs.put(i, TabTournament.newInstance(data.get(i).getName(),data.get(i).getId(),sectionId,i));
        }
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        // Delegates to the inherited overload using the support fragment manager rather than the
        // one the pager adapter uses.
        detouchFragment(supportFragmentManager , clearHistory);
    }

    @Override
    public void createTabs(ArrayList<NameIdTabsObject> data) {
        initTabs(data);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        // The same colour is given for normal and selected text, so tabs differ only by the
        // indicator; Color.parseColor throws IllegalArgumentException if a stored colour string
        // cannot be parsed.
        tabLayout.setTabTextColors(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        viewPager.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));

        // Pull-to-refresh reloads through the inherited runRetrofitUp.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runRetrofitUp();
            }
        });
        adapter=new TabFragmentAdapterForViewPager(fragmentManager,tabs);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                MainActivity.fab.setVisibility(View.GONE);
                viewPager.setCurrentItem(tab.getPosition());
                Log.d("tab.getPosition()","getPosition " + tab.getPosition());
                // Gets the fragment for the chosen position from the pager adapter so its
                // ViewTournament can be rebuilt.
                TabTournament tabTournament=(TabTournament) viewPager.getAdapter().instantiateItem(viewPager,tab.getPosition());
                // Switching to a different tab starts it at the first play type; reselecting the
                // same position keeps the stored current_game.
                if(ViewTournament.current_position!=tab.getPosition()){
                    ViewTournament.current_game=0;
                    GameAdapter.row_index=0;
                }
                // Set before showRecycler, so the rebuilt view sees its own position as the
                // selected one and restores current_game.
                ViewTournament.current_position=tab.getPosition();
                // A NullPointerException from this call chain is printed and the tab change still
                // completes.
                try{
                tabTournament.getViewTournament().showRecycler();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With no tabs the empty message and swipe layout are shown, so the user can still pull to
        // refresh.
        if(tabLayout.getTabCount()==0){
            if(swipeRefreshLayout!=null)swipeRefreshLayout.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.VISIBLE);
        }else{
            if(swipeRefreshLayout!=null)swipeRefreshLayout.setVisibility(View.GONE);
            empty_view.setVisibility(View.GONE);
        }
        changeTabsFont("ip.ttf");
        tabLayout.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        // On API levels below 20 the first tab's list is rebuilt once, 100 ms after setup, on the
        // current thread's Handler.
        if(Build.VERSION.SDK_INT < 20){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    TabTournament tabTournament=(TabTournament) viewPager.getAdapter().instantiateItem(viewPager,0);
                    try{
                        tabTournament.getViewTournament().showRecycler();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void updateTabs(ArrayList<NameIdTabsObject> data) {
        // Relies on the adapter created in createTabs; the new map replaces the adapter's tabs and
        // notifyDataSetChanged lets the pager and tabs rebuild.
        initTabs(data);
        adapter.setTabs(tabs);
        adapter.notifyDataSetChanged();
        changeTabsFont("ip.ttf");
        // Tab count is checked after the refresh so the empty state matches the new data.
        if(tabLayout.getTabCount()==0){
            if(swipeRefreshLayout!=null)swipeRefreshLayout.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.VISIBLE);
        }else{
            if(swipeRefreshLayout!=null)swipeRefreshLayout.setVisibility(View.GONE);
            empty_view.setVisibility(View.GONE);
        }
    }
}
