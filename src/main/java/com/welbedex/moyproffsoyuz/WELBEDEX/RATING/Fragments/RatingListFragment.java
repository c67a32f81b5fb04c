/*
 * Shows a section's ratings in a list with swipe-to-refresh, using ViewRatingList as the view and
 * PresenterRatingList to drive it. onCreateView finds the layout's views first, because the view
 * object is built from them. The presenter is created and subscribed to the question URI only
 * while its field is null. It is then given the section id, attached to the view, and create()
 * runs. onDestroyView detaches the view so the next one can be attached.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Presenter.PresenterRatingList;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View.ViewRatingList;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import java.util.ArrayList;

public class RatingListFragment extends Fragment {
    RecyclerView recycler;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView no_data;
    LinearLayout rating_list_fragment;
    ViewRatingList viewRatingList;
    PresenterRatingList presenterRatingList;
    ScrollView scrollView;
    int section_id;
    String icon;

    /**
     * The list goes in as a parcelable ArrayList under "arraylist", next to the section id and
     * icon.
     */
    public static final RatingListFragment newInstance(ArrayList<Rating> data, int section_id, String icon) {
        RatingListFragment fragment = new RatingListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arraylist", data);
        bundle.putInt("section_id", section_id);
        bundle.putString("icon", icon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        section_id = getArguments().getInt("section_id");
        icon = getArguments().getString("icon");
        View view = inflater.inflate(R.layout.section_list_fragment, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        rating_list_fragment = (LinearLayout) view.findViewById(R.id.ll_list);
        no_data = (TextView) view.findViewById(R.id.tv_empty);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview_empty);
        // Called after all views are found, since init passes them straight into ViewRatingList.
        init(section_id);
        return view;
    }

    private void init(int section_id) {
        // The activity's support fragment manager is passed as both the first and the last
        // argument.
        viewRatingList = new ViewRatingList(getActivity().getSupportFragmentManager(), scrollView, swipeRefreshLayout, getActivity(), recycler, no_data, getActivity().getSupportFragmentManager());
        // Only the first view of this fragment instance creates and subscribes the presenter.
        if(presenterRatingList == null){
            presenterRatingList = new PresenterRatingList(getContext());
            presenterRatingList.subscrible(DownloadHelper.RATING_QUESTION_URI);
        }
        // The section id is set before create() so the presenter works on this section.
        presenterRatingList.setSection_id(section_id);
        presenterRatingList.setView(viewRatingList);
        presenterRatingList.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view; init attaches the new one on the next onCreateView.
        presenterRatingList.setView(null);
    }
}
