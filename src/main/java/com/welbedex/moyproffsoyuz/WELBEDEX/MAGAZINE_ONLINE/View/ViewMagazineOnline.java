/*
 * Renders a section's magazines in a staggered grid or, when the list is empty, a tinted
 * placeholder image with two texts. createGridView picks between the two states. showGridView
 * installs a fresh adapter, a click listener that opens the magazine's document in a web fragment,
 * and a scroll listener that enables pull-to-refresh only at the very top. updateGridView rebuilds
 * through createGridView, so every refresh replaces the adapter and listeners. The swipe layout
 * and fragment manager are also handed to the base class.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.View;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Adaptors.MagazineOnlineAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Fragments.WebMagFragment;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;
import com.welbedex.moyproffsoyuz.R;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

public class ViewMagazineOnline extends AbstractViewWithSwipe implements EntityView {

    StaggeredGridView gridView;
    Context context;
    LayoutInflater layoutInflater;
    FragmentManager fragmentManager;
    RelativeLayout rl_root_gallery;
    /**
     * Static, so all instances share it and the most recent constructor call sets it.
     */
    static  int id;
    TextView tv_no_magagine_one, tv_no_magazine_two;
    SwipeRefreshLayout swipeRefresh;
    ImageView img_magazines_empty;
    MagazineOnlineAdapter gridAdapter;
    /**
     * Manager used only for detaching the fragment; navigation on item click uses fragmentManager.
     */
    FragmentManager support;
    public static int photoSize;


    public ViewMagazineOnline(FragmentManager support, Context context, int id, StaggeredGridView gridView, RelativeLayout rl_root_gallery, LayoutInflater layoutInflater, FragmentManager fragmentManager, SwipeRefreshLayout swipeRefresh,ImageView img_magazines_empty,TextView tv_no_magagine_one, TextView tv_no_magazine_two) {
        super(fragmentManager,context,swipeRefresh);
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
        ViewMagazineOnline.id = id;
    }

    /**
     * Afterwards only one of the two states is visible: the grid for a non-empty list, or the
     * placeholder image and texts for an empty one.
     */
    public void createGridView(final ArrayList<Magazine> data) {
        if (data.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            img_magazines_empty.setVisibility(View.GONE);
            tv_no_magagine_one.setVisibility(View.GONE);
            tv_no_magazine_two.setVisibility(View.GONE);
            showGridView(data);
        } else hideGridView();

    }


    public void showGridView(final ArrayList<Magazine> data) {
        // A new adapter per call means the grid shows exactly the list given to this call.
        gridAdapter = new MagazineOnlineAdapter(context, R.layout.magazine_item, data, layoutInflater);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                        // position indexes the list captured by this call, which is the same list
                        // the adapter was built from.
                        WebMagFragment webMagFragment = WebMagFragment.newInstance(data.get(position).getUrl_doc());
                        // Replacing contentMain and adding the transaction to the back stack lets
                        // Back return to this grid.
                        fragmentManager.beginTransaction().replace(R.id.contentMain,webMagFragment).addToBackStack("myStack").commit();

            }
        });



    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stays false when the grid has no children, so refresh is disabled on an empty grid.
            boolean enable = false;
            if(gridView != null && gridView.getChildCount() > 0){
                // check if the first item of the list is visible
                boolean firstItemVisible = gridView.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = gridView.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            // Pull-to-refresh is allowed only when the first item is visible and its top edge sits
            // at 0; a first visible position of 2, or position 0 scrolled so its top is at -40,
            // both disable it.
            swipeRefresh.setEnabled(enable);
            // The floating button is hidden in both branches; scrolling past the first item also
            // stores this grid in MainActivity.Temprecycler.
            if (firstVisibleItem > 0) {
                MainActivity.fab.hide();
                MainActivity.Temprecycler = gridView;
            }
            else {
                MainActivity.fab.hide();
            }

        }
    });
    }


    public void hideGridView() {
        //Тут отображаем элементы при пустой секции списка
        Display mdisp = ((Activity)context).getWindowManager().getDefaultDisplay();
        int Width = mdisp.getWidth();
        // The placeholder is a square 40% of the display width, pushed down by 30% of that width;
        // with a width of 1080 that is a 432 px image with a 324 px top margin.
        RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams((int) Math.round(Width * 0.4), (int) Math.round(Width * 0.4));
        imageparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageparams.setMargins(0, (int) Math.round(Width * 0.3), 0, 0);
        img_magazines_empty.setLayoutParams(imageparams);


        Drawable drawable = VectorDrawableCompat.create(
                context.getResources(), R.drawable.magazines, null);
        // The icon and the second text use the secondary text colour run through addAlpha with
        // 0.15 and 0.33; parseColor throws IllegalArgumentException if the resulting string is not
        // a valid colour.
        drawable.setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.15f)), PorterDuff.Mode.SRC_ATOP);
        img_magazines_empty.setBackground(drawable);
        tv_no_magagine_one.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        tv_no_magazine_two.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.33f)));

        gridView.setVisibility(View.GONE);
        img_magazines_empty.setVisibility(View.VISIBLE);
        tv_no_magagine_one.setVisibility(View.VISIBLE);
        tv_no_magazine_two.setVisibility(View.VISIBLE);

    }


    public void updateGridView(final ArrayList<Magazine> data){
        // A refresh takes the same path as the first build, including the switch to the empty
        // state when the list becomes empty.
        createGridView( data);
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        // Detaches through the support manager given to the constructor.
        detouchFragment(support, clearHistory);
    }
}
