/*
 * Shows one tab of a section's program for a single date. The date and section id travel in the
 * arguments, while the title is set directly on the fragment. init() wraps the list, empty text,
 * toolbar, filter switch and related widgets in a ViewProgramm. It hands that view, with the
 * section id and date, to a PresenterProgramm that is created and subscribed to
 * PROGRAMM_OBSERVER_URI only while null. The filter switch mirrors the static
 * Constants.PROGRAM_FILTER and is set when the view is built and again on every resume.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewProgramm;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class TabProgram extends AbstractFragment {

    RecyclerView recyclerView;
    ImageView imageViewMen;
    TextView no_data, programFilterTitle;
    CardView card_view_for_elevation;
    PresenterProgramm presenterProgramm;
    ViewProgramm viewProgramm;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar mToolbar;
    SwitchCompat switchFilter;

    long programm_date;
    int section_id;

    /**
     * The title goes through setTitle instead of the Bundle, so unlike the date and section id it
     * is not stored in the arguments.
     */
    public static final TabProgram newInstance(String title, long programm_date, int section_id) {
        TabProgram f = new TabProgram();

        f.setTitle(title);

        Bundle bundle = new Bundle(3);
        bundle.putLong("programm_date", programm_date);
        bundle.putInt("section_id", section_id);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getLong and getInt return 0 for a missing key, so a fragment built without
        // newInstance would ask for date 0 and section 0.
        programm_date = getArguments().getLong("programm_date");
        section_id = getArguments().getInt("section_id");
        View view = inflater.inflate(R.layout.first_day_fragment, container, false);
        init(view);
        // The switch is set after init so that it already exists. Then this tab's own toolbar
        // becomes the activity's support action bar, with white title text.
        switchFilter.setChecked(Constants.PROGRAM_FILTER);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        return view;
    }

    private void init(View view) {
        MainActivity.btn_back.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        imageViewMen = (ImageView) view.findViewById(R.id.img_men);
        card_view_for_elevation = (CardView) view.findViewById(R.id.card_view_for_elevation);
        no_data = (TextView) view.findViewById(R.id.tv_empty);
        programFilterTitle = (TextView) view.findViewById(R.id.tv_program_filter_title);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshProgramm);
        mToolbar = (Toolbar) view.findViewById(app.welbedex.comnews.R.id.toolbar);
        switchFilter = (SwitchCompat) view.findViewById(R.id.switchFilter);
        // A new ViewProgramm is built for each layout, while the presenter below may be the
        // retained one from an earlier view.
        viewProgramm = new ViewProgramm(swipeRefreshLayout, recyclerView, no_data, getContext(), getActivity().getSupportFragmentManager(), mToolbar, card_view_for_elevation, imageViewMen, programFilterTitle, switchFilter);
        if (presenterProgramm == null) {
            presenterProgramm = new PresenterProgramm(getContext());
            presenterProgramm.subscrible(DownloadHelper.PROGRAMM_OBSERVER_URI);
        }
        // The section id and date are set, and the view attached, before create() so the presenter
        // has all three when it starts.
        presenterProgramm.setSection_id(section_id);
        presenterProgramm.setProgramm_date(programm_date);
        presenterProgramm.setView(viewProgramm);
        presenterProgramm.create();
    }

    @Override
    public String getName() {
        // Fixed name for AbstractFragment, the same for every tab whatever its date; the tab label
        // comes from setTitle.
        return "First day";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter may outlive the layout, so it is left with a null view.
        presenterProgramm.setView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Constants.PROGRAM_FILTER is static and can change while this tab is not resumed, so the
        // switch is re-read each time the tab resumes.
        switchFilter.setChecked(Constants.PROGRAM_FILTER);
    }
}
