/*
 * Shows the photos of one gallery tab in a grid and opens PhotoActivity when a cell is tapped.
 * createGridView and updateGridView both build a new adapter from the given list, so a refresh
 * replaces the whole adapter rather than changing items in place. The click handler hands the list
 * and position to PhotoActivity through its static fields and puts the tab id in the intent
 * extras. The scroll handler ties the swipe-to-refresh control and MainActivity's floating button
 * to the grid's scroll position.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithSwipe;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Activity.PhotoActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Adapter.GridViewAdapter;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGallery;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class ViewGridGallery extends AbstractViewWithSwipe {
    Context context;
    GridView gridView;
    GridViewAdapter gridAdapter;
    RelativeLayout relativeLayout_in_gallery;
    LayoutInflater layoutInflater;
    FragmentManager fragmentManager;
    static int tab_id;
    /**
     * Holds the size of the list that was last tapped into. It is set only in the click handler.
     */
    public static int photoSize;

    SwipeRefreshLayout swipeRefresh;

    public ViewGridGallery(Context context, int tab_id, GridView gridView, RelativeLayout relativeLayout_in_gallery, LayoutInflater layoutInflater, FragmentManager fragmentManager, SwipeRefreshLayout swipeRefresh) {
        super(fragmentManager, context, swipeRefresh);
        this.context = context;
        this.gridView = gridView;
        this.swipeRefresh = swipeRefresh;
        this.relativeLayout_in_gallery = relativeLayout_in_gallery;
        this.layoutInflater = layoutInflater;
        this.fragmentManager = fragmentManager;
        this.tab_id = tab_id;
    }

    public void createGridView(ArrayList<PhotoGallery> data) {
        showGridView(data);
    }

    public void showGridView(final ArrayList<PhotoGallery> data) {


        gridAdapter = new GridViewAdapter(context, R.layout.gallery_item_layout, data, layoutInflater);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // These static fields are set before the activity is started. For example, tapping
                // the third cell of a 10-photo tab sets CurrentPosition to 2 and photoSize to 10.
                photoSize = data.size();
                PhotoActivity.CurrentPosition = position;
                PhotoActivity.dataPhoto = data;
                Intent intent = new Intent(context, PhotoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("programm_date", tab_id);
                intent.putExtras(bundle1);

                context.startActivity(intent);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the grid is at its very top: the first
                // visible position is 0 and the top edge of that child is at 0. A grid with no
                // children leaves refresh disabled.
                boolean enable = false;
                if (gridView != null && gridView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = gridView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = gridView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefresh.setEnabled(enable);

                // Once the first visible item is past position 0, the floating button is shown and
                // this grid is stored in MainActivity.Temprecycler. At position 0 the button is
                // hidden again.
                if (firstVisibleItem > 0) {
                    MainActivity.fab.show();
                    MainActivity.Temprecycler = gridView;
                } else
                    MainActivity.fab.hide();

            }

        });

    }

    public void updateGridView(final ArrayList<PhotoGallery> data) {
        createGridView(data);
    }
}
