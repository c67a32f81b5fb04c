/*
 * Binds one ProgramsObject onto a program detail screen whose widgets, presenters and sub-views
 * are all passed into the constructor. create fills the date row, the subscribe bar, the rating
 * bar and the time, title and description rows. It then builds new sub-views for materials,
 * magazines, speakers and subscribed members, hands each to its presenter along with the program
 * id, and calls create on every presenter. It also installs click, refresh and rating listeners
 * that keep the data object they were given. update simply reruns create, so each call replaces
 * the sub-views and all three listeners.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Internet.ProgramRatingRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Internet.SubscribeRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterItemProgramPeoples;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterItemProgrammMaterial;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter.PresenterItemSubMember;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Creates no widgets of its own: the caller inflates the layout and passes in every view, so the
 * constructor must run before create or update.
 */
public class ViewItemProgram {

    TextView tv_program_time, tv_title_program, tv_program_description, tv_title_rating,tv_program_filter_title,tv_bottom_text_last,tv_program_day
    ;
    LinearLayout ll_program_time, ll_title_program, ll_program_description,
            ll_program_rating, ll_bottom, ll_bottom_text,
            ll_bottom_root, ll_magazines, ll_material, ll_responsible;
    RecyclerView recycler_doc, recycler_spickers,recycler_subscribe_member, recycler_magazines;
    Context context;
    View devider_top_doc, devider_top_spickers, devider_top_magazines,devider_first_subscribe,devider_second_subscribe;

    PresenterItemProgrammMaterial presMaterials, presMagazines;
    PresenterItemProgramPeoples presPeoples;
    PresenterItemSubMember presSubMember;
    ViewItemProgrammMaterials viewMaterials, viewMagazines;
    ViewItemProgrammPeoples viewPeoples;
    ViewItemSubMember viewSub_member;
    RelativeLayout ll_root;
    LinearLayout ll_background_image,ll_devider_subscribe_member;
    RatingBar ratingBar;
    ImageView img_men;
    ProgressBar pr_subribe_program;
    SwipeRefreshLayout swipeRefreshProgramItem;
    FragmentManager fragmentManager;
    TextView tv_members;
    /**
     * Stores every argument as given. The four sub-view arguments are kept only until create
     * overwrites them with new instances built from the same widgets.
     */
    public ViewItemProgram(PresenterItemProgrammMaterial presMagazines, ViewItemProgrammMaterials viewMagazines,
                           RecyclerView recycler_magazines, View devider_top_magazines, LinearLayout ll_magazines,
                           LinearLayout ll_background_image, RecyclerView recycler_doc,
                           RecyclerView recycler_spickers, PresenterItemProgramPeoples presPeoples,
                           PresenterItemProgrammMaterial presMaterials, ViewItemProgrammPeoples viewPeoples,
                           ViewItemProgrammMaterials viewMaterials, TextView tv_program_time, TextView tv_title_program,
                           TextView tv_program_description, LinearLayout ll_responsible, LinearLayout ll_material,
                           LinearLayout ll_program_time, LinearLayout ll_title_program, LinearLayout ll_program_description,
                           LinearLayout ll_bottom_root, RelativeLayout ll_root, ProgressBar pr_subribe_program,
                           LinearLayout ll_program_rating, LinearLayout ll_bottom, LinearLayout ll_bottom_text,
                           SwipeRefreshLayout swipeRefreshProgramItem, TextView tv_title_rating, TextView tv_program_filter_title,
                           TextView tv_bottom_text_last, TextView tv_program_day, RatingBar ratingBar, ImageView img_men,
                           ViewItemSubMember viewSub_member, PresenterItemSubMember presSubMember, RecyclerView recycler_subscribe_member,
                           LinearLayout ll_devider_subscribe_member, View devider_first_subscribe, View devider_second_subscribe,
                           TextView tv_members,
                           View devider_top_spickers, View devider_top_doc, Context context, FragmentManager fragmentManager) {
        this.devider_top_magazines = devider_top_magazines;
        this.ll_magazines = ll_magazines;
        this.presMagazines = presMagazines;
        this.recycler_magazines = recycler_magazines;
        this.viewMagazines = viewMagazines;
        this.ll_devider_subscribe_member=ll_devider_subscribe_member;
        this.devider_top_doc = devider_top_doc;
        this.devider_top_spickers = devider_top_spickers;
        this.devider_first_subscribe=devider_first_subscribe;
        this.devider_second_subscribe=devider_second_subscribe;
        this.tv_members=tv_members;
        this.viewSub_member=viewSub_member;
        this.recycler_subscribe_member=recycler_subscribe_member;
        this.presSubMember=presSubMember;
        this.context = context;
        this.recycler_doc = recycler_doc;
        this.recycler_spickers = recycler_spickers;
        this.presPeoples = presPeoples;
        this.presMaterials = presMaterials;
        this.viewPeoples = viewPeoples;
        this.viewMaterials = viewMaterials;
        this.tv_program_time = tv_program_time;
        this.tv_title_program = tv_title_program;
        this.ll_background_image = ll_background_image;
        this.tv_program_description = tv_program_description;
        this.ll_responsible = ll_responsible;
        this.ll_material = ll_material;
        this.ll_program_time = ll_program_time;
        this.ll_title_program = ll_title_program;
        this.ll_program_description = ll_program_description;
        this.ll_bottom_root = ll_bottom_root;
        this.ll_root = ll_root;
        this.pr_subribe_program = pr_subribe_program;
        this.ll_program_rating = ll_program_rating;
        this.ll_bottom = ll_bottom;
        this.ll_bottom_text = ll_bottom_text;
        this.swipeRefreshProgramItem = swipeRefreshProgramItem;
        this.tv_title_rating = tv_title_rating;
        this.tv_program_filter_title = tv_program_filter_title;
        this.tv_bottom_text_last = tv_bottom_text_last;
        this.tv_program_day = tv_program_day;
        this.ratingBar = ratingBar;
        this.img_men = img_men;
        this.fragmentManager=fragmentManager;
    }



    /**
     * Called once per program and again by update; every visibility and colour it touches is set
     * in both branches, so a second call fully overrides the first.
     */
    public void create(final ProgramsObject data) {
        double currentRaiting;

        // Restores the icon and hides the spinner, undoing the swap the subscribe click makes; the
        // shown code resets this pair only here.
        img_men.setVisibility(View.VISIBLE);
        pr_subribe_program.setVisibility(View.GONE);
        // A date of 0 counts as no date, and the day row is hidden.
        if (data != null&&data.getData()!=0) {
            tv_program_day.setVisibility(View.VISIBLE);
            tv_program_day.setText(ModelProgramm.formatDateToStringInProgram(data.getData()));
        } else {
            tv_program_day.setVisibility(View.GONE);
        }

        ll_background_image.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.pattern_2, null));



        // Subscribe 0 gets the primary-colour text, a check icon tinted with the icon colour and a
        // bar at 10% alpha of the primary colour; any other value gets white text, a white lecture
        // icon and a solid primary bar.
        if (data.getSubscribe() == 0) {
            tv_program_filter_title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            tv_program_filter_title.setText(context.getString(R.string.I_go));
            tv_bottom_text_last.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            tv_bottom_text_last.setText(context.getString(R.string.I_go_helper));
            Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.check_green, null);
            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
            img_men.setImageDrawable(drawable);
            // The spinner is tinted to match the icon it replaces while a subscribe request runs.
            pr_subribe_program.getIndeterminateDrawable().setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_IN);
            ll_bottom_root.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorPrimary(), 0.1)));
            ll_background_image.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.pattern_2, null));

        } else {

            tv_program_filter_title.setTextColor(Color.WHITE);
            tv_program_filter_title.setText(context.getString(R.string.I_maybe_go));
            tv_bottom_text_last.setTextColor(Color.WHITE);
            tv_bottom_text_last.setText(context.getString(R.string.I_maybe_go_helper));
            Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.lecture_green, null);
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            img_men.setImageDrawable(drawable);
            pr_subribe_program.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            ll_bottom_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            ll_background_image.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.pattern_2, null));

        }


        // Both branches set this helper text, but it is hidden in every state.
        tv_bottom_text_last.setVisibility(View.GONE);
        // Toggles the subscription: 0 becomes 1, and any other value (1, or e.g. 2) becomes 0. The
        // new value is written into data before the request, so a repeat tap toggles it back even
        // if the request has not finished.
        ll_bottom_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int newSubscribeValue;
                if (data.getSubscribe() == 0) {
                    newSubscribeValue = 1;
                } else {
                    newSubscribeValue = 0;
                }
                data.setSubscribe(newSubscribeValue);

                // Swaps the icon for the spinner; only the next create or update swaps them back.
                img_men.setVisibility(View.GONE);
                pr_subribe_program.setVisibility(View.VISIBLE);

                // Sends the program id and the new value, not the old one.
                new SubscribeRetrofit(context, data.getId(), newSubscribeValue).execute();
            }
        });


        // The rating row appears only once the program's start time has passed, as decided by
        // ShowAfterStart.
        if (ShowAfterStart(data.getStart())) {
            ll_program_rating.setVisibility(View.VISIBLE);
        } else {
            ll_program_rating.setVisibility(View.GONE);
        }
        currentRaiting = data.getRating();
        // The stored rating is a percentage and the bar has five stars: 60 * 0.05 = 3.0 stars, 100
        // * 0.05 = 5 stars.
        // A refresh runs this again with the listener set; it is off here so that setting the
        // stored value saves and sends nothing.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setRating(new Float((currentRaiting*0.05)));
        // The rating title uses the secondary text colour at 33% alpha.
        tv_title_rating.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.33)));
        ll_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        tv_title_program.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

        // Each row is shown for a non-empty value and hidden for an empty one, also on a refresh.
        if (!data.getProgramTime().equals("")) {
            ll_program_time.setVisibility(View.VISIBLE);
            tv_program_time.setText(data.getProgramTime());
        } else ll_program_time.setVisibility(View.GONE);
        if (!data.getProgramTitle().equals("")) {
            ll_title_program.setVisibility(View.VISIBLE);
            tv_title_program.setText(data.getProgramTitle());
        } else ll_title_program.setVisibility(View.GONE);
        if (!data.getProgramDescription().equals("")) {
            ll_program_description.setVisibility(View.VISIBLE);
            tv_program_description.setText(data.getProgramDescription());
        } else ll_program_description.setVisibility(View.GONE);

        // New sub-views are built on every call, each pointing at the same RecyclerView and
        // divider widgets passed to this class.
        viewSub_member = new ViewItemSubMember(recycler_subscribe_member, ll_devider_subscribe_member,devider_first_subscribe,
                devider_second_subscribe,tv_members,context,fragmentManager);
        viewPeoples = new ViewItemProgrammPeoples(recycler_spickers, context,fragmentManager,ll_responsible, devider_top_spickers);
        viewMaterials = new ViewItemProgrammMaterials(recycler_doc, context,fragmentManager, ll_material, devider_top_doc, true);
        viewMagazines = new ViewItemProgrammMaterials(recycler_magazines, context,fragmentManager, ll_magazines, devider_top_magazines, false);
        // Each presenter gets the program id and its view before its create is called.
        presMagazines.setProgramm_id(data.getId());
        // Only the magazines presenter is given type 1; the type of the materials presenter is
        // left as it is.
        presMagazines.setType(1);
        presMaterials.setProgramm_id(data.getId());
        presPeoples.setProgramm_id(data.getId());
        presSubMember.setProgramm_id(data.getId());
        presMaterials.setView(viewMaterials);
        presMagazines.setView(viewMagazines);
        presPeoples.setView(viewPeoples);
        presSubMember.setView(viewSub_member);
        presMaterials.create();
        presMagazines.create();
        presPeoples.create();
        presSubMember.create();

        // Keeps the data object from this create call. A refresh rechecks the start time, since
        // the program may have started while the screen was open, then starts RetrofitUp with the
        // swipe layout.
        swipeRefreshProgramItem.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ShowAfterStart(data.getStart())) {
                    ll_program_rating.setVisibility(View.VISIBLE);
                } else {
                    ll_program_rating.setVisibility(View.GONE);
                }
                new RetrofitUp(swipeRefreshProgramItem, context,fragmentManager).execute();
            }
        });


        // Fires for user and programmatic changes alike, because fromUser is ignored. Stars become
        // a percentage with integer truncation: 3.5 stars gives (int)350 / 5 = 70, and 4.5 gives
        // 90.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                double currentRaiting = ratingBar.getRating();
                int procent = ((int) (100 * currentRaiting)) / 5;
                ModelProgramm modelProgramm = new ModelProgramm();
                int prosent_db = modelProgramm.getRatingProgrem(context, data.getId(), DB.mDB);

                // The rating is saved and flagged for sending (flag 1) only when it differs from
                // the stored percentage. Setting the same value again writes nothing.
                if (prosent_db != procent) {
                    Log.d("ratingChange", "rait id  -> " + data.getId());
                    modelProgramm.addRatingToProgram(data.getId(), procent, context, DB.mDB);
                    modelProgramm.addRatingSendToProgram(data.getId(), 1, context, DB.mDB);
                }

                // Sends every program that has a rating pending, not just this one, so earlier
                // unsent ratings are retried here too.
                ArrayList<ProgramsObject> forsend = modelProgramm.getAllProgramRatingForSend(context, DB.mDB);

                for (int i = 0; i < forsend.size(); i++) {
                    // One ProgramRatingRetrofit task is started per pending program, with its id
                    // and its for_send value.
                    new ProgramRatingRetrofit(context, forsend.get(i).getId(), forsend.get(i).getFor_send()).execute();
                }

            }
        });

    }

    /**
     * Rebinds everything, including the listeners and new sub-views and presenter calls.
     */
    public void update(ProgramsObject data) {
        create(data);
    }

    /**
     * Returns true only when data, a start time in seconds, is strictly below local time in
     * seconds; an equal value returns false.
     */
    public static boolean ShowAfterStart(Long data) {
        // Local time in seconds (UTC plus the time zone offset)
        Calendar cals = Calendar.getInstance();
        int offset = cals.getTimeZone().getOffset(cals.getTimeInMillis());
        // Example: at 1,000,000,000,000 ms with a +3 h offset (10,800,000 ms), utc =
        // 1,000,010,800, so a start of 1,000,010,799 returns true and 1,000,010,800 returns false.
        int utc = (int) ((cals.getTimeInMillis() + offset) / 1000);
        Log.d("ShowAfterStart", "utc " + utc);
        Log.d("ShowAfterStart", "data.getStart() " + data);

        if (data < utc) {
            return true;
        } else {
            return false;
        }
    }
}
