/*
 * Picks which screen shows a section's ratings based on how many there are, by replacing the
 * fragment in the frame. None of these transactions is added to the back stack. updateView calls
 * ModelMain.addIS_NEW_IN_SECTION for the section with 0 before rebuilding. detouchFragment leaves
 * the section, optionally clearing the support back stack first, and puts the main fragment back
 * in the content area.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.EmptyFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments.RatingFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments.RatingListFragment;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class ViewRatingMain implements EntityView {
    Context context;
    FragmentManager fragmentManager, support;
    FrameLayout frameLayout;
    String icon;

    public ViewRatingMain(FragmentManager support, Context context, FrameLayout frameLayout, FragmentManager fragmentManager, String icon){
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.frameLayout = frameLayout;
        this.support = support;
        this.icon = icon;
    }
    /**
     * Zero ratings give an empty screen with the no_ratings text. Exactly one skips the list and
     * opens that rating by its name and id. Two or more show RatingListFragment with the section
     * id and the icon.
     */
    public void createView(ArrayList<Rating> data, int section_id) {

        if(data.size() < 1 ) {
            fragmentManager.beginTransaction()
                    .replace(R.id.framelayout, EmptyFragment.newInstance(context.getResources().getString(R.string.no_ratings)))
                    .commit();
        }
        else if(data.size() == 1) {
            fragmentManager.beginTransaction()
                    .replace(R.id.framelayout, RatingFragment.newInstance(data.get(0).getName(), data.get(0).getId()))
                    .commit();
        }
        else if(data.size() > 1) {
            fragmentManager.beginTransaction()
                    .replace(R.id.framelayout, RatingListFragment.newInstance(data, section_id, icon))
                    .commit();
        }
    }
    public void updateView(ArrayList<Rating> data, int section_id){
        new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
        createView(data, section_id);
    }
    @Override
    public void detouchFragment(boolean clearStack) {
        if (clearStack){
            // popBackStack is queued rather than run at once, so the entry count stays the same
            // during the loop and one pop is queued for each entry.
            for(int i = 0; i < support.getBackStackEntryCount(); ++i) {
                support.popBackStack();
            }
        }
        android.support.v4.app.FragmentTransaction transaction_2 = support.beginTransaction();
        // commitAllowingStateLoss lets this run even after the activity's state has been saved,
        // accepting that the change may be lost if that state is later restored.
        transaction_2.replace(R.id.contentMain, new MainFragment())
                .commitAllowingStateLoss();
    }
}
