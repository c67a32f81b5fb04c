/*
 * Shows one tab of a tournament section. newInstance packs a date, a section id and a tab position
 * into arguments, and onCreateView unpacks them, inflates the tab layout and hands its widgets to
 * a ViewTournament that a PresenterTournament then drives. The presenter is created and subscribed
 * to the tournament observer URI once per fragment instance, while a new view object is built for
 * every layout and attached before create() runs. onDestroyView detaches that view so the
 * presenter no longer holds widgets from a destroyed layout.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter.PresenterTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewTournament;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class TabTournament extends AbstractFragment {
    RecyclerView recyclerView, recyclerGame;
    ImageView imageViewMen;
    int section_id;
    CardView card_view_for_elevation;
    Toolbar mToolbar;
    TextView no_data;
    SwipeRefreshLayout swipeRefreshLayout;
    ViewTournament viewTournament;
    PresenterTournament presenterProgramm;
    TextView programFilterTitle;
    long programm_date;
    int position;

    /**
     * Use this factory to create the tab, because onCreateView reads every value back from the
     * arguments Bundle; the title goes to AbstractFragment through setTitle and is not stored in
     * the Bundle.
     */
    public static final TabTournament newInstance(String title, int programm_date, int section_id, int position) {
        TabTournament fragmentFirst = new TabTournament();
        fragmentFirst.setTitle(title);

        Bundle args = new Bundle(3);
        args.putInt("programm_date", programm_date);
        args.putInt("section_id", section_id);
        args.putInt("position", position);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // getInt returns 0 for any key that is absent, and the int date is widened into the long
        // field.
        programm_date = getArguments().getInt("programm_date");
        section_id = getArguments().getInt("section_id");
        position = getArguments().getInt("position");

        View view = inflater.inflate(R.layout.spartaciada_tab, container,
                false);

        // init must run before setSupportActionBar because mToolbar is looked up inside init; in
        // the reverse order a null toolbar would be passed to the activity.
        init(view);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(
                getResources().getColor(android.R.color.white)
        );

        return view;
    }

    private void init(View view) {
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        recyclerView =  view.findViewById(R.id.recycler);
        recyclerGame =  view.findViewById(R.id.recycler_game);
        imageViewMen = view.findViewById(R.id.img_men);
        card_view_for_elevation =  view.findViewById(R.id.card_view_for_elevation);
        no_data =  view.findViewById(R.id.tv_empty);
        programFilterTitle = view.findViewById(R.id.tv_program_filter_title);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshProgramm);
        mToolbar = view.findViewById(app.welbedex.comnews.R.id.toolbar);
        recyclerGame.setClickable(false);

        viewTournament = new ViewTournament(swipeRefreshLayout,recyclerView,no_data,
                getContext(),getActivity().getSupportFragmentManager(),
                mToolbar,card_view_for_elevation,imageViewMen,programFilterTitle,
                recyclerGame,programm_date, position);

        // The null check keeps one presenter and one subscription for the life of this fragment
        // object, even when its view is destroyed and inflated again.
        if (presenterProgramm == null) {
            presenterProgramm = new PresenterTournament(getContext());
            presenterProgramm.subscrible(DownloadHelper.TOURNAMENT_OBSERVER_URI);
        }

        // The section and the date are pushed in and the view is attached before create() is
        // called last.
        presenterProgramm.setSection_id(section_id);
        presenterProgramm.setProgramm_date(programm_date);

        presenterProgramm.setView(viewTournament);
        presenterProgramm.create();


    }

    public ViewTournament getViewTournament() {
        return viewTournament;
    }

    @Override
    public String getName() {
        return "First day";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterProgramm.setView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
