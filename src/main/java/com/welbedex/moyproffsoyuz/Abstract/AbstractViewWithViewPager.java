/*
 * Base for tabbed screens. A subclass fills the tabs map in initTabs, and createTabs then builds a
 * TabFragmentAdapterForViewPager over that map, links the ViewPager and TabLayout, colors them
 * from PrefManager values and toggles the empty view. updateTabs reuses the adapter made by
 * createTabs, so createTabs must run first. Pull-to-refresh starts RetrofitUp, and also
 * WeatherRetrofit when the Weather flag is 1.
 */
package com.welbedex.moyproffsoyuz.Abstract;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Adaptors.TabFragmentAdapterForViewPager;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet.WeatherRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.util.ArrayList;
import java.util.Map;

public abstract class AbstractViewWithViewPager  {
    public Context context;
    public String title;
    public String colorPrimary;
    /**
     * Not assigned in this class; each initTabs implementation must set it before createTabs or
     * updateTabs hands it to the adapter.
     */
    public Map<Integer,AbstractFragment> tabs;
    SwipeRefreshLayout swipeRefreshLayout;
    TabFragmentAdapterForViewPager adapter;
    ViewPager viewPager;
    FragmentManager fragmentManager;
    TextView empty_view;
    AppBarLayout appBarLayout;
    TabLayout tabLayout;
    /**
     * Only the value 1 makes runRetrofitUp also start WeatherRetrofit; the default 0 and any other
     * value skip it.
     */
    int Weather=0;
    public abstract void initTabs(ArrayList<NameIdTabsObject> Tabs);

    public AbstractViewWithViewPager(ViewPager viewPager, TabLayout tabLayout, Context context, FragmentManager fragmentManager, String title,TextView empty_view,AppBarLayout appBarLayout,SwipeRefreshLayout swipeRefreshLayout) {
        this.empty_view=empty_view;
        this.appBarLayout=appBarLayout;
        this.viewPager=viewPager;
        this.tabLayout=tabLayout;
        this.context =context;
        this.fragmentManager=fragmentManager;
        this.title=title;
        this.swipeRefreshLayout=swipeRefreshLayout;
        colorPrimary = MyApplication.getInstance().getPrefManager().getColorPrimary();
    }
    /**
     * Differs from the first constructor only by setting the Weather flag.
     */
    public AbstractViewWithViewPager(ViewPager viewPager, TabLayout tabLayout, Context context, FragmentManager fragmentManager, String title,TextView empty_view,AppBarLayout appBarLayout,SwipeRefreshLayout swipeRefreshLayout,int Weather) {
        this.empty_view=empty_view;
        this.appBarLayout=appBarLayout;
        this.viewPager=viewPager;
        this.tabLayout=tabLayout;
        this.context =context;
        this.fragmentManager=fragmentManager;
        this.title=title;
        this.Weather=Weather;
        this.swipeRefreshLayout=swipeRefreshLayout;
        colorPrimary = MyApplication.getInstance().getPrefManager().getColorPrimary();
    }

    public void runRetrofitUp(){
        RetrofitUp myRetrofitUp=new RetrofitUp(swipeRefreshLayout,context,fragmentManager);
        myRetrofitUp.execute();
        // With Weather 1 both tasks start on the same pull; with 0 only RetrofitUp runs.
        if(Weather==1){
            WeatherRetrofit weatherRetrofitup=new WeatherRetrofit(swipeRefreshLayout,context,fragmentManager);
            weatherRetrofitup.execute();
        }


    }



    public void  createTabs(ArrayList<NameIdTabsObject> tabNodeTitles){

        initTabs(tabNodeTitles);

        // Each PrefManager color is a string passed to Color.parseColor, which throws
        // IllegalArgumentException on an unparseable value.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        // Normal and selected tab text get the same color, so only the indicator marks the
        // selected tab.
        tabLayout.setTabTextColors(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()),Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));



        viewPager.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));

        // The listener is attached here rather than in a constructor, so pull-to-refresh works
        // only after createTabs has run.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               runRetrofitUp();
            }

        });

        // Reads the tabs map that initTabs has just filled.
        adapter = new TabFragmentAdapterForViewPager(fragmentManager,tabs);
        adapter.notifyDataSetChanged();

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Called after setAdapter, so the tabs are created from the adapter's pages and
        // getTabCount below reflects them.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab selection hides the static MainActivity.fab before moving the pager to
                // that tab's position.
                MainActivity.fab.setVisibility(View.GONE);
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With zero tabs the swipe layout, when present, and the empty view become visible; with
        // one or more tabs both are hidden.
        if(tabLayout.getTabCount()==0){
            if(swipeRefreshLayout!=null){
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            empty_view.setVisibility(View.VISIBLE);
        }
        else{
            if(swipeRefreshLayout!=null){
                swipeRefreshLayout.setVisibility(View.GONE);
            }

            empty_view.setVisibility(View.GONE);
        }
        // The font is loaded from the app's assets under this file name.
        changeTabsFont("ip.ttf");
        tabLayout.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        // The flag acts once: after goToToday runs it is reset to false, so later createTabs calls
        // leave the pager on its default page.
        if(Constants.IS_SHOW_TODAY_PROGMAMS){
            goToToday(tabNodeTitles,viewPager);
            Constants.IS_SHOW_TODAY_PROGMAMS=false;
        }
    }
    public void updateTabs(ArrayList<NameIdTabsObject> tabNodeTitles){
       //TODO придумать как обновлять
        initTabs(tabNodeTitles);
        // Gives the existing adapter the map that initTabs just rebuilt; adapter is still null if
        // createTabs has not run.
        adapter.setTabs(tabs);
        adapter.notifyDataSetChanged();
        changeTabsFont("ip.ttf");

        // Repeats the empty-state toggle from createTabs, using the tab count after the update.
        if(tabLayout.getTabCount()==0){
            if(swipeRefreshLayout!=null){
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            empty_view.setVisibility(View.VISIBLE);
        }
        else{
            if(swipeRefreshLayout!=null){
                swipeRefreshLayout.setVisibility(View.GONE);
            }

            empty_view.setVisibility(View.GONE);
        }




    }

    /**
     * Empty here; subclasses can override it, and createTabs calls it only while
     * Constants.IS_SHOW_TODAY_PROGMAMS is true.
     */
    public void goToToday(ArrayList<NameIdTabsObject> Tabs,ViewPager pager){

    }


    protected void detouchFragment(FragmentManager supportM,boolean clearHistory){
        if(clearHistory){
            for(int i=0;i<supportM.getBackStackEntryCount();i++){
                supportM.popBackStack();
            }
        }
        supportM.beginTransaction()
                .replace(R.id.contentMain, new MainFragment())
                .commitAllowingStateLoss();

    }
    public void changeTabsFont(String font) {

        // Treats the TabLayout's first child as a ViewGroup of tab views that are themselves
        // ViewGroups; any other child type makes these casts throw ClassCastException.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                // Each TextView inside a tab is upper-cased, given the asset font and set to 40sp;
                // a new Typeface is created from assets for each one.
                if (tabViewChild instanceof TextView) {

                    ((TextView) tabViewChild).setText(((TextView) tabViewChild).getText().toString().toUpperCase());
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(context.getAssets(), font));
                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

                }
            }
        }
    }
}
