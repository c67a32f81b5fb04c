/*
 * Binds one tournament match to its detail screen: team names and photos, a subscribe toggle,
 * either a countdown to the start or the score, the subscribed-member list, and pull-to-refresh.
 * The constructor only stores the views. create() does all the binding and is also what update()
 * runs, so each refresh re-applies colours, click listeners and the countdown from scratch. The
 * subscribe toggle flips the flag on the held TournamentObject and starts
 * SubscribeTournamentRetrofit, showing the progress bar in place of the icon. Only a later
 * create() call hides the progress bar again. The member list is built by a new ViewItemSubMember,
 * which is wired into the supplied PresenterItemSubMember.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemProgram;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Internet.SubscribeTournamentRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter.PresenterItemSubMember;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.TournamentObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ViewItemTournament {
    Context context;
    PresenterItemSubMember presSubMember;
    TextView tv_title_program;
    TextView tv_description;
    TextView tv_score_first;
    TextView tv_name_first_team;
    TextView tv_score_second;
    RelativeLayout rl_score;
    LinearLayout ll_background_image;
    LinearLayout ll_bottom_root;
    CountdownView cv_countdownViewTest1;
    RelativeLayout ll_root;
    ProgressBar pr_subribe_program;
    TextView tv_program_filter_title;
    LinearLayout ll_bottom_text;
    SwipeRefreshLayout swipeRefreshProgramItem;
    LinearLayout ll_bottom;
    TextView tv_bottom_text_last;
    TextView tv_name_second_team;
    ImageView img_men;
    RelativeLayout rl_team;
    TextView tv_point;

    CircleImageView img_photo_team_two;
    CircleImageView img_photo_team_one;


    /**
     * The constructor argument is overwritten in create() by a new ViewItemSubMember built from
     * the stored views, so the passed-in instance is not the one that displays the members.
     */
    ViewItemSubMember viewSub_member;
    RecyclerView recycler_subscribe_member;

    LinearLayout ll_devider_subscribe_member;
    TextView tv_members;
    View devider_first_subscribe;
    View devider_second_subscribe;

    TextView tv_vs;
    FragmentManager fragmentManager;
    /**
     * Assigned in create() and read later by the click and countdown listeners through this field,
     * so they always act on the most recently bound object.
     */
    TournamentObject data;

    public ViewItemTournament(TextView tv_name_second_team, TextView tv_name_first_team,TextView tv_point,CircleImageView img_photo_team_one,CircleImageView img_photo_team_two,
                              CountdownView cv_countdownViewTest1,TextView tv_description, TextView tv_score_first, TextView tv_vs, TextView tv_score_second,
                              RelativeLayout rl_score,RelativeLayout rl_team, LinearLayout ll_background_image, TextView tv_title_program,
                              LinearLayout ll_bottom_root,  RelativeLayout ll_root, ProgressBar pr_subribe_program, LinearLayout ll_bottom,
                              LinearLayout ll_bottom_text, SwipeRefreshLayout swipeRefreshProgramItem,TextView tv_program_filter_title,
                              TextView tv_bottom_text_last, ImageView img_men, ViewItemSubMember viewSub_member, PresenterItemSubMember presSubMember,RecyclerView recycler_subscribe_member, LinearLayout ll_devider_subscribe_member, View devider_first_subscribe, View devider_second_subscribe,
                              TextView tv_members, Context context, FragmentManager fragmentManager) {
        this.tv_name_second_team = tv_name_second_team;
        this.tv_name_first_team = tv_name_first_team;
        this.rl_team = rl_team;
        this.rl_score = rl_score;
        this.tv_score_second = tv_score_second;
        this.tv_score_first = tv_score_first;
        this.tv_point = tv_point;
        this.tv_vs = tv_vs;
        this.tv_description = tv_description;
        this.cv_countdownViewTest1 = cv_countdownViewTest1;

        this.img_photo_team_two = img_photo_team_two;
        this.img_photo_team_one = img_photo_team_one;

        this.ll_devider_subscribe_member = ll_devider_subscribe_member;
        this.devider_first_subscribe = devider_first_subscribe;
        this.devider_second_subscribe = devider_second_subscribe;
        this.tv_members = tv_members;
        this.viewSub_member = viewSub_member;
        this.recycler_subscribe_member = recycler_subscribe_member;
        this.presSubMember = presSubMember;
        this.context = context;

        this.tv_title_program = tv_title_program;

        this.ll_background_image = ll_background_image;
        this.ll_bottom_root = ll_bottom_root;
        this.ll_root = ll_root;

        this.pr_subribe_program = pr_subribe_program;
        this.ll_bottom = ll_bottom;
        this.ll_bottom_text = ll_bottom_text;
        this.swipeRefreshProgramItem = swipeRefreshProgramItem;
        this.tv_program_filter_title = tv_program_filter_title;
        this.tv_bottom_text_last = tv_bottom_text_last;
        this.img_men = img_men;
        this.fragmentManager = fragmentManager;
    }

    public void create(TournamentObject datas) {
        // A null object leaves every view as it was last bound; no placeholder state is drawn.
        if (datas!=null) {
            this.data = datas;
            tv_name_first_team.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            tv_name_second_team.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));

            tv_name_first_team.setText(data.getNameFirstTeam());
            tv_name_second_team.setText(data.getNameSecondTeam());

            setImg(img_photo_team_one, data.getImgFirstTeam());
            setImg(img_photo_team_two, data.getImgSecondTeam());
            // Each team photo opens MemberFragment for its own team id through open().
            img_photo_team_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(data.getFirstCommandId());
                }
            });
            img_photo_team_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(data.getSecondCommandId());
                }
            });
            // Resets the icon and spinner pair that the subscribe click swaps, so after a re-bind
            // the icon is shown and the spinner is hidden again.
            img_men.setVisibility(View.VISIBLE);
            pr_subribe_program.setVisibility(View.GONE);
            tv_description.setText(data.getDescription());
            ll_background_image.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.pattern_2, null));
            // The "vs" label uses the secondary text colour at 0.33 alpha.
            tv_vs.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.33)));
            // A subscribe value of 0 draws primary-coloured texts on a 10%-alpha primary strip,
            // with the check icon tinted in the icon colour. Any other value draws white texts and
            // a white lecture icon on the solid primary colour.
            if (data.getSubscribe() == 0) {
                tv_program_filter_title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
                tv_program_filter_title.setText(context.getString(R.string.I_go));
                tv_bottom_text_last.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
                tv_bottom_text_last.setText(context.getString(R.string.I_go_helper));
                Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.check_green, null);
                drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
                img_men.setImageDrawable(drawable);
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
                pr_subribe_program.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                ll_bottom_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
                ll_background_image.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.pattern_2, null));
            }
            ll_bottom_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle rule: 0 becomes 1, and any non-zero value becomes 0; for example, 2
                    // maps to 0, not 1.
                    int Subscribe ;
                    if (data.getSubscribe() == 0) {
                        Subscribe = 1;
                    }
                    else {
                        Subscribe = 0;
                    }

                    // Only the held object changes here. Texts, colours and icons are not redrawn
                    // until create() runs again.
                    data.setSubscribe(Subscribe);
                    img_men.setVisibility(View.GONE);
                    pr_subribe_program.setVisibility(View.VISIBLE);
                    // Sends the item id and the new value; the spinner made visible just above
                    // stays until a later create() resets it.
                    new SubscribeTournamentRetrofit(context, data.getId(),Subscribe).execute();
                }
            });
            // ViewItemProgram.ShowAfterStart, given the start value, picks between the score
            // layout and the countdown.
            if (ViewItemProgram.ShowAfterStart(data.getStart().longValue())) {
                rl_score.setVisibility(View.VISIBLE);
                cv_countdownViewTest1.setVisibility(View.GONE);
                tv_title_program.setText(context.getString(R.string.game_score));
                tv_score_first.setText(data.getFirstCommandScore());
                tv_score_second.setText(data.getSecondCommandScore());
                tv_score_first.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.85)));
                tv_point.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.33)));
                tv_score_second.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.85)));

            } else {
                rl_score.setVisibility(View.GONE);
                cv_countdownViewTest1.setVisibility(View.VISIBLE);
                tv_title_program.setText(context.getString(R.string.before_start_of_game));
                DynamicConfig.Builder dynamicConfigBuilder = new DynamicConfig.Builder();
                dynamicConfigBuilder.setTimeTextSize(35f);
                // This second setTimeTextSize call sets 42f, which replaces the 35f set on the
                // line above.
                dynamicConfigBuilder.setTimeTextSize(42f)
                        .setSuffixTextSize(25f)
                        .setSuffixTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.85f)))
                        .setTimeTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.85f)))
                        .setSuffixDay(context.getString(R.string.day) + " ")
                        .setShowDay(true)
                        .setShowHour(true)
                        .setShowMinute(true)
                        .setShowSecond(true)
                        .setShowMillisecond(false);
                cv_countdownViewTest1.dynamicShow(dynamicConfigBuilder.build());
                Calendar cal = Calendar.getInstance();
                // Current epoch milliseconds plus the zone offset, divided by 1000, give local
                // wall-clock seconds, so getStart() is treated as local-time seconds. Example: at
                // 12:00:00 UTC in a +3h zone, utc equals the epoch seconds of 15:00:00. A start
                // 3600 s after that gives a 3,600,000 ms countdown.
                int utc = (int) ((cal.getTimeInMillis() + cal.getTimeZone().
                        getOffset(cal.getTimeInMillis())) / 1000);
                // The remaining seconds, start minus utc, are converted to milliseconds for the
                // countdown view.
                cv_countdownViewTest1.start(TimeUnit.SECONDS.toMillis(data.getStart() - utc));// Millisecond

                // On finish this swaps visibility and fills in the score texts and the "game
                // score" title.
                cv_countdownViewTest1.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        cv_countdownViewTest1.setVisibility(View.GONE);
                        rl_score.setVisibility(View.VISIBLE);
                        tv_title_program.setText(context.getString(R.string.game_score));
                        // Unlike the branch taken after the start, this listener sets no score
                        // colours, so the score texts keep whatever colour they already had.
                        tv_score_first.setText(data.getFirstCommandScore());
                        tv_score_second.setText(data.getSecondCommandScore());
                    }
                });
            }

            // Runs after both branches; the root background and title colour come from the
            // preference manager on every bind.
            ll_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
            tv_title_program.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.85f)));

            // A new sub-member view is made on each bind and handed to the presenter together with
            // the item id. Both are set before presSubMember.create(), which needs them.
            viewSub_member = new ViewItemSubMember(recycler_subscribe_member, ll_devider_subscribe_member, devider_first_subscribe, devider_second_subscribe, tv_members, context, fragmentManager);
            presSubMember.setProgramm_id(data.getId());
            presSubMember.setView(viewSub_member);
            presSubMember.create();

            // Pull-to-refresh starts RetrofitUp with the swipe layout; re-binding registers a new
            // listener in place of the previous one.
            swipeRefreshProgramItem.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new RetrofitUp(swipeRefreshProgramItem, context, fragmentManager).execute();
                }
            });


        }
    }

    /**
     * imageUrl must be non-null, because isEmpty is called on it. An empty string shows the tinted
     * no_place icon. Otherwise Picasso loads the URL, resized to 250x250 and centre-cropped.
     */
    private void setImg(ImageView img_photo, String imageUrl) {
        // The default icon is built and tinted on every call, even when a URL is present and the
        // icon goes unused.
        VectorDrawableCompat iconDef =  VectorDrawableCompat.create(context.getResources(), R.drawable.no_place, null);
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        if (!imageUrl.isEmpty()){
            Picasso.get().load(imageUrl)
                    .resize(250, 250)
                    .centerCrop()
                    .into(img_photo);
        }
        else {
            img_photo.setImageDrawable(iconDef);
        }

    }

    private void open(int id) {
        // Replaces the content of contentMain with the member screen and adds the transaction to
        // the back stack as "myStack", so Back returns to this item.
        fragmentManager.beginTransaction().replace(R.id.contentMain, MemberFragment.newInstance(id)).addToBackStack("myStack").commit();
    }

    public void update(TournamentObject data) {
        // A refresh is a full re-bind through create(), including new listeners, a restarted
        // countdown and a new member list.
        create(data);
    }
}
