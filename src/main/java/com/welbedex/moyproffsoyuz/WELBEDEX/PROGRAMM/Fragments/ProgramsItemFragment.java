/*
 * Shows the detail screen for one ProgramsObject passed in as a Parcelable argument. init() looks
 * up the layout's widgets and feeds them into one ViewItemProgram, together with the helper
 * presenters for speakers, subscribed members, documents and magazines. PresenterItemProgram then
 * receives the program id and that view and is started with create(). Presenters are created and
 * subscribed to their DownloadHelper observer URIs only while null, so a retained instance reuses
 * them when the view is rebuilt. While the screen is shown it changes the activity's static
 * toolbar title size and floating button margins, and onDestroyView puts fixed values back.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterItemProgram;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterItemProgramPeoples;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterItemProgrammMaterial;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterItemSubMember;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemProgram;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemProgrammMaterials;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemProgrammPeoples;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemSubMember;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class ProgramsItemFragment extends AbstractFragment {

    PresenterItemProgram presenterItemProgram;
    TextView tv_program_time, tv_program_day, tv_title_program,
            tv_program_description, tv_program_filter_title, tv_title_rating, tv_bottom_text_last, tv_members;
    LinearLayout ll_responsible, ll_material, ll_magazines, ll_program_time, ll_title_program,
            ll_program_description, ll_bottom_root,
            ll_bottom_text, ll_bottom, ll_background_image,
            ll_program_rating, ll_devider_subscribe_member;
    RelativeLayout ll_root;

    ProgramsObject data;
    TableLayout program_item;
    RatingBar ratingBar;
    ImageView img_men;
    View devider_top_magazines, devider_first_subscribe, devider_second_subscribe, devider_top_spickers, devider_top_doc;
    SwipeRefreshLayout swipeRefreshProgramItem;
    ProgressBar pr_subribe_program;

    //Recyclers
    RecyclerView recycler_subscribe_member, recycler_magazines, recycler_spickers, recycler_doc;

    //Presenter
    PresenterItemProgramPeoples presPeoples;
    PresenterItemProgrammMaterial presMaterials;
    PresenterItemProgrammMaterial presMagazines;
    PresenterItemSubMember presSubMember;

    //View
    ViewItemProgram viewItemProgram;
    ViewItemProgrammPeoples viewPeoples;
    ViewItemProgrammMaterials viewMaterials, viewMagazines;
    ViewItemSubMember viewSub_member;

    NestedScrollView nestedScroll;
    CoordinatorLayout.LayoutParams params;

    /**
     * The ProgramsObject must be Parcelable to go into the Bundle. onCreateView reads it back
     * under the key "data" and dereferences it at once, so creating the fragment without these
     * arguments fails there.
     */
    public static final ProgramsItemFragment newInstance(ProgramsObject data) {
        ProgramsItemFragment fragment = new ProgramsItemFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        data = getArguments().getParcelable("data");
        View view = inflater.inflate(R.layout.programms_item_fragment, container, false);
        setRetainInstance(true);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.fab.hide();
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.info.setVisibility(View.GONE);
        // The toolbar title is enlarged to 24 here; onDestroyView sets it to 20 rather than to
        // whatever size it had before.
        MainActivity.toolbarTitle.setText(data.getProgramTitle());
        MainActivity.toolbarTitle.setTextSize(24);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        // init needs data to be read already, because the main presenter is given data.getId().
        init(view);
        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        // Only the bottom margin gets fab_margin_in_photo added, which lifts the button. Each
        // getDimension result is cast to int separately, so fractions are dropped per term: 16.6
        // and 8.6 pixels give 16 + 8 = 24, not 25.
        params.setMargins((int) getResources().getDimension(R.dimen.fab_margin), (int) getResources().getDimension(R.dimen.fab_margin), (int) getResources().getDimension(R.dimen.fab_margin), (int) getResources().getDimension(R.dimen.fab_margin) + (int) getResources().getDimension(R.dimen.fab_margin_in_photo));
        MainActivity.fab.setLayoutParams(params);
        return view;
    }

    /**
     * Binds the widgets of programms_item_fragment first, then wires the presenters and the view
     * wrapper. The lookups must come first because ViewItemProgram receives the widget objects
     * themselves, not their ids.
     */
    private void init(View view) {

        nestedScroll = (NestedScrollView) view.findViewById(R.id.nestedScroll);
        program_item = (TableLayout) view.findViewById(R.id.program_item);
        tv_program_time = (TextView) view.findViewById(R.id.tv_program_time);
        tv_program_day = (TextView) view.findViewById(R.id.tv_program_day);
        tv_title_program = (TextView) view.findViewById(R.id.tv_title_program);
        tv_program_description = (TextView) view.findViewById(R.id.tv_program_description);
        ll_material = (LinearLayout) view.findViewById(R.id.ll_material);
        ll_root = (RelativeLayout) view.findViewById(R.id.ll_root);
        ll_magazines = (LinearLayout) view.findViewById(R.id.ll_magazines);
        ll_program_time = (LinearLayout) view.findViewById(R.id.ll_program_time);
        ll_title_program = (LinearLayout) view.findViewById(R.id.ll_title_program);
        ll_program_description = (LinearLayout) view.findViewById(R.id.ll_program_description);
        ll_responsible = (LinearLayout) view.findViewById(R.id.ll_responsible);
        img_men = (ImageView) view.findViewById(R.id.img_men);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        tv_program_filter_title = (TextView) view.findViewById(R.id.tv_program_filter_title);
        tv_title_rating = (TextView) view.findViewById(R.id.tv_title_rating);
        tv_bottom_text_last = (TextView) view.findViewById(R.id.tv_bottom_text_last);
        ll_bottom_text = (LinearLayout) view.findViewById(R.id.ll_bottom_text);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        ll_bottom_root = (LinearLayout) view.findViewById(R.id.ll_bottom_root);
        ll_background_image = (LinearLayout) view.findViewById(R.id.ll_background_image);
        pr_subribe_program = (ProgressBar) view.findViewById(R.id.pr_subribe_program);
        ll_program_rating = (LinearLayout) view.findViewById(R.id.ll_program_rating);
        swipeRefreshProgramItem = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshProgramItem);

        //RecyclerViews
        recycler_magazines = (RecyclerView) view.findViewById(R.id.recycler_magazines);
        recycler_spickers = (RecyclerView) view.findViewById(R.id.recycler_spickers);
        recycler_doc = (RecyclerView) view.findViewById(R.id.recycler_doc);
        recycler_subscribe_member = (RecyclerView) view.findViewById(R.id.recycler_subscribe_member);
        ll_devider_subscribe_member = (LinearLayout) view.findViewById(R.id.ll_devider_subscribe_member);
        devider_top_magazines = (View) view.findViewById(R.id.devider_top_magazines);
        devider_first_subscribe = (View) view.findViewById(R.id.devider_first_subscribe);
        devider_second_subscribe = (View) view.findViewById(R.id.devider_second_subscribe);
        devider_top_spickers = (View) view.findViewById(R.id.devider_top_spickers);
        devider_top_doc = (View) view.findViewById(R.id.devider_top_doc);

        tv_members = (TextView) view.findViewById(R.id.tv_members);


        // setRetainInstance(true) keeps this object across configuration changes, so these fields
        // can survive a view rebuild. The null checks make each presenter subscribe to its
        // observer URI only once per instance.
        if (presPeoples == null) {
            presPeoples = new PresenterItemProgramPeoples(getContext());
            presPeoples.subscrible(DownloadHelper.PROGRAMM_SPICKERS_OBSERVER_URI);
        }
        if (presSubMember == null) {
            presSubMember = new PresenterItemSubMember(getContext());
            presSubMember.subscrible(DownloadHelper.PROGRAMM_OBSERVER_URI);
        }

        // Materials and magazines use the same presenter class and both listen on
        // PROGRAMM_DOCS_OBSERVER_URI, but they are separate instances, so each list is served by
        // its own object.
        if (presMaterials == null) {
            presMaterials = new PresenterItemProgrammMaterial(getContext());
            presMaterials.subscrible(DownloadHelper.PROGRAMM_DOCS_OBSERVER_URI);
        }

        if (presMagazines == null) {
            presMagazines = new PresenterItemProgrammMaterial(getContext());
            presMagazines.subscrible(DownloadHelper.PROGRAMM_DOCS_OBSERVER_URI);
        }


        // Rebuilt on every view creation so that it wraps the current layout's widgets. The
        // arguments are positional and must stay in the constructor's order.
        viewItemProgram = new ViewItemProgram(
                presMagazines,
                viewMagazines,
                recycler_magazines, devider_top_magazines,
                ll_magazines, ll_background_image,
                recycler_doc,
                recycler_spickers,
                presPeoples,
                presMaterials,
                viewPeoples,
                viewMaterials,
                tv_program_time,
                tv_title_program,
                tv_program_description,
                ll_responsible,
                ll_material,
                ll_program_time,
                ll_title_program,
                ll_program_description,
                ll_bottom_root,
                ll_root,
                pr_subribe_program,
                ll_program_rating,
                ll_bottom,
                ll_bottom_text,
                swipeRefreshProgramItem,
                tv_title_rating,
                tv_program_filter_title,
                tv_bottom_text_last,
                tv_program_day,
                ratingBar,
                img_men,

                viewSub_member,
                presSubMember,
                recycler_subscribe_member,
                ll_devider_subscribe_member,
                devider_first_subscribe,
                devider_second_subscribe,
                tv_members,
                devider_top_spickers,
                devider_top_doc,

                getActivity(),
                getActivity().getSupportFragmentManager());

        // The main presenter is created after ViewItemProgram and is not passed into it. It gets
        // the program id and the view first, so both are in place when create() runs.
        if (presenterItemProgram == null) {
            presenterItemProgram = new PresenterItemProgram(getContext());
            presenterItemProgram.subscrible(DownloadHelper.PROGRAMM_OBSERVER_URI);
        }
        presenterItemProgram.setProgram_id(data.getId());
        presenterItemProgram.setView(viewItemProgram);
        presenterItemProgram.create();
    }


    /**
     * Fixed identifier returned to AbstractFragment; it does not depend on the program shown.
     */
    @Override
    public String getName() {
        return "programm_item_fragment";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained presenters are handed a null view as the layout goes away, since they can
        // outlive it.
        presenterItemProgram.setView(null);
        presMagazines.setView(null);
        presMaterials.setView(null);
        presPeoples.setView(null);
        // Resets the button to fab_margin on all four sides, undoing the extra bottom margin from
        // onCreateView; the same per-term int truncation applies.
        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen.fab_margin), (int) getResources().getDimension(R.dimen.fab_margin), (int) getResources().getDimension(R.dimen.fab_margin), (int) getResources().getDimension(R.dimen.fab_margin));
        MainActivity.fab.setLayoutParams(params);
        // Leaves the activity's info area visible, the button hidden and the title at size 20 for
        // whichever screen comes next.
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.fab.hide();
        MainActivity.infoVisibility();
        MainActivity.toolbarTitle.setTextSize(20);
    }
}
