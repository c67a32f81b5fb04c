/*
 * Shows the members subscribed to a program, each given as a map, in a RecyclerView through a
 * SpickerAdapter, with a divider block and a label around it. A non-empty list shows the list and
 * the divider block and colours both dividers and the label. An empty list hides the list and the
 * divider block only. updateRecycler calls createRecycler again, so each update attaches a new
 * adapter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Adaptors.SpickerAdapter;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

import java.util.ArrayList;
import java.util.Map;

/**
 * Only this class's own widgets change; the enclosing program row's visibility is not touched.
 */
public class ViewItemSubMember {
    Context context;
    RecyclerView recyclerView;
    LinearLayout ll_devider_subscribe_member;
    View devider_first_subscribe;
    View devider_second_subscribe;
    TextView tv_members;
    FragmentManager fragmentManager;
    SpickerAdapter adapter;

    public ViewItemSubMember(RecyclerView recyclerView, LinearLayout ll_devider_subscribe_member, View devider_first_subscribe, View devider_second_subscribe, TextView tv_members, Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.ll_devider_subscribe_member = ll_devider_subscribe_member;
        this.devider_first_subscribe = devider_first_subscribe;
        this.devider_second_subscribe = devider_second_subscribe;
        this.tv_members = tv_members;
        this.fragmentManager = fragmentManager;
        this.recyclerView = recyclerView;
    }

    /**
     * Example: 3 entries show the list and the divider block; 0 entries hide both. The label and
     * the divider colours are left as they were.
     */
    public void createRecycler(ArrayList<Map<String, Object>> data) {
        if (data.size() > 0) {
            showRecycler(data);
            recyclerView.setVisibility(View.VISIBLE);
            ll_devider_subscribe_member.setVisibility(View.VISIBLE);
            // Both dividers use the faded secondary colour and the label uses it opaque. That colour
            // must be parseable by Color.parseColor, or it throws IllegalArgumentException.
            devider_first_subscribe.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.1f)));
            devider_second_subscribe.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.1f)));
            // An alpha of 1 keeps the colour fully opaque, so the label gets the plain secondary
            // text colour.
            tv_members.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 1f)));
        } else {
            // tv_members is never hidden here; it is only recoloured.
            recyclerView.setVisibility(View.GONE);
            ll_devider_subscribe_member.setVisibility(View.GONE);
        }
    }

    public void updateRecycler(ArrayList<Map<String, Object>> data) {
        createRecycler(data);
    }

    /**
     * Unlike the speakers view, this sets no visibility itself; createRecycler shows the list and
     * the divider block after calling it.
     */
    private void showRecycler(ArrayList<Map<String, Object>> data) {
        adapter = new SpickerAdapter(data, fragmentManager, context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }
}
