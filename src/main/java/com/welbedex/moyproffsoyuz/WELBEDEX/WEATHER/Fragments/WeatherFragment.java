/*
 * Hosts the weather sections as tabs in a ViewPager. It reads title, id and description from its
 * arguments and updates MainActivity's shared toolbar and info fields. It passes the pager, tab
 * layout, empty label, app bar and swipe layout to ViewAdapterWeather. A PresenterAdapterWeather
 * subscribed to the weather observer URI is bound to that view for this section and started with
 * create(), and onDestroyView unbinds it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Presenter.PresenterAdapterWeather;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.View.ViewAdapterWeather;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class WeatherFragment extends Fragment {

    int id;

    TabLayout tabLayout;
    AppBarLayout appBarLayout;
    ViewPager viewPager;
    TextView empty_view;
    String title,description;

    ViewAdapterWeather viewAdapterWeather;
    PresenterAdapterWeather presenterAdapterWeather;

    SwipeRefreshLayout weather_SwipeRefreshLayout;

    /**
     * Puts title, id and description in the arguments under the keys that onCreateView reads back.
     */
    public static final WeatherFragment newInstance(String title, int id, String description)
    {
        WeatherFragment fragment = new WeatherFragment();
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("description", description);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        title= getArguments().getString("title");
        id= getArguments().getInt("id");
        description=getArguments().getString("description");

        View v = inflater.inflate(R.layout.weather_layout, container, false);

        // setRetainInstance keeps this instance across configuration changes. The presenter field
        // therefore survives, and the null check below skips creating and subscribing it again.
        setRetainInstance(true);
        // These are static fields and views on MainActivity. infoVisibility is called last, so
        // titleInfo and desdriptionInfo already hold this screen's values when it runs.
        MainActivity.toolbarTitle.setText(title);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo=title;
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.desdriptionInfo=description;
        MainActivity.infoVisibility();

        empty_view=(TextView)v.findViewById(R.id.tv_empty);
        appBarLayout=(AppBarLayout)v.findViewById(R.id.appBarLayout);
        viewPager=(ViewPager)v.findViewById(R.id.viewpager);
        tabLayout=(TabLayout)v.findViewById(R.id.tabLayout);

        weather_SwipeRefreshLayout=(SwipeRefreshLayout)v.findViewById(R.id.weather_SwipeRefreshLayout);

        // The adapter receives both the activity's FragmentManager and this fragment's child
        // FragmentManager. Its section id is set before the presenter binds to it.
        viewAdapterWeather=new ViewAdapterWeather(getActivity().getSupportFragmentManager(),viewPager,tabLayout,getContext(),getChildFragmentManager(),title,empty_view,appBarLayout,weather_SwipeRefreshLayout);
        viewAdapterWeather.setSection_id(id);

        if (presenterAdapterWeather==null){
            presenterAdapterWeather=new PresenterAdapterWeather(getContext());
            presenterAdapterWeather.subscrible(DownloadHelper.WEATHER_OBSERVER_URI);
        }

        // Each new view gets the section id and is bound before create() asks the presenter for
        // its data.
        presenterAdapterWeather.setSectionId(id);
        presenterAdapterWeather.setView(viewAdapterWeather);
        presenterAdapterWeather.create();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding stops presenter updates from reaching the destroyed pager views, and the
        // retained presenter is bound again on the next onCreateView.
        presenterAdapterWeather.setView(null);
    }
}
