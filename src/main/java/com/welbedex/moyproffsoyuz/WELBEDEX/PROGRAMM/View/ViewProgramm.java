/*
 * Binds a list of programs into a RecyclerView, styles the filter switch and icon from the user's
 * stored colors, and slides the toolbar and a card out of view while the list scrolls.
 * createRecycler and updateRecycler both call preRender for styling and then showRecycler, which
 * builds a fresh adapter and wires item and switch clicks. Toggling a subscription or the switch
 * notifies the programs observer URI; the switch also writes the global Constants.PROGRAM_FILTER
 * flag, which preRender reads back on every render.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Adaptors.ProgramsAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsItemFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Internet.SubscribeRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import java.util.List;

public class ViewProgramm extends AbstractViewWithRecycler {
    /**
     * Replaced by a new instance on every render, so it only ever refers to the adapter currently
     * attached.
     */
    ProgramsAdapter adapter;

    CardView CardViewForElevation;
    Toolbar mToolbar;
    ImageView imageViewMen;
    TextView programFilterTitle;
    SwitchCompat switchFilter;
    FragmentManager fragmentManager;
    Context context;

    public  ViewProgramm(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, TextView no_data, Context context, FragmentManager fragmentManager, Toolbar mToolbar, CardView CardViewForElevation, ImageView imageViewMen, TextView programFilterTitle, SwitchCompat switchFilter) {
        super(fragmentManager,context, swipeRefreshLayout, recyclerView, no_data);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.CardViewForElevation=CardViewForElevation;
        this.mToolbar=mToolbar;
        this.imageViewMen=imageViewMen;
        this.programFilterTitle=programFilterTitle;
        this.switchFilter = switchFilter;
    }

    /**
     * preRender must run first so the switch is styled and set from the global flag before the
     * list is shown.
     */
    public void createRecycler(List<ProgramsObject> data)
    {
        preRender();
        showRecycler(data, context);
    }

    /**
     * No diffing: the whole adapter is rebuilt, so scroll position and any per-item state start
     * over.
     */
    public void updateRecycler(List<ProgramsObject> data)
    {createRecycler(data); }

    private void showRecycler(final List<ProgramsObject> data,
                              final Context context) {

        adapter = new ProgramsAdapter(data, context);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new listener per render, so its hide/show counters start from zero each time.
        recyclerView.setOnScrollListener(new HidingScrollListener());
        adapter.setOnItemClickListener(new ProgramsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View currentView, int position, final ProgramsObject data) {
                switch (currentView.getId())
                {
                    case R.id.ll_image:
                        // Toggles the flag: a current value of 0 becomes 1; any other value
                        // becomes 0.
                        int Subscribe=0;
                        if (data.getSubscribe()==0)
                        { Subscribe=1;}

                        // Fired before the request starts, so observers are notified whatever the
                        // request's outcome.
                        context.getContentResolver().notifyChange(DownloadHelper.PROGRAMM_OBSERVER_URI,null);
                        new  SubscribeRetrofit(context,data.getId(),Subscribe).execute();
                         break;
                    case R.id.program_item:
                        // commitAllowingStateLoss commits even after the activity saved its state,
                        // avoiding IllegalStateException, but the transaction can be lost if that
                        // state is restored.
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentMain, ProgramsItemFragment.newInstance(data))
                                .addToBackStack("myStack").commitAllowingStateLoss();
                        break;

                }

            }});
        recyclerView.setAdapter(adapter);
        no_data.setVisibility(View.GONE);
        // A click listener rather than a checked-change listener, so the setChecked calls in
        // preRender do not fire it.
        switchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.PROGRAM_FILTER=switchFilter.isChecked();
                context.getContentResolver().notifyChange(DownloadHelper.PROGRAMM_OBSERVER_URI,null);

            }
        });
    }


    private void preRender()
    {

        switchFilter.setChecked(Constants.PROGRAM_FILTER);
        // The first state that matches is used, and each color array below pairs with these states
        // by index: unchecked first, checked second.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] {  android.R.attr.state_checked }  // checked
        };
        // Thumb is gray when off and the stored primary color when on; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a valid color.
        int[] thumbColors = new int[] {
                Color.GRAY, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())
        };

        // Track uses black with 0.10 alpha when off and the primary color with 0.40 alpha when on,
        // both built by addAlpha.
        int[] trackColors = new int[] {
                Color.parseColor(IconDrawableConstructor.addAlpha("#000000",0.10f)),
                Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorPrimary(),0.40f)),
        };

        // The thumb and track drawables are wrapped so that a tint list applies, and the tint then
        // follows the checked state.
        DrawableCompat.setTintList(DrawableCompat.wrap(switchFilter.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(switchFilter.getTrackDrawable()), new ColorStateList(states, trackColors));


        switchFilter.setChecked(Constants.PROGRAM_FILTER);

        Log.d("PROGRAM_FILTER", "PROGRAM_FILTER " + Constants.PROGRAM_FILTER);

        Drawable myDrawableMan= VectorDrawableCompat.create(context.getResources(), R.drawable.lecture_green,null);
        // SRC_ATOP recolors only the drawable's opaque pixels, so the icon keeps its shape in the
        // primary color.
        myDrawableMan.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
        imageViewMen.setImageDrawable(myDrawableMan);
        programFilterTitle.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }


    public class HidingScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Accumulated scroll distance, in pixels, that must be passed before the controls change
         * state.
         */
        private static final int HIDE_THRESHOLD = 20;
        private int scrolledDistance = 0;
        private boolean controlsVisible = true;

        /**
         * Hides or shows the controls after the scroll has moved past the threshold. For example,
         * while the controls are visible, dy values of 10, 10, 5 and 1 give a distance of 25 after
         * the third call, and the fourth call hides them and resets the distance.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager set in showRecycler.
            int firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // At the top of the list the controls are always shown, whatever the accumulated
            // distance.
            if (firstVisibleItem == 0) {
                if(!controlsVisible) {
                    onShow();
                    controlsVisible = true;
                }
            } else {
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    onHide();
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    onShow();
                    controlsVisible = true;
                    scrolledDistance = 0;
                }
            }

            // Only movement in the direction that would change the state is counted, and it is
            // added after the check, so crossing the threshold takes effect on the following call.
            if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
                scrolledDistance += dy;
            }
        }

        /**
         * Moves each view up by its own height so it slides fully off the top; the animation
         * starts on its own without start().
         */
        public void onHide() {
            mToolbar.animate().translationY(-mToolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            CardViewForElevation.animate().translationY(-CardViewForElevation.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        }

        /**
         * Returns both views to their layout position, easing out as they settle.
         */
        public void onShow() {
            mToolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            CardViewForElevation.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

        }

    }
}
