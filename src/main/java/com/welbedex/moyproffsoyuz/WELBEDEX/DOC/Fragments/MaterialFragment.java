/*
 * Builds the screen for one document section and connects it to the download data. newInstance
 * packs the section id, title, description and icon into the fragment arguments, and onCreateView
 * reads them back. onCreateView then updates the shared toolbar state held in static fields of
 * MainActivity and wires a fresh ViewTabDocs to a PresenterDocs. The presenter is created and
 * subscribed to DownloadHelper.DOCS_OBSERVER_URI only once per fragment object, but it gets a new
 * view on every onCreateView. onDestroyView clears that view again with setView(null).
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Fragments;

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

import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Presenter.PresenterDocs;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.View.ViewTabDocs;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class MaterialFragment extends Fragment {


    String title;
    String description;
    String icon;
    int section_id;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView empty_view;
    PresenterDocs presenterAdapterDocs;
    ViewTabDocs viewAdapterDocs;

    SwipeRefreshLayout swipeRefresh;
    AppBarLayout appBarLayout;

    /**
     * The keys written here must match the ones read in onCreateView. The 3 passed to Bundle is
     * only an initial capacity, so the fourth entry still fits because the Bundle grows.
     */
    public static final MaterialFragment newInstance(String title, int id, String description, String icon) {
        MaterialFragment f = new MaterialFragment();
        Bundle bdl = new Bundle(3);
        bdl.putInt("section_id", id);
        bdl.putString("title", title);
        bdl.putString("icon", icon);
        bdl.putString("description", description);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way, and these reads would then throw a NullPointerException.
        title = getArguments().getString("title");
        section_id = getArguments().getInt("section_id");
        description = getArguments().getString("description");
        icon = getArguments().getString("icon");

        View view = inflater.inflate(R.layout.programs_fragment, container, false);
        // Because the instance is retained across configuration changes, presenterAdapterDocs can
        // already be set on a later onCreateView, and the null check below then skips a second
        // subscription.
        setRetainInstance(true);
        // These calls write static MainActivity members, so MainActivity must have initialised
        // btn_back, logo_in_app_bar and toolbarTitle before this fragment's view is created.
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        empty_view = view.findViewById(R.id.tv_empty);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabLayout);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);


        // The view wrapper is rebuilt each time because it holds widgets from the layout just
        // inflated; it receives both the activity's fragment manager and this fragment's child
        // fragment manager.
        viewAdapterDocs = new ViewTabDocs(getActivity().getSupportFragmentManager(), viewPager, tabLayout,  getContext(), getChildFragmentManager(), title, empty_view, appBarLayout, swipeRefresh, icon);
        if (presenterAdapterDocs == null) {
            presenterAdapterDocs = new PresenterDocs(getContext());
            presenterAdapterDocs.subscrible(DownloadHelper.DOCS_OBSERVER_URI);
        }

        // The section id and the view are set before create(), so create() runs against the
        // current section and the new widgets.
        presenterAdapterDocs.setSectionId(section_id);
        presenterAdapterDocs.setView(viewAdapterDocs);
        presenterAdapterDocs.create();

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterAdapterDocs.setView(null);

    }


}
