/*
 * Fragment that shows one voting, by id, inside a direction-limited view pager. onCreateView reads
 * title and voting_id, updates MainActivity's toolbar and its static info fields, and builds a
 * ViewAdapterMultiVoting around the pager. It then configures a PresenterMultiVotingAdapter that
 * is subscribed once to the multi-question observer URI. onDestroyView tears down the adapter's
 * item views and then detaches the presenter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Adapters.CustomViewPagerVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Presenter.PresenterMultiVotingAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.View.ViewAdapterMultiVoting;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class MultiVotingItemFragment extends AbstractFragment {
    String title;
    Context context;
    int voting_id;
    String description;
    PresenterMultiVotingAdapter presenterVotingAdapter;
    ViewAdapterMultiVoting viewAdapterVoting;
    TabLayout tabLayout;
    CustomViewPagerVoting viewPager;
    /**
     * Stores title and voting_id in the arguments and also passes title to AbstractFragment
     * through setTitle; 3 is only an initial capacity for the Bundle.
     */
    public static final MultiVotingItemFragment newInstance(String title, int voting_id) {

        MultiVotingItemFragment f = new MultiVotingItemFragment();
        Bundle bdl = new Bundle(3);
        bdl.putString("title", title);
        bdl.putInt("voting_id", voting_id);
        f.setArguments(bdl);
        f.setTitle(title);
        return f;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = inflater.getContext();
        title = getArguments().getString("title");
        voting_id = getArguments().getInt("voting_id");
        description = getArguments().getString("description");

        View view = inflater.inflate(R.layout.second_voting_viewpager_fragment, container, false);


        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        viewPager = (CustomViewPagerVoting) view.findViewById(R.id.viewpagerin_voting);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutin_voting);

            viewAdapterVoting = new ViewAdapterMultiVoting(getActivity() ,viewPager, voting_id, getActivity().getSupportFragmentManager());
            // The presenter and its subscription are created once per fragment instance and reused
            // when the view is rebuilt.
            if (presenterVotingAdapter == null) {
                presenterVotingAdapter = new PresenterMultiVotingAdapter(context);
                presenterVotingAdapter.subscrible(DownloadHelper.MULTY_QUESTION_OBSERVER_URI);
            }
            // The voting id and the new view are both set before create, so create runs against
            // this voting and this pager.
            presenterVotingAdapter.setVoting_id(voting_id);
            presenterVotingAdapter.setView(viewAdapterVoting);
            presenterVotingAdapter.create();
         return view;
    }

    @Override
    public String getName() {
        // Returns a fixed label for this fragment type.
        return "voting item recycler";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's item views are destroyed first, then the presenter is detached from the
        // view.
        viewAdapterVoting.onDestroyItemView();
        presenterVotingAdapter.setView(null);
    }
}
