/*
 * Shows the tabs of a voting section in a RecyclerView, or an empty-state message when there are
 * none, and opens a chosen voting in a new fragment. The presenter calls createRecycler or
 * refreshRecycler, and both build a fresh VotingAdapterList from the list they get, so a refresh
 * replaces the adapter rather than updating it. Clicks and detaching both go through the support
 * fragment manager; the second manager is only handed to the base class.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Adapters.VotingAdapterList;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Fragments.MultiVotingItemFragment;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class ViewMultiVotingList extends AbstractViewWithRecycler implements EntityView {
    ScrollView scrollView;
    Context context;
    TextView empty_view;
    VotingAdapterList adapter;
    FragmentManager support;
    FragmentManager fragmentManager;
    String icon;

    /**
     * support and fragmentManager are kept apart: transactions and detaching use support, while
     * fragmentManager goes only to the base constructor.
     */
    public ViewMultiVotingList(FragmentManager support, ScrollView scrollView, SwipeRefreshLayout swipe, Context context, RecyclerView recyclerView, FragmentManager fragmentManager, TextView no_data_view, String icon) {
        super(scrollView, fragmentManager, context, swipe, recyclerView, no_data_view);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.scrollView = scrollView;
        this.support = support;
        this.empty_view = no_data_view;
        this.icon = icon;
    }

    public void createRecycler(ArrayList<NameIdTabsObject> data) {
        // The empty text is set on every call, so it is ready whichever branch runs.
        empty_view.setText(context.getString(R.string.not_voting_here));
        // An empty list goes to hideRecycler; a null list would throw a NullPointerException here.
        if (data.size() > 0) {
            showRecycler(data);
            scrollView.setVisibility(View.GONE);
        } else {
            hideRecycler();
        }
    }

    public void refreshRecycler(ArrayList<NameIdTabsObject> data) {
        createRecycler(data);
    }

    private void showRecycler(final ArrayList<NameIdTabsObject> data) {
        // A new adapter is built on each call, so the icon and the click listener are attached
        // again on every refresh.
        adapter = new VotingAdapterList(data, icon);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new VotingAdapterList.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String title) {
                // MainActivity.fab is a static field, so hiding it here affects the shared
                // floating button before the item screen opens.
                MainActivity.fab.setVisibility(View.GONE);
                // The clicked position and title go to the item fragment, which replaces the main
                // content area.
                support.beginTransaction().replace(
                        R.id.contentMain,
                        MultiVotingItemFragment.newInstance(title, position))
                        .addToBackStack("myStack")
                        .commit();
            }
        });
        // Setting a new adapter already makes the RecyclerView rebind every row.
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        no_data.setVisibility(View.GONE);
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        // Calls the base overload with the support manager, which is the same manager used to open
        // item fragments.
        detouchFragment(support, clearHistory);
    }
}
