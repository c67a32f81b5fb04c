/*
 * Shows a program's document list in a RecyclerView, with is_doc choosing between two DocAdapter
 * setups: documents (true) or magazines (false). createRecycler hides the whole row for an empty
 * list; otherwise it tints the top divider and builds a new adapter. updateRecycler is the same
 * call, so every update replaces the adapter. Tapping an item hides the main activity's floating
 * button and passes the item to PptOrPdfHelper.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Adaptors.DocAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.PptOrPdfHelper;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.DocObject;

import java.util.ArrayList;

public class ViewItemProgrammMaterials {
    RecyclerView recyclerView;
    Context context;
    View devider_top_doc;
    DocAdapter adapter;
    LinearLayout rowMaterial;
    FragmentManager fragmentManager;
    /**
     * Fixed by the constructor; picks the adapter's mode string and number in showRecycler.
     */
    boolean is_doc;

    public ViewItemProgrammMaterials(RecyclerView recyclerView, Context context, FragmentManager fragmentManager, LinearLayout rowMaterial, View devider_top_doc, boolean is_doc) {
        this.fragmentManager=fragmentManager;
        this.context = context;
        this.devider_top_doc = devider_top_doc;
        this.is_doc = is_doc;
        this.rowMaterial = rowMaterial;
        this.recyclerView = recyclerView;
    }

    public void createRecycler(ArrayList<DocObject> data) {
        Log.d("presInfo", "create recycler materials");
        // An empty list hides the row. A later non-empty list shows it again, because showRecycler
        // sets it visible.
        if (data.size() > 0) {
            // The divider is recoloured to 10% alpha of the secondary text colour only when there
            // are items; its visibility is never changed here.
            devider_top_doc.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.1f )));
            showRecycler(data);
        } else {
            rowMaterial.setVisibility(View.GONE);
        }
    }

    private void showRecycler(ArrayList<DocObject> data) {
        rowMaterial.setVisibility(View.VISIBLE);
        if (is_doc) {
            // Documents use mode "in_list" and 0, and magazines use "1" and 1; both pass false as
            // the last argument.
            adapter = new DocAdapter(data, "in_list", context, 0,false);

        } else {
            adapter = new DocAdapter(data, "1", context, 1,false);

        }
        // A new adapter and a new LinearLayoutManager are attached on every call, so nothing from
        // the previous list is kept.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter.setOnItemClickListener(new DocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View currentView, String pathDdf, String title, int _public) {
                // Reaches the floating button through a static field on MainActivity, so it must
                // already be set when an item is tapped.
                MainActivity.fab.setVisibility(View.GONE);
                PptOrPdfHelper.PptOrPdfHelper(context,title,pathDdf,null,_public);
            }

        });
    }

    public void updateRecycler(ArrayList<DocObject> data) {
        Log.d("presInfo", "update recycler materials");
        createRecycler(data);
    }
}
