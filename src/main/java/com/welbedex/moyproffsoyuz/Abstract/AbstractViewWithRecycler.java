/*
 * Base for list screens built around a RecyclerView, an empty-state TextView and an optional
 * ScrollView. The two constructors that take a SwipeRefreshLayout wire each pull-to-refresh to a
 * new RetrofitUp task built from that layout, the context and the fragment manager. The
 * three-argument constructor leaves those fields null and installs no refresh listener.
 * hideRecycler swaps the list for the empty text, and detouchFragment can clear the back stack and
 * puts MainFragment in the main container.
 */
package com.welbedex.moyproffsoyuz.Abstract;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

public abstract class AbstractViewWithRecycler {
    public RecyclerView recyclerView;
    public TextView no_data;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FragmentManager fragmentManager;
    private Context context;
    private ScrollView scrollView;

    /**
     * Sets no refresh listener, so swipeRefreshLayout, fragmentManager and context stay null.
     */
    public AbstractViewWithRecycler(ScrollView scrollView, RecyclerView recyclerView, TextView no_data) {
        this.recyclerView=recyclerView;
        this.no_data=no_data;
        this.scrollView = scrollView;
    }


    public AbstractViewWithRecycler(ScrollView scrollView, FragmentManager fragmentManager, Context context, SwipeRefreshLayout srl, RecyclerView recycler, TextView no_data) {
        recyclerView=recycler;
        this.no_data=no_data;
        swipeRefreshLayout=srl;
        this.context =context;
        this.fragmentManager=fragmentManager;
        this.scrollView = scrollView;

        // The SwipeRefreshLayout must be non-null here because the listener is set during
        // construction.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runRetrofitUp();
            }

        });
    }

    /**
     * Same as the previous constructor but without a ScrollView, so scrollView stays null and
     * hideRecycler skips it.
     */
    public AbstractViewWithRecycler(FragmentManager fragmentManager, Context context, SwipeRefreshLayout srl, RecyclerView recycler, TextView no_data) {
        recyclerView=recycler;
        this.no_data=no_data;
        swipeRefreshLayout=srl;
        this.context =context;
        this.fragmentManager=fragmentManager;

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runRetrofitUp();
            }

        });
    }

    private void runRetrofitUp(){
        RetrofitUp myRetrofitUp=new RetrofitUp(swipeRefreshLayout,context,fragmentManager);
        myRetrofitUp.execute();
    }

    public void hideRecycler(){
        recyclerView.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
        // scrollView is null when the object was built by a constructor that does not take one.
        if(scrollView!=null){
            scrollView.setVisibility(View.VISIBLE);
        }

    }

    protected void detouchFragment(FragmentManager supportM,boolean clearHistory){
        if(clearHistory){
            // popBackStack only queues the pop, so the count does not fall during this loop. One
            // pop is queued per entry: 3 entries give 3 queued pops.
            for(int i=0;i<supportM.getBackStackEntryCount();i++){
                supportM.popBackStack();
            }
        }
        // commitAllowingStateLoss lets the replace go through even after the host state was saved,
        // where commit would throw.
        supportM.beginTransaction()
                .replace(R.id.contentMain, new MainFragment())
                .commitAllowingStateLoss();

    }
}
