/*
 * Shows the list of companies for one section. newInstance packs the section id, title,
 * description and icon into the fragment arguments, onCreateView reads them back and inflates the
 * layout, and init sets up the shared MainActivity toolbar, wraps the found widgets in a
 * ViewCompanySection and hands it to a PresenterCompanySection. Because the instance is retained,
 * the presenter survives view rebuilds: only the first init creates it and subscribes it to
 * DownloadHelper.SECTION_COMPANY_URI, and later calls just rebind the new view. onDestroyView
 * clears the presenter's view so it no longer refers to the destroyed widgets.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Presenter.PresenterCompanySection;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.View.ViewCompanySection;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class CompanySectionFragment extends AbstractFragment {
    PresenterCompanySection presenterCompany;
    ViewCompanySection viewCompany;
    ScrollView scrollview_empty;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout ll_members_list;
    TextView tv_empty;
    int section_id;
    String icon;
    String title;
    String description;

    /**
     * The keys written here ("id", "title", "icon", "description") must match the ones read in
     * onCreateView; id is stored as an int and read back with getInt.
     */
    public static final CompanySectionFragment newInstance(String title, int id, String description, String icon) {
        CompanySectionFragment fragment = new CompanySectionFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("icon", icon);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        icon = getArguments().getString("icon");
        title = getArguments().getString("title");
        section_id = getArguments().getInt("id");
        description = getArguments().getString("description");
        View view = inflater.inflate(R.layout.members_list_fragment, container, false);
        // Retaining the instance keeps presenterCompany across configuration changes, which is
        // what lets init reuse the existing presenter instead of building a new one.
        setRetainInstance(true);
        init(view);
        return view;
    }


    private void init(View view) {
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.fab.hide();
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();
        scrollview_empty = (ScrollView) view.findViewById(R.id.scrollview_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_company);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_members_list = (LinearLayout) view.findViewById(R.id.ll_members_list);
        // The preference value must be a colour string that Color.parseColor accepts, such as
        // "#RRGGBB"; an unparseable value throws IllegalArgumentException here.
        ll_members_list.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);

        // Built anew on every init because the widgets belong to the layout just inflated.
        viewCompany = new ViewCompanySection(getActivity().getSupportFragmentManager(), scrollview_empty, swipeRefreshLayout, getContext(), recyclerView, tv_empty, getFragmentManager(), section_id, icon);
        // Null only on the first creation; later view rebuilds skip this block, so the presenter
        // is never subscribed to the same URI twice.
        if (presenterCompany == null) {
            presenterCompany = new PresenterCompanySection(getContext());
            presenterCompany.subscrible(DownloadHelper.SECTION_COMPANY_URI);
        }
        // Set on every init, even for a reused presenter, because a retained presenter still holds
        // the previous section id and view.
        presenterCompany.setSection_id(section_id);
        presenterCompany.setView(viewCompany);
        presenterCompany.create();
    }

    @Override
    public String getName() {
        return "CategoryFragment ";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterCompany.setView(null);
    }

}
