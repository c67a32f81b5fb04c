/*
 * Loads one section's videos from ModelYouTube and hands them to ViewYouTube. create builds the
 * list. refresh either reloads the list and resets the section's new flag, or sends the view back
 * when the section no longer exists. The data field keeps the last list that was loaded.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Model.ModelYouTube;
import com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.View.ViewYouTube;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.YouTube;

import java.util.ArrayList;

/**
 * Presenter for the YouTube list of one section. Call setSection_id and setView before create.
 */
public class PresenterYouTube extends AbstractPresenter {

    Context context;
    int section_id;
    ModelYouTube provider;
    ArrayList<YouTube> data;
    private ViewYouTube view;

    public PresenterYouTube(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelYouTube();
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setView(ViewYouTube view) {
        this.view = view;
    }

    @Override
    public void create() {
        data = provider.getYouTube(context, section_id, DB.mDB);
        // No null check on view here, so a view must be set before create is called.
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        // The section still exists: reload; else leave for the main screen.
        if (sectionExists(section_id)) {
            data = provider.getYouTube(context, section_id, DB.mDB);
            if (view != null) {
                // Writes 0 to the section's IS_NEW_IN_SECTION entry, and only while a view is
                // attached.
                new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
                view.refreshRecycler(data);
            }
        } else if (view != null) {
            // Asks the view to leave with CLEAR_BACKSTACK_HISORY.
            view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
        }
    }
}
