/*
 * Builds the tab set of one gallery section by asking the model for the section's tabs and passing
 * them to the main gallery view. setSectionId and setView must come before create(), which uses
 * the view without a check. On refresh the section is checked first. If it still exists, the tabs
 * are reloaded and the section's new-item mark is reset to 0. Otherwise the view's fragment is
 * detached, passing the back stack history flag.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Model.ModelGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.View.ViewMainGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterMainGallery extends AbstractPresenter {

    Context context;
    ModelGallery provider;
    ViewMainGallery view;
    ArrayList<NameIdTabsObject> data = new ArrayList<>();
    private int section_id;

    public PresenterMainGallery(Context context) {
        super(context);
        this.context = context;
        provider = new ModelGallery();
    }

    public void setView(ViewMainGallery view){
        this.view = view;
    }

    public void setSectionId(int sectionId) {
        this.section_id = sectionId;
    }

    @Override
    public void create() {
        data = provider.getTabsForPhotoGallery(context, section_id, DB.mDB);
        view.createTabs(data);

    }

    @Override
    public void refresh() {
        // sectionExists comes from AbstractPresenter. When no view is attached, the tabs are still
        // reloaded into data, but neither the new-item reset nor the view update happens.
        if(sectionExists(section_id)){
            data = provider.getTabsForPhotoGallery(context, section_id, DB.mDB);
            if(view!=null) {
                new ModelMain().addIS_NEW_IN_SECTION(section_id, 0,context,DB.mDB );
                view.updateTabs(data);
            }
        }else{
            if(view!=null){
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }





    }
}
