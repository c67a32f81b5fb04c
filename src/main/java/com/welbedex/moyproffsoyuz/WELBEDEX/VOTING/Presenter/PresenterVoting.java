/*
 * Loads the items of one voting through ModelVoting and hands them to a ViewVotingRecycler, first
 * to build its list and later to redraw it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Model.ModelVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View.ViewVotingRecycler;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.VotingObject;

import java.util.ArrayList;

public class PresenterVoting extends AbstractPresenter {

    private ViewVotingRecycler view;
    ArrayList<VotingObject> data;
    Context context;
    private int voting_id;
    ModelVoting provider;

    /**
     * voting_id stays 0 until this is called, and both create and refresh read it.
     */
    public void setVoting_id(int voting_id) {
        this.voting_id = voting_id;
    }
    public void setView(ViewVotingRecycler view) {
        this.view = view;
    }

    public PresenterVoting(Context context) {
        super(context);
        this.context=context;
        provider=new ModelVoting();
    }

    @Override
    public void create() {

            // view is used here without a null check, so setView must be called before create;
            // refresh, unlike create, tolerates a missing view.
            data = provider.getVoteItemContent(context,voting_id,DB.mDB);
            view.createRecycler(data);

    }

    @Override
    public void refresh() {
        data = provider.getVoteItemContent(context,voting_id,DB.mDB);
        if(view!=null)
        view.refreshRecycler(data);

    }


}
