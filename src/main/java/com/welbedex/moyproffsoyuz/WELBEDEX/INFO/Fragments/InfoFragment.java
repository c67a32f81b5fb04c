/*
 * Hosts the tabs of one info section. onCreateView reads the title, section id and description
 * from the arguments, puts the title and description into MainActivity's static toolbar state, and
 * builds a ViewMainInfo around the pager, tabs, empty text and refresh layout. A PresenterMainInfo
 * is created once per fragment instance and subscribed to DownloadHelper.INFO_OBSERVER_URI. It
 * receives the section id and the new view before create is called. Destroying the view detaches
 * that view from the presenter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments;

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

import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Presenter.PresenterMainInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.View.ViewMainInfo;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class InfoFragment extends Fragment {

ViewPager viewPager;
TabLayout tabLayout;
ViewMainInfo viewAdapterInfo;
PresenterMainInfo presenterAdapterInfo;
String title;
String description;
    AppBarLayout appBarLayout;
int id;
    SwipeRefreshLayout swipeRefresh;
    TextView empty_view;

    /**
     * The description is stored under the key "tv_description", and onCreateView reads it back
     * with that same key.
     */
    public static final InfoFragment newInstance(String title, int id, String description){
        InfoFragment infoFragment = new InfoFragment();
            Bundle bundle = new Bundle(3);
            bundle.putInt("id", id);
            bundle.putString("title", title);
            bundle.putString("tv_description", description);
            infoFragment.setArguments(bundle);
        return infoFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getArguments().getString("title");
        id = getArguments().getInt("id");
        description = getArguments().getString("tv_description");
        View rootView = inflater.inflate(R.layout.info_fragment, container, false);
        // The retained instance keeps presenterAdapterInfo across configuration changes, so the
        // null check below creates and subscribes it only for the first view; later views rebind
        // it.
        setRetainInstance(true);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        // MainActivity's static title and description fields are assigned before infoVisibility
        // runs.
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

       appBarLayout = (AppBarLayout)rootView.findViewById(R.id.appBarLayout);
        empty_view = (TextView)rootView.findViewById(R.id.tv_empty);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpagerin_info);
        tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayoutin_info);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh);

        viewAdapterInfo = new ViewMainInfo(getActivity().getSupportFragmentManager(),viewPager, tabLayout, getContext(), getChildFragmentManager(),title, empty_view, appBarLayout,swipeRefresh);
        if (presenterAdapterInfo == null) {
            presenterAdapterInfo = new PresenterMainInfo(getContext());
            presenterAdapterInfo.subscrible(DownloadHelper.INFO_OBSERVER_URI);
        }
        // The section id and the current view are set on every view creation, before create, so a
        // recreated view replaces the old one before create runs.
        presenterAdapterInfo.setSectionId(id);
        presenterAdapterInfo.setView(viewAdapterInfo);
        presenterAdapterInfo.create();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's reference to the destroyed widgets while the retained fragment
        // waits for a new view.
        presenterAdapterInfo.setView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as this instance, so its observer goes with it.
        presenterAdapterInfo.unsubscrible();
    }
}
