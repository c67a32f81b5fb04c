/*
 * Shows one voting. It reads the title and voting id from the arguments, sets the shared
 * MainActivity toolbar and info state, and binds a ViewVotingRecycler over the layout to a
 * PresenterVoting. The presenter is built and subscribed only once per fragment instance. On each
 * onCreateView it gets the voting id and the new view before create, and onDestroyView detaches
 * that view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Presenter.PresenterVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View.ViewVotingRecycler;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

/**
 * Shows the questions of one voting in a list with a send button at its end.
 */
public class VotingItemFragment extends AbstractFragment {
    String title;
    Context context;
    int voting_id;
    PresenterVoting presenterVoting;
    ViewVotingRecycler viewVotingRecycler;

    /**
     * The title goes both into the arguments and into AbstractFragment through setTitle.
     */
    public static final VotingItemFragment newInstance(String title, int voting_id) {
        VotingItemFragment f = new VotingItemFragment();
        // The capacity of 2 matches the two entries stored.
        Bundle bdl = new Bundle(2);
        bdl.putString("title", title);
        bdl.putInt("voting_id", voting_id);
        f.setArguments(bdl);
        f.setTitle(title);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater's context is kept for building the presenter.
        context = inflater.getContext();
        title = getArguments().getString("title");
        voting_id = getArguments().getInt("voting_id");

        View view = inflater.inflate(R.layout.voting_item_fragment, container, false);

        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        // A single voting has no description, so null is published.
        MainActivity.desdriptionInfo = null;
        MainActivity.infoVisibility();

        // The adapter casts its context to an Activity; the support manager holds the list's
        // back stack entry that a successful send pops.
        viewVotingRecycler = new ViewVotingRecycler((ScrollView) view.findViewById(R.id.scrollview_empty),
                getActivity().getSupportFragmentManager(), getActivity(),
                (RecyclerView) view.findViewById(R.id.recycler), (TextView) view.findViewById(R.id.tv_empty));
        // The voting id must be set before create, which builds the adapter and the send call.
        viewVotingRecycler.setVoting_id(voting_id);
        // Only the first view creation builds the presenter; later passes reuse it.
        if (presenterVoting == null) {
            presenterVoting = new PresenterVoting(context);
            presenterVoting.subscrible(DownloadHelper.VOTES_OBSERVER_URI);
        }
        // Both the id and the view must be set before create on every pass.
        presenterVoting.setVoting_id(voting_id);
        presenterVoting.setView(viewVotingRecycler);
        presenterVoting.create();
        return view;
    }

    @Override
    public String getName() {
        // A fixed name that this fragment reports through AbstractFragment.
        return "voting item recycler";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view so the presenter keeps no destroyed views.
        presenterVoting.setView(null);
    }
}
