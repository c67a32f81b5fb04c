/*
 * Loads a section's categories from ModelCategory and hands them to a ViewCategory. setView and
 * setSection_id must be called before create, which uses the view without a null check. refresh
 * repeats the load only while the section still exists.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Model.ModelCategory;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.View.ViewCategory;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.CategoryObject;

import java.util.ArrayList;

public class PresenterCategory extends AbstractPresenter {

    private ViewCategory view;
    Context context;
    ModelCategory provider;
    int section_id;
    /**
     * The list from the latest create or refresh.
     */
    ArrayList<CategoryObject> data;

    public void setView(ViewCategory view) {
        this.view = view;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }


    public PresenterCategory(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelCategory();
    }

    @Override
    public void create() {
        // The section id must already be set; left at the default 0, the query matches categories
        // whose section_id is 0.
        data = provider.getCategory(section_id, context, DB.mDB);
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        // If sectionExists returns true, the list is reloaded and redrawn. Otherwise the
        // screen is detached with CLEAR_BACKSTACK_HISORY. Either way a null view is skipped.
        if (sectionExists(this.section_id)) {
            this.data = provider.getCategory(this.section_id, context, DB.mDB);
            if (view != null) {
                view.refreshRecycler(data);
            }
        } else {
            if (view != null) {
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }

    }
}
