/*
 * Presents the tabs of one voting section, whose id is fixed in the constructor. create asks
 * ModelMultyVoting for the tabs and builds the recycler. refresh first checks that the section
 * still exists, then reloads the tabs, clears the section's new flag and redraws. When the section
 * is gone, it detaches the fragment and clears the back stack. setView must come before create,
 * which has no null check.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Model.ModelMultyVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.View.ViewMultiVotingList;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterMultiVotingList extends AbstractPresenter {
    Context context;
    ModelMultyVoting provider;
    ArrayList<NameIdTabsObject> data;

    int id;

    private ViewMultiVotingList view;

    public void setView(ViewMultiVotingList view) {
        this.view = view;
    }

    public PresenterMultiVotingList(Context context, int id) {
        super(context);
        this.context = context;
        this.id = id;
        provider = new ModelMultyVoting();

    }

    @Override
    public void create() {
        data = provider.getTabsForVoting(context, id, DB.mDB);
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        // When the section no longer exists, data keeps its previous contents and no query is run.
        if (sectionExists(id)) {
            data = provider.getTabsForVoting(context, id, DB.mDB);
            if (view != null) {
                // The new flag is reset to 0 only while a view is attached, so a refresh with no
                // view leaves the section marked new.
                new ModelMain().addIS_NEW_IN_SECTION(id, 0, context, DB.mDB);
                view.refreshRecycler(data);
            }
        } else if (view != null) {
            view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
        }
    }
}
