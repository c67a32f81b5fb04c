/*
 * Base for screens whose only shared widget is a SwipeRefreshLayout. The constructor wires each
 * pull-to-refresh to a new RetrofitUp task built from that layout, the context and the fragment
 * manager. detouchFragment can clear the back stack first, then puts MainFragment in the main
 * container.
 */
package com.welbedex.moyproffsoyuz.Abstract;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

public abstract class AbstractViewWithSwipe  {
    private Context context;
    private FragmentManager fragmentManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    public AbstractViewWithSwipe(FragmentManager fragmentManager, Context context,SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.context =context;
        this.fragmentManager=fragmentManager;

        // The layout must be non-null, because the listener is attached in the constructor.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runRetrofitUp();
            }

        });
    }

    private void runRetrofitUp(){
        // A new RetrofitUp is built on every pull, so refreshes never share a task object.
        RetrofitUp myRetrofitUp=new RetrofitUp(swipeRefreshLayout,context,fragmentManager);
        myRetrofitUp.execute();
    }

    protected void detouchFragment(FragmentManager supportM,boolean clearHistory){
        if(clearHistory){
            // The count is the same on each pass because pops are only queued, so one pop is
            // queued per entry.
            for(int i=0;i<supportM.getBackStackEntryCount();i++){
                supportM.popBackStack();
            }
        }
        supportM.beginTransaction()
                .replace(R.id.contentMain, new MainFragment())
                .commitAllowingStateLoss();

    }
}
