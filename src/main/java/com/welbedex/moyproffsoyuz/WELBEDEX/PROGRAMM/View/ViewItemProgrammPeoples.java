/*
 * Shows a program's speakers, each given as a map of fields, in a RecyclerView through a
 * SpickerAdapter. A non-empty list shows the row, the divider and the list, and tints the divider.
 * An empty list hides all three. Because each branch sets all three visibilities, an update from
 * empty to non-empty and back leaves no stale state. updateRecycler only calls createRecycler
 * again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Adaptors.SpickerAdapter;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

import java.util.ArrayList;
import java.util.Map;

public class ViewItemProgrammPeoples{
    RecyclerView recyclerView;
    Context context;
    View devider_top_spickers;
    SpickerAdapter adapter;
    LinearLayout rowResponsible;
    FragmentManager fragmentManager;
    public ViewItemProgrammPeoples(RecyclerView recyclerView, Context context, FragmentManager fragmentManager, LinearLayout rowResponsible, View devider_top_spickers){
        this.context=context;
        this.devider_top_spickers=devider_top_spickers;
        this.fragmentManager=fragmentManager;
        this.rowResponsible=rowResponsible;
        this.recyclerView=recyclerView;
    }

    /**
     * Example: 2 entries show the row, the tinted divider and the list; 0 entries hide all three.
     */
    public void createRecycler(ArrayList<Map<String,Object>> data) {
        if(data.size()>0) {
            showRecycler(data);
            // The divider uses 10% alpha of the secondary text colour from the preferences.
            devider_top_spickers.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.1f)));
            devider_top_spickers.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            rowResponsible.setVisibility(View.GONE);
            devider_top_spickers.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void updateRecycler(ArrayList<Map<String,Object>> data){
        createRecycler(data);
    }

    /**
     * A new adapter and layout manager replace the old ones each time, and the row is made visible
     * here before the caller shows the divider and list.
     */
    private void showRecycler(ArrayList<Map<String,Object>> data) {
        rowResponsible.setVisibility(View.VISIBLE);
        adapter=new SpickerAdapter(data,fragmentManager,context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }
}
