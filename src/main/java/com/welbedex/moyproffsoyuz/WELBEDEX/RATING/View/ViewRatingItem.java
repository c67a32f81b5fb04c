/*
 * Shows a list of rating questions. With data, a fresh adapter is put on the recycler and both the
 * no-data label and the scroll view are hidden. With an empty list, the base class's hideRecycler
 * takes over.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Adapter.RatingAdapter;
import com.welbedex.moyproffsoyuz.ObjectsJSON.RatingQuestions;

import java.util.ArrayList;

public class ViewRatingItem extends AbstractViewWithRecycler {
    ScrollView scrollView;
    RatingAdapter adapter;
    Context context;

    public ViewRatingItem(ScrollView scrollView, Context context, RecyclerView recyclerView, TextView no_data) {
        super(scrollView, recyclerView, no_data);
        this.context = context;
        this.scrollView = scrollView;
    }

    /**
     * The list must not be null. Size 0 goes to hideRecycler, and any larger size shows the
     * recycler and hides the scroll view.
     */
    public void createRecycler(ArrayList<RatingQuestions> data) {
        if (data.size() > 0) {
            showRecycler(data);
            scrollView.setVisibility(View.GONE);
        } else {
          hideRecycler();
        }
    }

    public void updateRecycler(ArrayList<RatingQuestions> data) {
        createRecycler(data);
    }

    /**
     * Builds a new adapter and a new layout manager on each call, so a refresh replaces the old
     * adapter instead of updating it in place.
     */
    public void showRecycler(ArrayList<RatingQuestions> data) {
        adapter = new RatingAdapter(data);
        recyclerView.setVisibility(View.VISIBLE);
         recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        no_data.setVisibility(View.GONE);
    }
}
