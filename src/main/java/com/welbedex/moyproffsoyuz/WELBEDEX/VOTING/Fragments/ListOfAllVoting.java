/*
 * Reads the section's title, description, icon and id from the arguments and publishes the title
 * and description to MainActivity's shared info state. It then builds a ViewVotingList over the
 * inflated layout and binds it to a PresenterVotingList for that section. Each new view is
 * attached to the same presenter and detached again in onDestroyView. onResume restores the shared
 * toolbar and reloads the list.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Fragments;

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

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Presenter.PresenterVotingList;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View.ViewVotingList;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

/**
 * Lists the votings of one section, with a title, description and icon taken from the arguments.
 */
public class ListOfAllVoting extends Fragment {
    ScrollView scrollView;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recycler;
    PresenterVotingList presenterVotingList;
    LinearLayout ll_list;
    ViewVotingList viewVotingList;
    TextView empty_view;
    String title, icon, description;
    int id;

    /**
     * The values go into the arguments bundle, so they survive a recreation of the fragment. The
     * fragment must be created through this method.
     */
    public static final ListOfAllVoting newInstance(String title, int id, String description, String icon) {
        ListOfAllVoting f = new ListOfAllVoting();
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
        // getArguments is not checked for null, so a fragment made without newInstance fails here.
        title = getArguments().getString("title");
        description = getArguments().getString("description");
        icon = getArguments().getString("icon");
        id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.section_list_fragment, container, false);

        // Set before infoVisibility, so the info control reflects this section.
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        scrollView = (ScrollView) view.findViewById(R.id.scrollview_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        empty_view = (TextView) view.findViewById(R.id.tv_empty);
        init();
        return view;
    }

    private void init() {
        // The stored background colour must be a string that Color.parseColor accepts, such as
        // "#RRGGBB", or the call throws.
        ll_list.setBackgroundColor(Color.parseColor(MyApplication.getInstance()
                .getPrefManager().getBackgroundColorInSection()));

        // Gets both the activity's support fragment manager and this fragment's own manager, plus
        // the section icon.
        viewVotingList = new ViewVotingList(getActivity().getSupportFragmentManager(), scrollView, swipeRefreshLayout, getActivity(), recycler, getFragmentManager(), empty_view, icon);
        // The presenter outlives the view (back stack), so it subscribes once per fragment.
        if (presenterVotingList == null) {
            presenterVotingList = new PresenterVotingList(getContext(), id);
            presenterVotingList.subscrible(DownloadHelper.VOTES_OBSERVER_URI);
        }
        // The current view is attached before create, so create can fill it.
        presenterVotingList.setView(viewVotingList);
        presenterVotingList.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar widgets are shared through MainActivity and other screens change them, so
        // they are reset on every resume, for example when coming back from a voting.
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.fab.hide();
        MainActivity.infoVisibility();
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        // Reloads the votes on each return to this screen.
        presenterVotingList.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the destroyed views; the presenter itself stays with the fragment for the next
        // onCreateView.
        presenterVotingList.setView(null);
    }
}
