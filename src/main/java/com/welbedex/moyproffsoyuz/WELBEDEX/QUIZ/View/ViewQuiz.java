/*
 * Renders a quiz screen from a Quiz snapshot and drives the two-step answer button. create chooses
 * one of three states from count and current_position: empty section, finished section, or the
 * current question. update simply re-runs create. The static anwer flag and
 * AdapterAnswer.selectedAnswerId are shared by the button, the row listener and the adapter. The
 * first press with a selection locks and re-binds the list. The second press marks the question
 * answered, queues and sends answers through ModelQuiz, resets both values and notifies QUIZ_URI
 * observers.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Adapters.AdapterAnswer;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Internet.SendQuizRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Model.ModelQuiz;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.Quiz;
import com.welbedex.moyproffsoyuz.Objects.QuizAnswer;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewQuiz extends AbstractViewWithRecycler implements EntityView {

    Context context;
    NestedScrollView nestedScrollView;
    TextView empty_view;
    RecyclerView recycler;
    TextView title;
    LinearLayout root;
    ImageView image;
    /**
     * Static, so it is shared across screens and read by the row listener. It is true between the
     * first and second press of btn_next and is reset to false after the second.
     */
    static public boolean anwer = false;
    RelativeLayout globalRoot;
    FragmentManager supportFragmentManager;
    RelativeLayout buttonBlock;
    Button beack;
    FragmentManager fragmentManager;
    ImageView img_smile;
    /**
     * Picks the thank-you variant shown by hide. It is cleared whenever a question is shown, so
     * finishing a quiz in the same screen uses the other variant.
     */
    boolean from_main = false;
    String title_TB;
    TextView tv_thank;
    TextView tv_thank_second;
    RelativeLayout rl_and;
    Button btn_next;


    /**
     * Only stores the widgets. supportFragmentManager is used to detach this screen, and
     * fragmentManager is used by the back button to open MainFragment.
     */
    public ViewQuiz(Context context, FragmentManager support, TextView title, Button btn_next, LinearLayout root, RelativeLayout buttonBlock, NestedScrollView nestedScrollView, RelativeLayout globalRoot, ImageView image, RecyclerView recycler, ImageView img_smile, TextView tv_thank,TextView tv_thank_second,RelativeLayout rl_and,TextView empty_view,FragmentManager fragmentManager,Button beack,boolean from_main,String title_TB) {
        super(null,recycler,empty_view);
        this.title = title;
        this.img_smile = img_smile;
        this.beack = beack;
        this.title_TB = title_TB;
        this.tv_thank = tv_thank;
        this.tv_thank_second = tv_thank_second;
        this.rl_and = rl_and;
        this.btn_next = btn_next;
        this.root = root;
        this.buttonBlock = buttonBlock;
        this.nestedScrollView = nestedScrollView;
        this.globalRoot = globalRoot;
        this.image = image;
        this.context = context;
        this.supportFragmentManager = support;
        this.recycler = recycler;
        this.empty_view = empty_view;
        this.fragmentManager = fragmentManager;
        this.from_main = from_main;
    }


    public void create(final Quiz data) {
        MainActivity.btn_back.setVisibility(View.VISIBLE);

        // Count 0 means the section has no questions, so only the empty view and the toolbar are
        // shown.
        if (data.getCount() == 0) {
            root.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            MainActivity.toolbarTitle.setText(title_TB);
            MainActivity.infoVisibility();
            MainActivity.btn_back.setVisibility(View.VISIBLE);
            MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
            MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        } else {
            // current_position equals count once every question is answered, e.g. 5 of 5, so the
            // finish block replaces the question.
            if (data.getCount() == data.getCurrent_position()) {
                hide();
                root.setVisibility(View.GONE);
                MainActivity.toolbarTitle.setText(title_TB);
                MainActivity.infoVisibility();
                MainActivity.btn_back.setVisibility(View.VISIBLE);
                MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
                MainActivity.logo_in_app_bar.setVisibility(View.GONE);
                beack.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.GONE);
                buttonBlock.setVisibility(View.VISIBLE);
                rl_and.setVisibility(View.VISIBLE);
            } else {
                from_main = false;
                // Positions are zero-based answered counts, so current_position 2 with count 5
                // reads as question 3 of 5.
                final String t = context.getResources().getString(R.string.question) + " "
                        + (data.getCurrent_position() + 1) + " " + context.getResources().getString(R.string.of) + " " + data.getCount();
                MainActivity.toolbarTitle.setText(t);
                MainActivity.info.setVisibility(View.GONE);
                MainActivity.btn_back.setVisibility(View.VISIBLE);
                MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
                MainActivity.logo_in_app_bar.setVisibility(View.GONE);

                // The backgrounds must be GradientDrawable shapes; any other drawable type makes
                // this cast throw.
                GradientDrawable bgShape3 = (GradientDrawable) beack.getBackground();
                bgShape3.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
                GradientDrawable bgShape = (GradientDrawable) btn_next.getBackground();
                bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));

                // The same button was switched to the next label with an arrow on the previous
                // question, so text and icon are reset to the answer state here.
                btn_next.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
                btn_next.setText(R.string.answer);
                btn_next.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // An empty photo skips loading and shows the placeholder vector directly.
                if (!data.getPhoto().isEmpty()) {
                    image.setVisibility(View.VISIBLE);
                    Picasso.get().load(data.getPhoto())
                            .error(ContextCompat.getDrawable(context, R.drawable.defolt_info))
                            .placeholder(VectorDrawableCompat.create(context.getResources(), R.drawable.mal, null))
                            .into(image);
                } else {
                    image.setVisibility(View.VISIBLE);
                    image.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.mal, null));

                }
                // With no else branch, an empty question text leaves the title's previous text and
                // visibility as they were.
                if (!data.getQuestion().isEmpty()) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(data.getQuestion());
                    title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                }


                final AdapterAnswer adapter = new AdapterAnswer(data.getQuizAnswers(), context);

                // Only after the answer is confirmed (anwer true) does a tapped row get disabled.
                // Before that, taps pass through so the adapter can record the selection.
                adapter.setOnItemClickListener(new AdapterAnswer.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        if (anwer) {
                            view.setClickable(false);
                            view.setEnabled(false);
                        }
                    }
                });
                recycler.setVisibility(View.VISIBLE);
                recycler.setLayoutManager(new LinearLayoutManager(context));
                recycler.setAdapter(adapter);
                btn_next.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // selectedAnswerId -1 means nothing is selected, so the button does nothing. Its
                        // value is later passed to IsSend as the answer _id.
                        if (AdapterAnswer.selectedAnswerId != -1) {
                            // First press: lock the list and re-bind it with anwer set, then turn
                            // the button into the next step.
                            if (!anwer) {
                                anwer = true;
                                recycler.setClickable(false);
                                recycler.setEnabled(false);
                                adapter.notifyDataSetChanged();
                                btn_next.setText(R.string.next);
                                Drawable arrow = VectorDrawableCompat.create(context.getResources(), R.drawable.new_voting_right_arrow, null);
                                btn_next.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
                            } else {
                                // Second press. The order matters: the question is marked answered
                                // first, so the reload notified below moves to the next one. The
                                // chosen answer is queued with is_send 0 before reading the queue,
                                // so it is sent along with any earlier answers still at 0.
                                new ModelQuiz().WasAnswer(data.getId(), context, DB.mDB);
                                new ModelQuiz().IsSend(AdapterAnswer.selectedAnswerId, 0, context, DB.mDB);

                                ArrayList<QuizAnswer> forsend_quiz = new ModelQuiz().getAllQuizForSend(context, DB.mDB);

                                // One SendQuizRetrofit task per queued answer, carrying its id and
                                // is_correct.
                                for (int i = 0; i < forsend_quiz.size(); i++) {
                                    new SendQuizRetrofit(context, forsend_quiz.get(i).getId(), forsend_quiz.get(i).getIs_correct()).execute();
                                }
                                // Both shared values are reset before the change notification, so
                                // the rebuilt screen starts in the answer step with nothing
                                // selected.
                                anwer = false;
                                AdapterAnswer.selectedAnswerId = -1;
                                context.getContentResolver().notifyChange(DownloadHelper.QUIZ_URI, null);
                            }
                        }
                    }

                });
                buttonBlock.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-runs the whole build, which resets the button text, listeners and adapter for the new
     * snapshot.
     */
    public void update(final Quiz data) {
        create(data);
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment(supportFragmentManager, clearHistory);
    }

    /**
     * Lays out the finish block relative to screen width. With width 1080, the smile image is 432
     * px square with a 324 px top margin, and in the from_main variant the thank-you text is
     * padded 648 px from the top.
     */
    private void hide(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int Width = displaymetrics.widthPixels;

        RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams((int) Math.round(Width * 0.4), (int) Math.round(
                Width * 0.4));
        imageparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageparams.setMargins(0,(int) Math.round(Width * 0.3),0,0);
        img_smile.setLayoutParams(imageparams);

        Drawable unwrappedDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.smile, null);
        img_smile.setBackground(unwrappedDrawable);

        GradientDrawable bgShape = (GradientDrawable) beack.getBackground();
        bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        beack.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));

        // Replaces the content area with MainFragment and adds the transaction to the back stack,
        // so back returns to this screen.
        beack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .replace(R.id.contentMain, new MainFragment())
                        .addToBackStack("myStack").commit();
            }
        });

        if (from_main){
            img_smile.setVisibility(View.GONE);
            tv_thank.setText(R.string.sps3);
            tv_thank.setPadding(0,(int) Math.round(Width * 0.6),0,6);
            tv_thank_second.setText(R.string.sps4);
        }else {
            img_smile.setVisibility(View.VISIBLE);
            tv_thank.setPadding(0,12,0,6);
            tv_thank.setText(R.string.sps);
            tv_thank_second.setText(R.string.beack_sps);
        }

        tv_thank.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        // The second line uses the secondary text colour at alpha 0.33 so it reads lighter than
        // the first.
        tv_thank_second.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),(float) 0.33)));

    }

}
