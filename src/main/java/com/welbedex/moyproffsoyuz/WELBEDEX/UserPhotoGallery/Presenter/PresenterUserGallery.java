/*
 * Supplies the photos of one gallery tab to its grid view. setGallery_date stores the tab id and
 * setView the view; both must come before create, which uses the view without a null check.
 * refresh reloads the photos and, when a view is attached, clears the new-content flag of the
 * section that owns the tab.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Model.ModelUserGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.View.ViewUserGallery;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.UserPhotoGalleryObject;

import java.util.ArrayList;

public class PresenterUserGallery extends AbstractPresenter{
    ArrayList<UserPhotoGalleryObject> data;
    Context context;
    ModelUserGallery provider;
    private ViewUserGallery viewGallery;
    int tab_id;

    /**
     * The argument is used as the tab id for every photo query this presenter makes.
     */
    public void setGallery_date(int programm_date) {
        this.tab_id = programm_date;
    }

    public void setView(ViewUserGallery viewGallery) {
        this.viewGallery = viewGallery;
    }

    public PresenterUserGallery( Context context) {
        super(context);
        this.context = context;
        provider = new ModelUserGallery();
    }
    @Override
    public void create() {
        data = provider.getPhotoGallery(context, tab_id,  DB.mDB);
        viewGallery.createGridView(data);
    }

    @Override
    public void refresh() {
        data = provider.getPhotoGallery(context, tab_id,  DB.mDB);
        if (viewGallery != null) {
            viewGallery.updateGridView(data);
            // The section is looked up from the tab on each refresh; for an unknown tab
            // getSection_id returns 0, and the flag is cleared for section 0.
            new ModelMain().addIS_NEW_IN_SECTION(provider.getSection_id(tab_id, context,  DB.mDB), 0, context, DB.mDB);
        }
    }
}
