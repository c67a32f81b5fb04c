/*
 * Shows the categories of one section. newInstance packs the title, id, description and icon into
 * arguments, and onCreateView unpacks them and inflates members_list_fragment. init then updates
 * MainActivity's static toolbar widgets and wires a fresh ViewCategory to a PresenterCategory. The
 * presenter is built and subscribed to three DownloadHelper URIs only once per retained fragment
 * instance. Each new layout only rebinds the view and section id before create(). onDestroyView
 * hands the presenter a null view once the layout is gone.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Fragments;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Presenter.PresenterCategory;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.View.ViewCategory;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class CategoryFragment extends AbstractFragment {
    String title;
    int section_id;
    String description;
    ViewCategory viewCompany;
    LinearLayout ll_members_list;
    PresenterCategory presenterCategory;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    ScrollView scrollview_empty;
    TextView tv_empty;
    String icon;

    /**
     * The keys "id", "title", "icon" and "description" must match the ones read back in
     * onCreateView.
     */
    public static final CategoryFragment newInstance(String title,
                                                     int id, String description, String icon) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle(3);
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("icon", icon);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        icon= getArguments().getString("icon");
        title = getArguments().getString("title");
        section_id = getArguments().getInt("id");
        description = getArguments().getString("description");

        View view = inflater.inflate(R.layout.members_list_fragment, container, false);
        // Retaining the instance keeps presenterCategory across configuration changes, which is
        // why init can skip building and subscribing it again.
        setRetainInstance(true);
        init(view);
        return view;
    }


    private void init(View view) {
        // These MainActivity widgets are static and shared by every screen. This one shows the
        // title and back button and hides the FAB and logo.
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(this.title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.fab.hide();
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        // The title and description are stored on MainActivity before infoVisibility is called.
        MainActivity.titleInfo= title;
        MainActivity.desdriptionInfo= description;
        MainActivity.infoVisibility();
        recyclerView = view.findViewById(R.id.recycler);
        ll_members_list= (LinearLayout) view.findViewById(R.id.ll_members_list);
        ll_members_list.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_company);
        scrollview_empty = (ScrollView) view.findViewById(R.id.scrollview_empty);

        // A new ViewCategory is built every time, because the widgets it holds belong to the
        // layout just inflated.
        viewCompany = new ViewCategory(getActivity().getSupportFragmentManager(), scrollview_empty, swipeRefreshLayout, getContext(), recyclerView, tv_empty, getFragmentManager(), section_id, icon);
        if (presenterCategory == null) {
            presenterCategory = new PresenterCategory(getContext());
            presenterCategory.subscrible(DownloadHelper.CATEGORIES_URI);
            presenterCategory.subscrible(DownloadHelper.MEMBER_LIST_URI);
            presenterCategory.subscrible(DownloadHelper.MEMBERS_OBSERVER_URI);
        }
        // The section id and view must be set before create() runs.
        presenterCategory.setSection_id(section_id);
        presenterCategory.setView(viewCompany);
        presenterCategory.create();
    }

    @Override
    public String getName() {
        // The returned name includes a trailing space.
        return "CategoryFragment ";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterCategory.setView(null);
    }
}
