/*
 * Fragment that shows the list of multi-votings for one id. It reads its arguments, publishes
 * title and description to MainActivity's static fields, and builds a ViewMultiVotingList that it
 * attaches to a PresenterMultiVotingList subscribed to the multi-votes observer URI. The presenter
 * is created only when absent, so it outlives view recreation while the fragment instance lives. A
 * fresh view is attached in each onCreateView and detached in onDestroyView. onResume restyles the
 * toolbar and asks the presenter to refresh.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Fragments;

import android.graphics.Color;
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

import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Presenter.PresenterMultiVotingList;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.View.ViewMultiVotingList;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class ListOfAllMultiVoting extends Fragment {
    ScrollView scrollView;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recycler;
    PresenterMultiVotingList presenterVotingList;
    LinearLayout rating_list_fragment;
    ViewMultiVotingList viewRatingList;
    TextView empty_view;
    String title, icon, description;
    int id;

    /**
     * Values go into the arguments Bundle so Android can restore them if it recreates the
     * fragment.
     */
    public static final ListOfAllMultiVoting newInstance(String title, int id, String description, String icon) {

        ListOfAllMultiVoting f = new ListOfAllMultiVoting();
        Bundle bdl = new Bundle();
        bdl.putString("title", title);
        bdl.putString("description", description);
        bdl.putString("icon", icon);
        bdl.putInt("id", id);

        f.setArguments(bdl);

        return f;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes the fragment was built through newInstance; without arguments, getArguments
        // returns null and this line throws.
        title = getArguments().getString("title");
        description = getArguments().getString("description");
        icon = getArguments().getString("icon");
        id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.section_list_fragment, container, false);

        // Sets MainActivity's shared static title and description before infoVisibility is called.
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        scrollView = (ScrollView) view.findViewById(R.id.scrollview_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        rating_list_fragment = (LinearLayout) view.findViewById(R.id.ll_list);
        empty_view = (TextView) view.findViewById(R.id.tv_empty);
        init();
        return view;
    }

    private void init() {
        // set background for the list
        rating_list_fragment.setBackgroundColor(Color.parseColor(MyApplication.getInstance()
                .getPrefManager().getBackgroundColorInSection()));

        // A new view object is built on every onCreateView. It gets both the activity's support
        // fragment manager and the manager that holds this fragment.
        viewRatingList = new ViewMultiVotingList(getActivity().getSupportFragmentManager(),  scrollView, swipeRefreshLayout, getActivity(), recycler, getFragmentManager(), empty_view, icon);
        // Creating and subscribing only when the presenter is null keeps a single subscription per
        // fragment instance across view recreation.
        if (presenterVotingList == null) {
            presenterVotingList = new PresenterMultiVotingList(getContext(), id);
            presenterVotingList.subscrible(DownloadHelper.MULTY_VOTES_OBSERVER_URI);
        }
        // The presenter is pointed at the newly built view before create runs, because the
        // previous view was detached in onDestroyView.
        presenterVotingList.setView(viewRatingList);
        presenterVotingList.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);

        MainActivity.toolbarTitle.setText(title);

        MainActivity.fab.hide();

        MainActivity.infoVisibility();

        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        // Runs on every resume, including the first one right after onCreateView.
        presenterVotingList.refresh();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the view keeps the presenter from holding on to destroyed widgets while the
        // fragment waits on the back stack.
        presenterVotingList.setView(null);
    }
}
