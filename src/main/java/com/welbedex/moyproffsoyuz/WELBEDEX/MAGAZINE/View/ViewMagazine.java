/*
 * Shows one section's magazines in a staggered grid, or an empty-state picture with two texts when
 * there are none. createGridView chooses between the two. showGridViewMagazine sets a fresh
 * adapter, opens the tapped document through PptOrPdfHelper and links scrolling to the
 * swipe-to-refresh control and the activity's floating button. hideGridView sizes and tints the
 * empty-state views from the screen width and the stored secondary text colour. detouchFragment
 * passes the support FragmentManager to the inherited method.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithSwipe;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Adaptors.MagazineAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.PptOrPdfHelper;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;
import com.welbedex.moyproffsoyuz.R;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

public class ViewMagazine extends AbstractViewWithSwipe implements EntityView {
    Context context;
    SwipeRefreshLayout swipeRefresh;
    TextView tv_no_magagine_one, tv_no_magazine_two;
    ImageView img_magazines_empty;
    /**
     * Static, so it is shared by every instance and each constructor call overwrites it.
     */
    static int section_id;
    StaggeredGridView gridView;
    MagazineAdapter gridAdapter;
    public static int photoSize;
    RelativeLayout rl_root_gallery;
    LayoutInflater layoutInflater;
    /**
     * fragmentManager goes to the superclass, while support is the manager used when detaching.
     */
    FragmentManager fragmentManager, support;

    public ViewMagazine(FragmentManager support, Context context, int section_id, StaggeredGridView gridView, RelativeLayout rl_root_gallery, LayoutInflater layoutInflater, FragmentManager fragmentManager, SwipeRefreshLayout swipeRefresh, ImageView img_magazines_empty, TextView tv_no_magagine_one, TextView tv_no_magazine_two) {
        super(fragmentManager, context, swipeRefresh);
        this.context = context;
        this.img_magazines_empty = img_magazines_empty;
        this.tv_no_magagine_one = tv_no_magagine_one;
        this.tv_no_magazine_two = tv_no_magazine_two;
        this.support = support;
        this.gridView = gridView;
        this.swipeRefresh = swipeRefresh;
        this.rl_root_gallery = rl_root_gallery;
        this.layoutInflater = layoutInflater;
        this.fragmentManager = fragmentManager;
        ViewMagazine.section_id = section_id;
    }

    /**
     * A non-empty list hides the empty-state views before the adapter is set; an empty list
     * switches to the empty state, and a null list throws on size().
     */
    public void createGridView(ArrayList<Magazine> data) {
        if (data.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            img_magazines_empty.setVisibility(View.GONE);
            tv_no_magagine_one.setVisibility(View.GONE);
            tv_no_magazine_two.setVisibility(View.GONE);
            showGridViewMagazine(data);
        } else hideGridView();
    }

    public void showGridViewMagazine(final ArrayList<Magazine> data) {
        // Builds a new adapter on each call, replacing whatever the grid showed before.
        gridAdapter = new MagazineAdapter(context, R.layout.magazine_item, data, layoutInflater);
        gridView.setAdapter(gridAdapter);

        // The listener captures the same list given to the adapter, so position indexes the tapped
        // item directly.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PptOrPdfHelper.PptOrPdfHelper(context, data.get(position).getName(), data.get(position).getUrl_doc(),
                        null, data.get(position).get_public(), data.get(position).getId());
            }
        });


        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when the grid sits at its very top: position 0 is first
                // and its top edge is at y 0. With no child views the control stays disabled.
                boolean enable = false;
                if (gridView != null && gridView.getChildCount() > 0) {
                    // check if the first item is visible
                    boolean firstItemVisible = gridView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = gridView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefresh.setEnabled(enable);

                // Both branches hide the button, but only once scrolled past the first item is the
                // grid stored in MainActivity.Temprecycler.
                if (firstVisibleItem > 0) {
                    MainActivity.fab.hide();
                    MainActivity.Temprecycler = gridView;
                } else {
                    MainActivity.fab.hide();
                }
            }
        });

    }

    public void hideGridView() {
        // The sizes below scale with the display width in pixels.
        Display   mdisp = ((Activity)context).getWindowManager().getDefaultDisplay();
        int Width = mdisp .getWidth();

        // For a width of 1080, the image is round(1080*0.40) = 432 px square with a top margin of
        // round(1080*0.30) = 324 px, centred horizontally.
        RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams((int)(Math.round(Width * 0.40)),(int)(Math.round(Width * 0.40)));
        imageparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageparams.setMargins(0, (int) (Math.round(Width * 0.30)), 0, 0);
        this.img_magazines_empty.setLayoutParams(imageparams);


        // SRC_ATOP keeps the vector's shape but paints it in the colour returned by addAlpha for
        // the secondary text colour with 0.15.
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.magazines,null);
        drawable.setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.15f )), PorterDuff.Mode.SRC_ATOP);
        img_magazines_empty.setBackground(drawable);
        // The first text uses the secondary colour unchanged; the second uses addAlpha with 0.33.
        tv_no_magagine_one.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        tv_no_magazine_two.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.33f )));

        // Visibility is switched only after the views are styled, so the empty state appears with
        // its final size and colours.
        gridView.setVisibility(View.GONE);
        img_magazines_empty.setVisibility(View.VISIBLE);
        tv_no_magagine_one.setVisibility(View.VISIBLE);
        tv_no_magazine_two.setVisibility(View.VISIBLE);
    }

    /**
     * create reaches the grid through this method, while refresh calls createGridView directly;
     * both take the same path.
     */
    public void updateGridView(ArrayList<Magazine> data){
        createGridView(data);
    }




    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment(support, clearHistory);
    }
}
