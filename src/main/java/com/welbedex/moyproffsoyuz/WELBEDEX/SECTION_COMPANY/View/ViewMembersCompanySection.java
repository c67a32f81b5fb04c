/*
 * Renders a company's members in a RecyclerView under a header row and opens a member's detail
 * fragment on tap. createRecycler shows the header and the list when data is non-empty; otherwise
 * it calls the inherited hideRecycler and hides the header. updateRecycler just repeats
 * createRecycler. A tap replaces R.id.contentMain with MemberFragment.newInstance(id) on the back
 * stack. detouchFragment routes to the inherited helper with the supportFragmentManager given at
 * construction.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Adaptors.MemberCompanySectionAdaptor;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class ViewMembersCompanySection extends AbstractViewWithRecycler implements EntityView {

    Context context;
    MemberCompanySectionAdaptor adapter;
    FragmentManager fragmentManager;
    LinearLayout header;
    ScrollView scrollView;
    FragmentManager support;

    public ViewMembersCompanySection(FragmentManager supportFragmentManager, ScrollView scrollView, SwipeRefreshLayout swipeRefreshLayout, LinearLayout header, RecyclerView recyclerView, TextView no_data, FragmentManager fragmentManager, Context context) {
        super(scrollView, fragmentManager, context, swipeRefreshLayout, recyclerView, no_data);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.header = header;
        this.scrollView = scrollView;
        this.support = supportFragmentManager;
    }

    public void createRecycler(List<MembersObject> data) {

        // The header follows the list: visible with data, gone when the list is empty.
        if (data.size() > 0) {
            header.setVisibility(View.VISIBLE);
            showRecycler(data);
        } else {
            hideRecycler();
            header.setVisibility(View.GONE);
        }
    }

    public void updateRecycler(List<MembersObject> data) {
        createRecycler(data);
    }



    public void showRecycler(List<MembersObject> data) {
        // A new adapter and layout manager are created on every call, so each update rebuilds the
        // list and its click listener from scratch.
        adapter = new MemberCompanySectionAdaptor(data, context);
        scrollView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new MemberCompanySectionAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View currentView, final int id) {
                // Uses setVisibility on the static MainActivity.fab, while the company view calls
                // hide().
                MainActivity.fab.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.contentMain, MemberFragment.newInstance(id)).addToBackStack("myStack");
                // commitAllowingStateLoss lets the transaction go ahead even after the activity
                // state has been saved, at the cost that the change can be lost if the activity is
                // restored.
                transaction.commitAllowingStateLoss();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        no_data.setVisibility(View.GONE);
    }



    @Override
    public void detouchFragment(boolean clear_backstack_hisory) {
        detouchFragment(support, clear_backstack_hisory);
    }
}
