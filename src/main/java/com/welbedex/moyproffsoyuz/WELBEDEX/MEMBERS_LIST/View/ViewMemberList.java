/*
 * Shows a list of contacts in a RecyclerView, or an empty-state scroll view when there are none,
 * and opens a member detail fragment when a row is tapped. createRecycler chooses between
 * showRecycler and the inherited hideRecycler by list size. refreshRecycler first stores a
 * new-in-section value in the database and then rebuilds the same way. Two fragment managers are
 * kept: support is used only for detouchFragment, while fragmentManager goes to the superclass and
 * drives navigation from a tapped row.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.View;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.Adaptors.MemberListAdapter;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.ContactsObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class ViewMemberList extends AbstractViewWithRecycler implements EntityView {
    Context context;
    int section_id;
    ScrollView scrollView;
    FragmentManager fragmentManager;

    /**
     * The superclass receives fragmentManager, not support; support is stored separately so that
     * detouchFragment can use a different manager.
     */
    public ViewMemberList(FragmentManager support, ScrollView scrollview_empty, SwipeRefreshLayout swipeRefreshLayout, Context context, RecyclerView recycler, FragmentManager fragmentManager, TextView empty_view, int section_id) {
        super(scrollview_empty, fragmentManager, context, swipeRefreshLayout, recycler, empty_view);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.scrollView = scrollview_empty;
        this.section_id = section_id;
        this.support = support;
    }

    MemberListAdapter adapter;
    FragmentManager support;

    @Override
    public void detouchFragment(boolean clearHistory) {
        // Delegates to the inherited two-argument overload, always with the support manager rather
        // than fragmentManager.
        detouchFragment(support, clearHistory);
    }

    public void createRecycler(List<ContactsObject> items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Zero items leads to hideRecycler; one or more leads to showRecycler. A null list throws
        // here.
        if (items.size() > 0) {
            showRecycler(items);
        } else {
            hideRecycler();

        }

    }

    public void refreshRecycler(List<ContactsObject> items) {
        // Stores 0 as the is-new value for this section through ModelMain on DB.mDB, then rebuilds
        // the list.
        new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
        createRecycler(items);
    }

    /**
     * Each call creates a new adapter and replaces the previous one, so nothing from an earlier
     * adapter is kept.
     */
    public void showRecycler(final List<ContactsObject> items) {
        adapter = new MemberListAdapter(items, context);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        scrollView.setVisibility(View.GONE);

        adapter.setOnItemClickListener(new MemberListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int id) {
                // Only clicks that come from the member_item view navigate; clicks from any other
                // view id fall through and do nothing.
                switch (itemView.getId()) {
                    case R.id.member_item:
                        // Hides the activity's shared floating button before the detail screen
                        // replaces the list.
                        MainActivity.fab.setVisibility(View.GONE);
                        // Replaces contentMain with the member's detail fragment and adds the
                        // transaction to the "myStack" back stack, so Back returns to this list.
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.contentMain, MemberFragment.newInstance(id))
                                .addToBackStack("myStack").commit();
                        break;
                }

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.getAdapter().notifyDataSetChanged();
        // Hides the inherited no-data view once the recycler is showing.
        no_data.setVisibility(View.GONE);

    }

}
