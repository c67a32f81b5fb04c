/*
 * Loads the voting tabs for the section id given at construction through ModelVoting and passes
 * them to a ViewVotingList. create builds the list and needs setView first, because it calls the
 * view without a null check. refresh first checks, through sectionExists from AbstractPresenter,
 * that the section still exists, and otherwise asks the view to leave the screen.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Model.ModelVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View.ViewVotingList;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterVotingList extends AbstractPresenter {

    private ViewVotingList view;
    ArrayList<NameIdTabsObject> data;
    Context context;
    /**
     * Section id passed to both getTabsForVoting and sectionExists; nothing here changes it after
     * construction.
     */
    int id;
    ModelVoting provider;

    public void setView(ViewVotingList view) {
        this.view = view;
    }
    public PresenterVotingList(Context context,int id) {
        super(context);
        this.context=context;
        this.id=id;
        provider=new ModelVoting();
    }

    @Override
    public void create() {

            data = provider.getTabsForVoting(context,id, DB.mDB);
            view.createRecycler(data);

    }

    /**
     * When sectionExists(id) returns true, the tabs are reloaded and redrawn. Otherwise
     * the fragment is detached with CLEAR_BACKSTACK_HISORY. Both branches do nothing to the UI
     * without a view.
     */
    @Override
    public void refresh() {

        if(sectionExists(id)) {
            data = provider.getTabsForVoting(context, id,DB.mDB);
            if(view!=null)
            view.refreshRecycler(data);
        }
        else {
            if(view!=null)
            view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
        }
    }


}
