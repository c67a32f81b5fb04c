/*
 * Opens a rating section. It reads title, id, description and icon from its arguments, sets up
 * MainActivity's shared toolbar and info text, and puts an empty-state child fragment in place. It
 * then connects a PresenterRatingMain to a new ViewRatingMain. setRetainInstance keeps the
 * fragment and its presenter across configuration changes. Because of that, the presenter is
 * created and subscribed once, and each new view is only attached to it. onDestroyView clears that
 * link.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.EmptyFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Presenter.PresenterRatingMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View.ViewRatingMain;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class MainRatingFragment extends Fragment {
    String title;
    int id;
    PresenterRatingMain presenterRatingMain;
    ViewRatingMain viewRatingMain;
    FrameLayout frameLayout;
    String description;
    String icon;

    /**
     * The argument keys here must match the ones read in onCreateView.
     */
    public static final MainRatingFragment newInstance(String title, int id, String description, String icon) {
        MainRatingFragment fragment = new MainRatingFragment();
        Bundle args = new Bundle(4);
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("icon", icon);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        title = getArguments().getString("title");
        id = getArguments().getInt("id");
        description = getArguments().getString("description");
        icon = getArguments().getString("icon");
        View view = inflater.inflate(R.layout.raiting_main_fragment, container, false);
        // Retaining the instance is what lets the presenter field survive, so the null check in
        // init skips a second subscribe.
        setRetainInstance(true);
        init(view);
        return view;
    }

    private void init(View view) {
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.fab.hide();
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();
        // The empty-state fragment with the no_ratings text is added to framelayout on every init.
        getChildFragmentManager().beginTransaction().
                add(R.id.framelayout, EmptyFragment.newInstance(getContext().getResources().getString(R.string.no_ratings))).commit();
        viewRatingMain = new ViewRatingMain(getActivity().getSupportFragmentManager(), getActivity(),frameLayout, getChildFragmentManager(), icon);
        // Created and subscribed only once per fragment instance; later calls reuse it.
        if(presenterRatingMain == null){
            presenterRatingMain = new PresenterRatingMain(getContext());
            presenterRatingMain.subscrible(DownloadHelper.RATING_MAIN_URI);
        }
        // The section id and view are set before create() so it runs against the current view and
        // section.
        presenterRatingMain.setSection_id(id);
        presenterRatingMain.setView(viewRatingMain);
        presenterRatingMain.create();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with setView in init; the next onCreateView attaches the new view.
        presenterRatingMain.setView(null);
    }

}
