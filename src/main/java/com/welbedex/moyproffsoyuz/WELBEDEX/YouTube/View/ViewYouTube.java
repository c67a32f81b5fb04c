/*
 * Shows a list of YouTube entries in a RecyclerView, or the superclass's empty state when the list
 * is empty. createRecycler and refreshRecycler both rebuild the layout manager and the adapter
 * from the given list. Tapping an item opens that video's watch page through an ACTION_VIEW
 * intent.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.View;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Adapter.YouTubeAdapter;
import com.welbedex.moyproffsoyuz.ObjectsJSON.YouTube;

import java.util.ArrayList;

/**
 * Recycler list of a section's YouTube videos. Tapping a thumbnail opens the video by its id.
 */
public class ViewYouTube extends AbstractViewWithRecycler implements EntityView {

    YouTubeAdapter adapter;
    Context context;
    ScrollView scrollView;
    /**
     * Manager used by detouchFragment; it is kept apart from the fragmentManager handed to the
     * superclass.
     */
    FragmentManager support;

    public ViewYouTube(FragmentManager support, ScrollView scrollView, SwipeRefreshLayout refreshLayout,
                       FragmentManager fragmentManager, Context context, RecyclerView recyclerView, TextView no_data) {
        super(scrollView, fragmentManager, context, refreshLayout, recyclerView, no_data);
        this.context = context;
        this.scrollView = scrollView;
        this.support = support;
    }

    public void createRecycler(ArrayList<YouTube> data) {
        // A new layout manager is set on every call, refresh included.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (data.size() > 0) {
            showRecycler(data);
            // The scroll view is hidden only when there is data to show.
            scrollView.setVisibility(View.GONE);
        } else {
            hideRecycler();
        }
    }

    public void refreshRecycler(ArrayList<YouTube> data) {
        createRecycler(data);
    }

    private void showRecycler(ArrayList<YouTube> data) {
        // A new adapter is made on each call, so a refresh replaces the whole list rather than
        // updating it.
        adapter = new YouTubeAdapter(data, context);
        recyclerView.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        adapter.setOnItemClickListener(new YouTubeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String videoId) {
                // The id goes into the watch URL's v parameter, so id abc ends the URL with
                // ?v=abc.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void detouchFragment(boolean clearStack) {
        // Passes the manager stored from the constructor's first argument, not the one given to
        // the superclass.
        detouchFragment(support, clearStack);
    }
}
