/*
 * Renders the questions of one voting in a RecyclerView through VotingAdapter and sends a result
 * string to the server through VoteRetrofit. The adapter and VoteRetrofit both receive this view
 * itself, together with voting_id and the fragment manager.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Adapters.VotingAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Internet.VoteRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Presenter.PresenterQuest;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.VotingObject;

import java.util.ArrayList;

public class ViewVotingRecycler extends AbstractViewWithRecycler {

    PresenterQuest presenterQuest;
    VotingAdapter adapter;
    Context context;
    ScrollView scrollView;
    FragmentManager fragmentManager;
    RecyclerView recyclerView;
    ViewVotingRecycler instanse;
    int voting_id;

    public int getVoting_id() {
        return voting_id;
    }

    /**
     * Should be set before createRecycler or sendData, which pass voting_id to the adapter and to
     * VoteRetrofit; until then it is 0.
     */
    public void setVoting_id(int voting_id) {
        this.voting_id = voting_id;
    }

    public ViewVotingRecycler(ScrollView scrollView, FragmentManager fragmentManager, Context context, RecyclerView recyclerView, TextView no_data) {
        super(scrollView, recyclerView, no_data);
        this.context=context;

        this.presenterQuest=new PresenterQuest(context,voting_id);
        this.fragmentManager=fragmentManager;
        instanse=this;
        this.recyclerView=recyclerView;
        this.scrollView=scrollView;

    }

    public void createRecycler(ArrayList<VotingObject> data) {
        // A layout manager is set before the size check, so the empty case also has one;
        // showRecycler then sets a fresh one.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if(data.size()>0){
            showRecycler(data);
            scrollView.setVisibility(View.GONE);

        }
        else {
            // With no questions, the back button held statically by MainActivity is shown before
            // the empty state appears.
            MainActivity.btn_back.setVisibility(View.VISIBLE);
            hideRecycler();
        }
    }

    public void refreshRecycler(ArrayList<VotingObject> data) {
        createRecycler(data);
    }

    private void showRecycler(ArrayList<VotingObject> data) {

        adapter=new VotingAdapter(context,data,voting_id,instanse,fragmentManager);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        no_data.setVisibility(View.GONE);
    }

    public void sendData(String result) {
         // Each call creates and runs a new VoteRetrofit with the current voting_id; result is
         // passed on unchanged.
         VoteRetrofit voteRetrofit=new VoteRetrofit(context,result,fragmentManager,instanse,voting_id);
         voteRetrofit.execute();
    }

}
