/*
 * Loads the vote item content for one voting id from the shared database through ModelMultyVoting
 * and hands the list to a ViewAdapterMultiVoting. setVoting_id and setView must both be called
 * before create, because create reads voting_id and calls the view without a null check; refresh
 * runs the same query and pushes the result only when a view is attached.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Model.ModelMultyVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.View.ViewAdapterMultiVoting;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.VotingObjectNew;

import java.util.ArrayList;

public class PresenterMultiVotingAdapter extends AbstractPresenter {
    Context context;
    ModelMultyVoting provider;
    ArrayList<VotingObjectNew> data;
    private int voting_id;

    public void setVoting_id(int voting_id) {
        this.voting_id = voting_id;
    }

    private ViewAdapterMultiVoting view;

    public void setView(ViewAdapterMultiVoting view) {
        this.view = view;
    }

    public PresenterMultiVotingAdapter(Context context) {
        super(context);
        this.context = context;
        provider = new ModelMultyVoting();
    }

    @Override
    public void create() {
        // If setVoting_id was never called, voting_id is still the int default of 0 and that id is
        // queried.
        data = provider.getVoteItemContent(context, voting_id, DB.mDB);
        view.create(data);
    }

    @Override
    public void refresh() {
        data = provider.getVoteItemContent(context, voting_id, DB.mDB);
        if (view != null) {
            view.update(data);
        }
    }
}
