/*
 * Shows the detail screen of one tournament item, which is passed in as a Parcelable
 * TournamentObject. onCreateView adapts the activity's static toolbar, floating button and info
 * widgets to this screen, and init gathers the layout's widgets into a ViewItemTournament. Two
 * presenters are each created and subscribed to the tournament observer URI once per retained
 * instance: PresenterItemTournament for the item itself, and PresenterItemSubMember, which is
 * handed to the view. The item presenter receives the item's id and data, then the view, and is
 * then started with create(). onDestroyView detaches both presenters and puts the shared activity
 * widgets back the way the section screens use them.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter.PresenterItemSubMember;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter.PresenterItemTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewItemSubMember;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewItemTournament;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.TournamentObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class TournamentItemFragment extends AbstractFragment {
    ViewItemSubMember viewSub_member;
    PresenterItemSubMember presSubMember;
    CoordinatorLayout.LayoutParams params;
    TextView tv_title_program,tv_vs,tv_name_first_team,tv_name_second_team,tv_description,tv_program_filter_title,tv_bottom_text_last,tv_members;
    TextView tv_point,tv_score_first,tv_score_second;
    RelativeLayout rl_score,rl_team,ll_root;
    CountdownView cv_countdownViewTest1;
    CircleImageView img_photo_team_one,img_photo_team_two;
    NestedScrollView nestedScrollView;
    LinearLayout ll_bottom_root,ll_background_image,ll_bottom,ll_bottom_text,ll_devider_subscribe_member;
    ViewItemTournament viewItemTournament;
    PresenterItemTournament presenterItemTournament;
    TournamentObject data;
    ProgressBar pr_subribe_program;
    SwipeRefreshLayout swipeRefreshProgramItem;
    RecyclerView recycler_subscribe_member;
    ImageView img_men;
    View devider_first_subscribe,devider_second_subscribe;

    /**
     * The whole item is stored under "data"; onCreateView reads it back, so creating the fragment
     * without this factory leaves getArguments() null and fails there.
     */
    public static final TournamentItemFragment newInstance(TournamentObject data) {
        TournamentItemFragment fragment_instagram = new TournamentItemFragment();
        Bundle bdl = new Bundle();
        bdl.putParcelable("data", data);
        fragment_instagram.setArguments(bdl);
        return fragment_instagram;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        data = getArguments().getParcelable("data");

        View view = inflater.inflate(R.layout.sparta_inside_item, container,
                false);
        // Retention keeps both presenter fields across configuration changes, so the null checks
        // in init do not subscribe a second time.
        setRetainInstance(true);

        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.fab.hide();
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.info.setVisibility(View.GONE);
        // The shared toolbar shows the item's name, read right after unpacking, so the "data"
        // argument must be present.
        MainActivity.toolbarTitle.setText(data.getName());
        // The title is enlarged to 24 for this screen only; onDestroyView sets it back to 20.
        MainActivity.toolbarTitle.setTextSize(24);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);

        init(view);
        // While this screen is shown, the fab's bottom margin is raised by fab_margin_in_photo on
        // top of fab_margin, and the other three sides stay at fab_margin. For example, with
        // fab_margin of 16 and fab_margin_in_photo of 40, the margins become 16, 16, 16 and 56.
        // Each dimension is cast to int before the two are added.
        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin)
                        +(int) getResources().getDimension(R.dimen.fab_margin_in_photo));
        MainActivity.fab.setLayoutParams(params);


        return view;
    }

    private void init(View view){
        img_photo_team_two = view.findViewById(R.id.img_photo_team_two);
        img_photo_team_one = view.findViewById(R.id.img_photo_team_one);
        cv_countdownViewTest1 = view.findViewById(R.id.cv_countdownViewTest1);
        rl_score = view.findViewById(R.id.rl_score);
        rl_team = view.findViewById(R.id.rl_team);
        nestedScrollView = view.findViewById(R.id.nestedScroll);
        tv_name_second_team = view.findViewById(R.id.tv_name_second_team);
        tv_name_first_team = view.findViewById(R.id.tv_name_first_team);
        tv_score_second = view.findViewById(R.id.tv_score_second);
        tv_point = view.findViewById(R.id.tv_point);
        tv_score_first = view.findViewById(R.id.tv_score_first);
        tv_title_program = view.findViewById(R.id.tv_title);
        tv_vs = view.findViewById(R.id.tv_vs);
        ll_root = view.findViewById(R.id.ll_root);
        tv_description = view.findViewById(R.id.tv_description);
        img_men = view.findViewById(R.id.img_men);
        tv_program_filter_title = view.findViewById(R.id.tv_program_filter_title);
        tv_bottom_text_last = view.findViewById(R.id.tv_bottom_text_last);
        ll_bottom_text = view.findViewById(R.id.ll_bottom_text);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_bottom_root = view.findViewById(R.id.ll_bottom_root);
        ll_background_image = view.findViewById(R.id.ll_background_image);
        pr_subribe_program = view.findViewById(R.id.pr_subribe_program);
        swipeRefreshProgramItem = view.findViewById(R.id.swipeRefreshProgramItem);
        recycler_subscribe_member = view.findViewById(R.id.recycler_subscribe_member);
        ll_devider_subscribe_member = view.findViewById(R.id.ll_devider_subscribe_member);

        devider_first_subscribe = view.findViewById(R.id.devider_first_subscribe);
        devider_second_subscribe = view.findViewById(R.id.devider_second_subscribe);
        tv_members = view.findViewById(R.id.tv_members);

        // The sub-member presenter gets no view here; it is passed into ViewItemTournament below,
        // and onDestroyView still clears its view.
        if (presSubMember == null) {
            presSubMember = new PresenterItemSubMember(getContext());
            presSubMember.subscrible(DownloadHelper.TOURNAMENT_OBSERVER_URI);
        }

        viewItemTournament = new ViewItemTournament(tv_name_second_team,tv_name_first_team,tv_point,img_photo_team_one,img_photo_team_two
                ,cv_countdownViewTest1,tv_description,tv_score_first,tv_vs,tv_score_second,rl_score,rl_team,ll_background_image,tv_title_program,
                ll_bottom_root,ll_root,pr_subribe_program,ll_bottom,ll_bottom_text,swipeRefreshProgramItem,tv_program_filter_title,tv_bottom_text_last,img_men,
                viewSub_member, presSubMember,recycler_subscribe_member,ll_devider_subscribe_member,devider_first_subscribe,devider_second_subscribe,tv_members,getActivity(),getActivity().getSupportFragmentManager());

        if (presenterItemTournament == null) {
            presenterItemTournament = new PresenterItemTournament(getContext());
            presenterItemTournament.subscrible(DownloadHelper.TOURNAMENT_OBSERVER_URI);
        }
        // The id and data are set and the view is attached before create() is called last.
        presenterItemTournament.setProgram_id(data.getId());
        presenterItemTournament.setData(data);
        presenterItemTournament.setView(viewItemTournament);
        presenterItemTournament.create();
    }


    @Override
    public String getName() {
        return "programm_item_fragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters outlive the view, so both drop their reference to the view objects of
        // the destroyed layout.
        presenterItemTournament.setView(null);
        presSubMember.setView(null);

        // Resets all four fab margins to fab_margin, which undoes the extra bottom offset added in
        // onCreateView; the same LayoutParams object is edited and set again so that the change is
        // applied.
        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin));
        MainActivity.fab.setLayoutParams(params);
        // info_layout stays visible and infoVisibility() is called, as the section screen also
        // does, after MainActivity.info was hidden in onCreateView.
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.fab.hide();
        MainActivity.infoVisibility();
        MainActivity.toolbarTitle.setTextSize(20);
    }

}
