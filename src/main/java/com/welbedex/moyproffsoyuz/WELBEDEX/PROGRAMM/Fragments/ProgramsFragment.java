/*
 * Shows the program screen for one section. It reads the section id, title and description from
 * its arguments and points the activity's shared static toolbar widgets at that section. It then
 * wraps the layout's pager, tabs, empty text, app bar and refresh control in a ViewProgrammRoot. A
 * PresenterAdapterProgramm is created and subscribed to DownloadHelper.PROGRAMM_OBSERVER_URI only
 * once per retained instance, and it is given the section id and that view before create() is
 * called. When the view is destroyed, the presenter stays with the fragment but is handed a null
 * view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments;

import android.graphics.Color;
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

import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterAdapterProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewProgrammRoot;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class ProgramsFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    PresenterAdapterProgramm presenterAdapterProgramm;
    AppBarLayout appBarLayout;
    String title, desсription;
    TextView empty_view;
    ViewProgrammRoot viewAdapterProgramm;
    SwipeRefreshLayout swipeRefresh;
    //EVENT_ID
    private int section_id;

    /**
     * The three values are stored as arguments rather than fields, so the framework can restore
     * them when it recreates the fragment; onCreateView reads them back under the same keys.
     */
    public static final ProgramsFragment newInstance(String title, int section_id, String description) {
        ProgramsFragment f = new ProgramsFragment();
        // 3 is only the initial capacity, matching the three entries put below.
        Bundle bundle = new Bundle(3);
        bundle.putInt("section_id", section_id);
        bundle.putString("title", title);
        bundle.putString("description", description);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getArguments().getString("title");
        section_id = getArguments().getInt("section_id");
        desсription = getArguments().getString("description");
        View v = inflater.inflate(R.layout.programs_fragment, container, false);
        // MainActivity exposes these widgets as static fields shared by every screen, so this
        // fragment sets them on entry. The title and description are also copied into static
        // fields before infoVisibility() runs.
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = desсription;
        MainActivity.infoVisibility();
        // Retaining the instance across configuration changes keeps presenterAdapterProgramm
        // alive, which is why it is only created and subscribed while still null.
        setRetainInstance(true);
        empty_view = (TextView) v.findViewById(R.id.tv_empty);
        appBarLayout = (AppBarLayout) v.findViewById(R.id.appBarLayout);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
        // The indicator colour comes from a stored string, and Color.parseColor throws
        // IllegalArgumentException if that string is not a recognised colour format.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        viewAdapterProgramm = new ViewProgrammRoot(getActivity().getSupportFragmentManager(), viewPager, tabLayout, getContext(), getChildFragmentManager(), title,
                empty_view, appBarLayout, swipeRefresh);
        viewAdapterProgramm.setEvent_id(section_id);
        if (presenterAdapterProgramm == null) {
            presenterAdapterProgramm = new PresenterAdapterProgramm(getContext());
            presenterAdapterProgramm.subscrible(DownloadHelper.PROGRAMM_OBSERVER_URI);
        }
        // The section id and view are set on every view creation, including when a retained
        // presenter is reused, and both must be in place before create().
        presenterAdapterProgramm.setSectionId(section_id);
        presenterAdapterProgramm.setView(viewAdapterProgramm);
        presenterAdapterProgramm.create();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is always non-null here because onCreateView creates it. Passing null
        // replaces the view it was given, while the retained presenter lives on.
        presenterAdapterProgramm.setView(null);
    }
}
