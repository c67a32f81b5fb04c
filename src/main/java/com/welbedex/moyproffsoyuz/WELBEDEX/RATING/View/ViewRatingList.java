/*
 * Shows the ratings of a section as a clickable list and opens one rating when it is tapped.
 * createRecycler chooses between the list and the base class's empty state. showRecycler wires up
 * an adapter whose click handler hides the main activity's floating button and swaps in a
 * RatingFragment for the chosen rating. Closing the view is passed to the base class using the
 * support fragment manager.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Adapter.RatingAdapterList;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments.RatingFragment;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class ViewRatingList extends AbstractViewWithRecycler implements EntityView {

    RatingAdapterList adapter;
    Context context;
    ScrollView scrollView;
    /**
     * fragmentManager opens rating screens inside the list's frame, while support is the manager
     * handed to the base class's detouch logic.
     */
    FragmentManager fragmentManager, support;
    String icon;

    public ViewRatingList(FragmentManager support, ScrollView scrollView, SwipeRefreshLayout refreshLayout, Context context,
                          RecyclerView recyclerView, TextView no_data, FragmentManager fragmentManager) {
        super(scrollView,fragmentManager, context, refreshLayout, recyclerView, no_data);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.scrollView = scrollView;
        this.support = support;
    }

    public void createRecycler(ArrayList<Rating> data) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (data.size() > 0) {
            showRecycler(data);
            scrollView.setVisibility(View.GONE);
        } else {
            hideRecycler();
        }
    }

    /**
     * Rebuilds everything from the new list, using the same empty-list rule as createRecycler.
     */
    public void refreshRecycler(ArrayList<Rating> data) {
        createRecycler(data);
    }
    private void showRecycler(ArrayList<Rating> data) {
            adapter = new RatingAdapterList(data, icon);
            recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Hides the button, then replaces the frame with the tapped rating, found by its id
            // and name. The transaction goes on the back stack under "myStack", so Back returns to
            // this list.
            adapter.setOnItemClickListener(new RatingAdapterList.OnItemClickListener() {
                @Override
                public void onItemClick(View myView, int rating_id, String name) {
                    MainActivity.fab.setVisibility(View.GONE);
                    fragmentManager.beginTransaction()
                            .replace(R.id.framelayout, RatingFragment.newInstance(name, rating_id))
                            .addToBackStack("myStack")
                            .commit();
                }
            });
            recyclerView.setAdapter(adapter);
    }

    /**
     * Delegates with the support manager, not with the manager used to open ratings.
     */
    @Override
    public void detouchFragment(boolean clearStack) {
        detouchFragment(support,clearStack);
    }
}
