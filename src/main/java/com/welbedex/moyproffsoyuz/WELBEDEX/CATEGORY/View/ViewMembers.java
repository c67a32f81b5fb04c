/*
 * Shows a category's members in a RecyclerView under a header row and opens a member's detail
 * screen on tap. createRecycler shows the header and list when there is data and hides both
 * otherwise; updateRecycler simply repeats it. Navigation uses fragmentManager, while detaching
 * uses the support manager.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Adaptors.MemberAdaptor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class ViewMembers extends AbstractViewWithRecycler implements EntityView {
    Context context;
    FragmentManager fragmentManager, support;
    /**
     * Replaced by showRecycler on every create or update.
     */
    MemberAdaptor adapter;
    /**
     * Column header above the list, shown only while the list has rows and tinted with the stored
     * primary colour.
     */
    LinearLayout header;
    ScrollView scrollView;

    public ViewMembers(FragmentManager support, ScrollView scrollView,
                       SwipeRefreshLayout swipeRefreshLayout,
                       LinearLayout header,
                       RecyclerView recyclerView, TextView no_data,
                       FragmentManager fragmentManager, Context context) {
        super(scrollView, fragmentManager, context, swipeRefreshLayout, recyclerView, no_data);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.header = header;
        this.scrollView = scrollView;
        this.support = support;
    }

    /**
     * An empty list hides the header too, so only the base class's empty state remains.
     */
    public void createRecycler(List<MembersObject> data) {
        if (data.size() > 0) {
            header.setVisibility(View.VISIBLE);
            showRecycler(data);
        } else {
            hideRecycler();
            header.setVisibility(View.GONE);
        }
        Log.d("test_presenters", "members view - create");
    }

    public void updateRecycler(List<MembersObject> data) {
        createRecycler(data);
        Log.d("test_presenters", "members view - update");
    }

    /**
     * Rebuilds the adapter and layout manager on every call. The header takes the primary colour
     * from preferences through Color.parseColor, which throws IllegalArgumentException if the
     * stored string is not a colour such as #RRGGBB.
     */
    public void showRecycler(List<MembersObject> data) {
        adapter = new MemberAdaptor(data, context);
        scrollView.setVisibility(View.GONE);
        header.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager
                (new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new MemberAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View currentView, final int id) {
                // Hides the floating button and puts the member screen on the back stack, so back
                // returns to this list.
                MainActivity.fab.setVisibility(View.GONE);
                ViewMembers.this.fragmentManager
                        .beginTransaction()
                        .replace(R.id.contentMain, MemberFragment.newInstance(id))
                        .addToBackStack("myStack")
                        .commit();
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        no_data.setVisibility(View.GONE);
    }


    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment( this.support, clearHistory);
    }
}
