/*
 * Shows push history in a RecyclerView where swiping an entry right marks it for removal, and can
 * start one download of fresh history. createRecycler clears every system notification and the
 * push badge, shows the toolbar title and back button, and then either builds a new adapter for a
 * non-empty list or calls hideRecycler. refreshRecycler just runs createRecycler again, so each
 * refresh rebuilds the adapter and the swipe helper. When the view is built with show_progres
 * true, the first createRecycler covers the list and empty views with the progress bar and starts
 * RetrofitUp; the flag then stays false.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.View;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Adapters.PushHistoryAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Adapters.SwipeUtil;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.PushHistoryObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.util.ArrayList;

public class ViewPushHistory extends AbstractViewWithRecycler {

    Context context;
    FragmentManager fragmentManager;
    PushHistoryAdapter adapter;
    ProgressBar progressPush;
    ScrollView scrollView;
    Boolean show_progres;
    private ItemTouchHelper itemTouchHelper;

    public ViewPushHistory(ScrollView scrollView, SwipeRefreshLayout swipeRefreshLayout, Context context,
                           RecyclerView recyclerView, FragmentManager fragmentManager, TextView empty_view,
                           ProgressBar progressPush, Boolean show_progres) {
        super(scrollView,fragmentManager,context, swipeRefreshLayout, recyclerView,empty_view);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.progressPush = progressPush;
        this.scrollView = scrollView;
        this.show_progres = show_progres;
    }

    public void createRecycler(ArrayList<PushHistoryObject> data) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MainActivity.badge_push.hide();
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setSwipeForRecyclerView();
        // An empty list leaves the display to the base class's hideRecycler, and the scroll view
        // is not hidden on that path.
        if (data.size() > 0) {
            no_data.setVisibility(View.GONE);
            showRecycler(data);
            scrollView.setVisibility(View.GONE);
        } else {
            hideRecycler();
        }
        // show_progres is a boxed Boolean, so comparing it with true unboxes it and a null passed
        // to the constructor throws NullPointerException.
        if (show_progres == true) {
            // Cleared before the download starts so that later refreshes, which rerun this method,
            // do not start RetrofitUp again.
            show_progres = false;
            progressPush.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            new RetrofitUp(context, fragmentManager, progressPush, recyclerView).execute();
        }
    }

    public void refreshRecycler(ArrayList<PushHistoryObject> data) {
        createRecycler(data);
    }

    //Data shower------------------------------------------------------------------------------------------------------
    private void showRecycler(ArrayList<PushHistoryObject> data) {
        // A new adapter is made on each call, so any pending-removal marks held by the previous
        // adapter are dropped on refresh.
        adapter = new PushHistoryAdapter(data, context, no_data);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        no_data.setVisibility(View.GONE);
    }

    //Swipe -----------------------------------------------------------------------------------------------------------
    private void setSwipeForRecyclerView() {
        SwipeUtil swipeHelper = new SwipeUtil(0, ItemTouchHelper.RIGHT, context) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int swipedPosition = viewHolder.getAdapterPosition();
                PushHistoryAdapter adapter = (PushHistoryAdapter) ViewPushHistory.this.recyclerView.getAdapter();
                // A swipe does not delete the row here; it only asks the adapter to mark that
                // position as pending removal.
                adapter.pendingRemoval(swipedPosition);
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                PushHistoryAdapter adapter = (PushHistoryAdapter) recyclerView.getAdapter();
                // A row already pending removal reports 0 swipe directions, so it cannot be swiped
                // again until the adapter settles it.
                if (adapter.isPendingRemoval(position)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        // createRecycler runs on every refresh, so the previous helper is detached first; without
        // this, helpers would stack on the same RecyclerView and one swipe would reach several
        // callbacks.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeHelper);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        itemTouchHelper = mItemTouchHelper;
        swipeHelper.setLeftcolorCode(ContextCompat.getColor(context, R.color.colorDelPush));
    }
}
