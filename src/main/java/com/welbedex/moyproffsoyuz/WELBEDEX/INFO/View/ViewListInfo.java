/*
 * Shows the entries of one tab in a RecyclerView, or the empty state. createRecycler picks a
 * branch by list size: a non-empty list gets a new AdapterInfo with a vertical
 * LinearLayoutManager, and an empty list calls the inherited hideRecycler. A tap on a row hides
 * MainActivity.fab and swaps contentMain for AllInfoForOneItemFragment with that entry's id, on
 * the back stack. updateRecycler goes through the same path.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Adaptors.AdapterInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments.AllInfoForOneItemFragment;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.InfoItemObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;

public class ViewListInfo extends AbstractViewWithRecycler {
    AdapterInfo adapter;
    Context context;
    FragmentManager fragmentManager;

    public ViewListInfo(SwipeRefreshLayout swipeRefreshLayout, Context context, FragmentManager fragmentManager, RecyclerView recyclerView, TextView no_data) {
        super(fragmentManager, context, swipeRefreshLayout, recyclerView, no_data);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }


    /**
     * Size 0 selects the empty state; any other size builds the list, so an empty tab never gets
     * an adapter.
     */
    public void createRecycler(ArrayList<InfoItemObject> data) {
        if (data.size() > 0) {
            showRecyclerInfo(data);
        } else {
            hideRecycler();
        }
    }

    /**
     * Rebuilds the adapter and the layout manager from scratch instead of changing the current
     * adapter, so the list starts again at its first row.
     */
    public void updateRecycler(ArrayList<InfoItemObject> data) {
        createRecycler(data);
    }


    private void showRecyclerInfo(List<InfoItemObject> data) {
        adapter = new AdapterInfo(context, data);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new AdapterInfo.OnItemClickListener() {
            @Override
            public void onItemClick(View parentItem, int position, View currentView, Integer id) {
                MainActivity.fab.setVisibility(View.GONE); /*Скрываем кнопку добавления если пришли сюда*/
                // Replaces the list in contentMain with the detail fragment for the clicked entry;
                // addToBackStack lets Back return to this list.
                fragmentManager.beginTransaction().replace(R.id.contentMain, AllInfoForOneItemFragment.newInstance(id)).addToBackStack("myStack").commit();
            }
        });
        recyclerView.setAdapter(adapter);
        // Hidden here because this branch is reached only with at least one row.
        no_data.setVisibility(View.GONE);
    }

}
