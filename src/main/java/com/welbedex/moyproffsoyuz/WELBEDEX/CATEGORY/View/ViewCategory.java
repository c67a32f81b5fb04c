/*
 * Shows one section's categories in a RecyclerView and opens the member list of a tapped category.
 * createRecycler chooses between the list and the base class's empty state. refreshRecycler first
 * calls ModelMain.addIS_NEW_IN_SECTION with 0 for this section, then rebuilds. A tap hides the
 * floating button and the keyboard and pushes a MembersInCategoryFragment onto the back stack,
 * while detaching goes through the separate support manager.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.View;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Adaptors.CategoryAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Fragments.MembersInCategoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.CategoryObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class ViewCategory extends AbstractViewWithRecycler implements EntityView {

    Context context;
    int section_id;
    /**
     * fragmentManager opens the member list; support is used only for detaching this screen.
     */
    FragmentManager fragmentManager, support;
    CategoryAdapter adapter;
    ScrollView scrollView;
    /**
     * Passed unchanged to every CategoryAdapter built here.
     */
    String icon;

    public ViewCategory(FragmentManager support, ScrollView scrollView,
                        SwipeRefreshLayout swipeRefreshLayout, Context context,
                        RecyclerView recyclerView,
                        TextView tv_empty,
                        FragmentManager fragmentManager,
                        int section_id, String icon) {
        super(scrollView, fragmentManager, context, swipeRefreshLayout, recyclerView, tv_empty);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.section_id = section_id;
        this.scrollView = scrollView;
        this.support = support;
        this.icon = icon;
    }


    /**
     * Sets a fresh layout manager on every call. It shows the list for one or more items and the
     * empty state otherwise. Because getCategory puts the all-members item first, a section with
     * members never shows empty.
     */
    public void createRecycler(List<CategoryObject> data) {
        recyclerView.setLayoutManager
                (new LinearLayoutManager(context));

        if (data.size() > 0) {
            showRecyclerCategory(data);
        } else {
            hideRecycler();
        }

    }


    public void refreshRecycler(List<CategoryObject> data) {
        new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
        createRecycler(data);


    }

    /**
     * A new adapter, and with it the click listener, replaces the old one on each call; the scroll
     * view and empty text are hidden once the list is visible.
     */
    private void showRecyclerCategory(List<CategoryObject> data) {

        adapter = new CategoryAdapter(data, icon,context);


        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parentItem, int position, View currentView, final int choisedCompany, final String name) {
                goMembers(choisedCompany, name);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
        });
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        scrollView.setVisibility(View.GONE);
        no_data.setVisibility(View.GONE);
    }

    /**
     * The category id travels under the key companyName with type company, together with its name
     * and this section id; addToBackStack lets back return to the category list.
     */
    private void goMembers(int compantName, String name) {
        MainActivity.fab.hide();
        Fragment fragment = new MembersInCategoryFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("companyName", compantName);
        bundle.putString("type", "company");
        bundle.putString("name", name);
        bundle.putInt("section_id", section_id);
        fragment.setArguments(bundle);
        this.fragmentManager
                .beginTransaction()
                .replace(R.id.contentMain, fragment)
                .addToBackStack("myStack")
                .commit();
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment( this.support, clearHistory);
    }
}
