/*
 * Shows a voting list as RecyclerView rows built by VotingAdapterList, or an empty-state message
 * when there are none, and opens a VotingItemFragment when a row is tapped. PresenterVotingList
 * drives it through createRecycler and refreshRecycler, and through detouchFragment when the
 * section no longer exists.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Adapters.VotingAdapterList;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Fragments.VotingItemFragment;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class ViewVotingList extends AbstractViewWithRecycler implements EntityView {

    ScrollView scrollView;
    /**
     * support performs the item navigation and the detach, while fragmentManager is only stored
     * and handed to the superclass.
     */
    FragmentManager support, fragmentManager;
    VotingAdapterList adapter;
    Context context;
    TextView empty_view;
    String icon;
    public ViewVotingList(FragmentManager support, ScrollView scrollView, SwipeRefreshLayout refreshLayout,
                          Context context, RecyclerView recycler, FragmentManager fragmentManager,
                          TextView empty_view,String icon) {
        super(scrollView, fragmentManager, context, refreshLayout,recycler,empty_view);
        this.context=context;
        this.fragmentManager=fragmentManager;
        this.scrollView=scrollView;
        this.support=support;
        this.empty_view=empty_view;
        this.icon=icon;
    }

    public void createRecycler(ArrayList<NameIdTabsObject> data) {
        // The empty-state text is set on every call, before the size check, so it is ready
        // whichever branch runs.
        empty_view.setText(context.getString(R.string.not_voting_here));
        if(data.size()>0){

            showRecycler(data);
            // The ScrollView is hidden only when there are rows; in the empty branch its state is
            // left to hideRecycler.
            scrollView.setVisibility(View.GONE);

        }
        else {
            hideRecycler();
        }
    }


    public void refreshRecycler(ArrayList<NameIdTabsObject> data) {
        // A refresh is a full rebuild: a new adapter, layout manager and click listener are
        // created each time.
        createRecycler(data);
    }

    private void showRecycler(ArrayList<NameIdTabsObject> data) {
        adapter=new VotingAdapterList(data,icon);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new VotingAdapterList.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String url) {
                MainActivity.fab.setVisibility(View.GONE);
                // The item screen replaces whatever is in contentMain and goes on the back stack
                // under "myStack", so back returns to this list; url and position come from the
                // adapter's click callback.
                support.beginTransaction().replace(R.id.contentMain, VotingItemFragment.newInstance(url,position)).addToBackStack("myStack").commit();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        no_data.setVisibility(View.GONE);
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment(support,clearHistory);
    }
}
