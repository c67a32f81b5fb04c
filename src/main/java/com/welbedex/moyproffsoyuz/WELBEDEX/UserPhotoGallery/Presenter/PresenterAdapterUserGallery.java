/*
 * Supplies the list of photo gallery tabs for one section to its view. setView and setSection_id
 * must be called before create, because create uses the view without a null check and section_id
 * otherwise stays 0. refresh reloads the tabs only while the section still exists, clearing the
 * section's new-content flag, and otherwise asks the view to detach with the back stack cleared.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Model.ModelUserGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.View.ViewAdapterUserGallery;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterAdapterUserGallery extends AbstractPresenter {

    ArrayList<NameIdTabsObject> data;
    ViewAdapterUserGallery view;
    Context context;
    ModelUserGallery provider;
    private int section_id;

    public void setView(ViewAdapterUserGallery view) {
        this.view = view;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public PresenterAdapterUserGallery(Context context) {
        super(context);
        this.context = context;
        provider = new ModelUserGallery();

    }
    @Override
    public void create() {
        // Tabs come back ordered by sort and then id, which is the order the view receives them
        // in.
        data = provider.getTabsForPhotoGallery(context, section_id,  DB.mDB);
        view.createTabs(data);
    }

    @Override
    public void refresh() {
        // sectionExists is inherited from AbstractPresenter; when it fails, the list is not
        // reloaded at all.
        if (sectionExists(section_id)) {
            data = provider.getTabsForPhotoGallery(context, section_id,  DB.mDB);
            if (view != null) {
                // The section's new-content flag is reset to 0 only when a view is attached, so a
                // refresh without a view leaves it set.
                new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
                view.updateTabs(data);
            }
        } else {
            if (view != null) {
                // Without a view nothing happens here, so a removed section goes unnoticed until a
                // view is set and refresh runs again.
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }
    }
}
