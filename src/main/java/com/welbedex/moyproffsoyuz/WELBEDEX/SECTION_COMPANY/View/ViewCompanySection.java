/*
 * Renders a section's companies in a RecyclerView and opens that company's member list when an
 * item is tapped. Non-empty data is shown through CompanySectionAdapter, and empty data goes to
 * the inherited hideRecycler. refreshRecycler first passes 0 for this section to
 * ModelMain.addIS_NEW_IN_SECTION, then rebuilds the list the same way. A tap pushes
 * MembersCompanySectionFragment onto the back stack with the company id, section id and name. The
 * constructor's section id and icon are reused for every adapter and fragment built here.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.View;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Adaptors.CompanySectionAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Fragments.MembersCompanySectionFragment;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.CompanyObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class ViewCompanySection extends AbstractViewWithRecycler implements EntityView {

    int section_id;
    CompanySectionAdapter adapter;
    Context context;
    FragmentManager fragmentManager;
    ScrollView scrollView;
    FragmentManager support;
    String icon;

    public ViewCompanySection(FragmentManager supportFragmentManager, ScrollView scroll_flag, SwipeRefreshLayout recycler_refresh, Context context, RecyclerView recyclerView, TextView no_data, FragmentManager fragmentManager, int section_id,  String icon) {
        super(scroll_flag, fragmentManager, context, recycler_refresh, recyclerView, no_data);
        this.context = context;
        this.section_id = section_id;
        this.fragmentManager = fragmentManager;
        this.scrollView = scroll_flag;
        this.support = supportFragmentManager;
        this.icon = icon;
    }

    public void createRecycler(List<CompanyObject> data) {
        // The layout manager is set before the empty check, so the recycler has one even when
        // hideRecycler runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (data.size() > 0) {
            showRecycler(data);

        } else {
            hideRecycler();
        }
    }

    public void refreshRecycler(List<CompanyObject> data) {
        // Passes 0 for this section_id through ModelMain on the shared DB.mDB handle before the
        // list is rebuilt.
        new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
        createRecycler(data);
    }

    private void showRecycler(List<CompanyObject> data) {

        no_data.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        // A fresh adapter is built on each show, so a refresh replaces the previous adapter and
        // its click listener rather than updating them.
        adapter = new CompanySectionAdapter(data, context, icon);
        adapter.setOnItemClickListener(new CompanySectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parentItem, int position, View currentView, int choisedCompany, String name) {
                goMembers(choisedCompany, name);
                // Hides the soft keyboard using the tapped item's window token, after goMembers
                // has committed the transaction.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
        });
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);

    }

    private void goMembers(int companyId, String name){
        // MainActivity.fab is static, so this hides the floating button for the whole activity
        // before the members fragment replaces this one.
        MainActivity.fab.hide();
        Fragment fragment = new MembersCompanySectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("companyId", companyId);
        bundle.putInt("section_id", section_id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.contentMain, fragment).addToBackStack("myStack");
        transaction.commit();
    }

    @Override
    public void detouchFragment(boolean clear_backstack_hisory) {
        detouchFragment(support, clear_backstack_hisory);
    }
}
