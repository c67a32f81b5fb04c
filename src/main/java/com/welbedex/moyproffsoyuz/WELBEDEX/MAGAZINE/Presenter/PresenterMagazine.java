/*
 * Connects ModelMagazine to ViewMagazine for one section. setSection_id and setView must be called
 * before create, which reads the section's rows and passes them to the view without checking it
 * for null. refresh first asks the inherited sectionExists whether the section is still present.
 * If it is, refresh reloads the grid; if not, it asks the view to detach its fragment and clear
 * the back stack.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Presenter;

import android.content.Context;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Model.ModelMagazine;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.View.ViewMagazine;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;

import java.util.ArrayList;

public class PresenterMagazine extends AbstractPresenter {
    private ViewMagazine view;
    Context context;
    ModelMagazine provider;
    int section_id;
    /**
     * Holds the list most recently loaded by create or refresh.
     */
    ArrayList<Magazine> data = new ArrayList<>();

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setView(ViewMagazine view) {
        this.view = view;
    }

    public PresenterMagazine(Context context) {
        super(context);
        this.context = context;
        provider = new ModelMagazine();
    }

    public void create() {
        // Reads the database synchronously on the calling thread.
        data = provider.getMagazine(section_id, context, DB.mDB);
        view.updateGridView(data);
    }


    public void refresh() {
        // When sectionExists returns true the list is reloaded. Otherwise the fragment is
        // detached and the back stack cleared.
        if(sectionExists(section_id)){
        data = provider.getMagazine(section_id, context, DB.mDB);
        // The null check lets refresh run before setView without throwing; the reload is then
        // simply not shown.
        if(view != null)view.createGridView(data);}
        else { if(view != null)view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
        else Log.d("onDetouch", "view null! (doc)");
        }
    }
}
