/*
 * Shows or hides the subscribed-member list under a tournament item, depending on whether the list
 * has entries. When there is data, createRecycler builds a fresh TeamAdapter and
 * LinearLayoutManager and tints the dividers and the label from the preference colours. With an
 * empty list it hides the recycler and the divider block instead. updateRecycler just repeats
 * createRecycler, so a refresh replaces the adapter rather than changing the existing one.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Adaptors.TeamAdapter;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

import java.util.ArrayList;
import java.util.Map;

public class ViewItemSubMember {
    TeamAdapter adapter;
    Context context;
    LinearLayout ll_devider_subscribe_member;
    TextView tv_members;
    RecyclerView recyclerView;
    FragmentManager fragmentManager;
    View devider_first_subscribe;
    View devider_second_subscribe;

    public ViewItemSubMember(RecyclerView recyclerView, LinearLayout ll_devider_subscribe_member, View devider_first_subscribe, View devider_second_subscribe, TextView tv_members, Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.ll_devider_subscribe_member = ll_devider_subscribe_member;
        this.devider_first_subscribe = devider_first_subscribe;
        this.devider_second_subscribe = devider_second_subscribe;
        this.tv_members = tv_members;
        this.fragmentManager = fragmentManager;
        this.recyclerView = recyclerView;
    }

    public void createRecycler(ArrayList<Map<String, Object>> data) {
        // data must be non-null. An empty list takes the else branch, where only recyclerView and
        // ll_devider_subscribe_member are hidden. The label and the two divider views are not
        // touched directly there.
        if (data.size() > 0) {
            showRecycler(data);
            recyclerView.setVisibility(View.VISIBLE);
            ll_devider_subscribe_member.setVisibility(View.VISIBLE);
            // Both dividers use the secondary text colour at 10% alpha; the label uses it opaque. The colour
            // is read from prefs on every call, so theme changes show up on refresh.
            devider_first_subscribe.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),  0.1f)));
            devider_second_subscribe.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),  0.1f)));
            tv_members.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),  1f)));

        } else {
            recyclerView.setVisibility(View.GONE);
            ll_devider_subscribe_member.setVisibility(View.GONE);
        }

    }

    /**
     * Delegates entirely to createRecycler, so a list that changes from non-empty to empty hides
     * the views, and one that changes back shows them again.
     */
    public void updateRecycler(ArrayList<Map<String, Object>> data) {
        createRecycler(data);
    }

    private void showRecycler(ArrayList<Map<String, Object>> data) {
        // A new adapter and layout manager are attached on every non-empty call, so nothing from
        // the previous adapter is reused.
        adapter = new TeamAdapter(data, fragmentManager, context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }
}
