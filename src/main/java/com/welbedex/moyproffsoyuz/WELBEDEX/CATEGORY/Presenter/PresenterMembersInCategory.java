/*
 * Loads the members shown for one category, or for the whole section when the category id is 0,
 * and pushes them to a ViewMembers. Both ids and the view must be set before create. refresh
 * repeats the load, or closes the screen through the view once the section is gone.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Model.ModelCategory;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.View.ViewMembers;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;

import java.util.List;

public class PresenterMembersInCategory extends AbstractPresenter {

    private ViewMembers viewMembers;
    Context context;
    ModelCategory provider;
    int category_id, section_id;

    List<MembersObject> data;

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }



    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setView(ViewMembers viewMembers) {
        this.viewMembers = viewMembers;
    }

    /**
     * Returns the list from the latest create or refresh, or null before create has run.
     */
    public List<MembersObject> getData() {
        return data;
    }

    public PresenterMembersInCategory(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelCategory();
    }

    @Override
    public void create() {
        data = provider.getCategoryMembers(category_id, section_id,context, DB.mDB);
        viewMembers.createRecycler(data);
    }



    @Override
    public void refresh() {
        // Redraws only if the section still exists; otherwise it detaches with history cleared,
        // and a missing view is skipped in both branches.
        if (sectionExists(this.section_id)) {
            this.data = provider.getCategoryMembers(this.category_id, this.section_id,context, DB.mDB);
            if (viewMembers != null) {
                viewMembers.updateRecycler(data);
            }
        } else {
            if (viewMembers != null) {
                viewMembers.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }

    }
}
