/*
 * Hosts the tabbed pager for one tournament section. The arguments carry the section id, title,
 * description and icon, and the title and description are copied into the activity's shared
 * toolbar and info fields. A ViewTournamentRoot is then built around the pager, the tab strip, the
 * empty label and the swipe refresh. Because the instance is retained, one
 * PresenterAdapterTournament survives view recreation: it is subscribed to the tournament observer
 * URI once, receives the section id and the current view on every onCreateView, and is started
 * with create(). onDestroyView clears its view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments;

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

import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter.PresenterAdapterTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewTournamentRoot;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class TournamentFragment extends Fragment {
    ViewPager viewPager;
    TabLayout tabLayout;
    SwipeRefreshLayout swipeRefresh;
    TextView empty_view;
    AppBarLayout appBarLayout;
    ViewTournamentRoot viewAdapterProgramm;
    PresenterAdapterTournament presenterAdapterProgramm;
    String icon, title,description;
    private int section_id;

    /**
     * All four values go into the arguments so that onCreateView can rebuild the screen from them
     * after recreation.
     */
    public static final TournamentFragment newInstance(String title, int section_id, String description, String icon) {
        TournamentFragment f = new TournamentFragment();
        Bundle bdl = new Bundle(3);
        bdl.putInt("section_id", section_id);
        bdl.putString("title", title);
        bdl.putString("icon",icon);
        bdl.putString("description",description);
        f.setArguments(bdl);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        icon = getArguments().getString("icon");
        title = getArguments().getString("title");
        section_id = getArguments().getInt("section_id");
        description = getArguments().getString("description");




        View view = inflater.inflate(R.layout.programs_fragment, container,
                false);

        // These MainActivity fields are static and shared by every screen, so the title and
        // description set here stay until another fragment overwrites them; infoVisibility() is
        // called only after both are assigned.
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);

        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        // Retaining the instance keeps presenterAdapterProgramm alive across configuration
        // changes, which lets the null check below reuse it instead of subscribing again.
        setRetainInstance(true);
        empty_view = view.findViewById(R.id.tv_empty);
        appBarLayout = view.findViewById(R.id.appBarLayout);


        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabLayout);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        // Color.parseColor throws IllegalArgumentException when the stored preference is not a
        // colour string in a form such as "#RRGGBB".
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(MyApplication.getInstance().getPrefManager()
                .getColorTextOnPrimary()));

        viewAdapterProgramm = new ViewTournamentRoot(getActivity().getSupportFragmentManager(),
                viewPager,tabLayout,getContext(),getChildFragmentManager(),
                title,empty_view,appBarLayout, swipeRefresh);

        // The section id is set on the view right after construction, before the presenter is
        // attached to it.
        viewAdapterProgramm.setSectionId(section_id);

        if (presenterAdapterProgramm == null) {
            presenterAdapterProgramm = new PresenterAdapterTournament(getContext());
            presenterAdapterProgramm.subscrible(DownloadHelper.TOURNAMENT_OBSERVER_URI);
        }
        presenterAdapterProgramm.setSectionId(section_id);
        presenterAdapterProgramm.setView(viewAdapterProgramm);
        presenterAdapterProgramm.create();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the view built for the destroyed layout; the next onCreateView attaches a fresh
        // one to the same presenter.
        presenterAdapterProgramm.setView(null);
    }
}
