/*
 * Shows a multi-question vote as a swipeable pager with one page per question, each page listing
 * checkbox answers and an optional free-text answer. create builds the inner pager adapter,
 * restores the saved page from the presenter and registers a page listener that saves the page
 * being left, records the new one and refreshes the toolbar's "question N of M" text. The adapter
 * keeps parallel per-question lists (selection count, validity, custom text and a flag for whether
 * the custom text is already counted), indexed by pager position and sized to the data in its
 * constructor. Every count change goes through setValid, which enables the Next/Send button and
 * forward swiping only while the count is between one and the question's answer limit. On the last
 * page the button reads Send; pressing it saves the current page and passes the presenter's JSON
 * to MultiVotingRetrofit.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Adapters.CustomViewPagerVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Internet.MultiVotingRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Presenter.PresenterQuest;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.TextView.SetFont;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.VotingObjectNew;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapterMultiVoting {
    Context context;
    CustomViewPagerVoting mPager;
    CustomPagerAdapterVoting adapterVoting;
    PresenterQuest presenterQuest;
    int voting_id;
    FragmentManager supportFragmentManager;
    /**
     * Kept so that a repeated create can remove the listener it registered before, instead of
     * stacking listeners on the same pager.
     */
    ViewPager.OnPageChangeListener pageListener;

    /**
     * Only stores its arguments and creates the presenter for this voting; nothing is shown until
     * create is called.
     */
    public ViewAdapterMultiVoting(Context context, CustomViewPagerVoting mPager, int voting_id, FragmentManager support){
        this.context=context;
        this.mPager = mPager;
        this.voting_id=voting_id;
        supportFragmentManager=support;
        presenterQuest = new PresenterQuest(context,voting_id);
    }
    /**
     * Replaces any previous adapter with a fresh one, so all per-question counts and flags start
     * from their defaults and are rebuilt as pages are instantiated.
     */
    public void create(List<VotingObjectNew> data) {
        adapterVoting = new CustomPagerAdapterVoting(context, data);
        mPager.setAdapter(adapterVoting);
        // The presenter returns the zero-based index of the page last opened in this voting, so a
        // reopened vote resumes where it stopped.
        mPager.setCurrentItem(presenterQuest.getActualQuest(voting_id));
        // The restored page is the one that the buttons and saveData work on.
        adapterVoting.current_position = mPager.getCurrentItem();

        // The stored index is zero-based while the toolbar counts from one, so index 2 of 5
        // questions shows "question 3 of 5".
        int currentQuest = presenterQuest.getActualQuest(voting_id) + 1;
        String toolbarText = context.getResources().getString(R.string.question) + " " + currentQuest + " " + context.getResources().getString(R.string.of) + " " + adapterVoting.data.size();
        MainActivity.toolbarTitle.setText(toolbarText);
        MainActivity.info.setVisibility(View.GONE);


        if (pageListener != null) mPager.removeOnPageChangeListener(pageListener);
        mPager.addOnPageChangeListener(pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page being left (by swipe, Back or Next) keeps its custom text.
                saveData();
                adapterVoting.current_position = position;
                // Forward swiping on the new page depends on that page's own validity; an invalid
                // page may only be left backwards.
                mPager.setAllowedSwipeDirection(adapterVoting.valids.get(position) ? CustomViewPagerVoting.SwipeDirection.all : CustomViewPagerVoting.SwipeDirection.left);
                // Persisting the index here is what lets getActualQuest restore this page the next
                // time create runs.
                presenterQuest.setActualQuest(voting_id, adapterVoting.current_position);
                int currentQuest = position + 1;
                String toolbarText = context.getResources().getString(R.string.question) + " " + currentQuest + " " + context.getResources().getString(R.string.of) + " " + adapterVoting.data.size();
                MainActivity.toolbarTitle.setText(toolbarText);

            }
        });
    }
    /**
     * Has no logic of its own: it rebuilds everything through create, dropping the old adapter's
     * in-memory state.
     */
    public void update(List<VotingObjectNew> data) {
        create(data);
    }
    /**
     * Also clears focus from the custom answer field, which fires its focus listener and switches
     * it to the unfocused style.
     */
    private void hideKeyboard(View view,EditText customText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        customText.clearFocus();
    }

    /**
     * Besides styling the button, this sets the pager's allowed swipe direction, so it must be
     * called for the page that is currently shown or corrected afterwards (setValid does that
     * correction).
     */
    private void changeColorButton(boolean valid, Button button) {
        if(valid) {
            mPager.setAllowedSwipeDirection(CustomViewPagerVoting.SwipeDirection.all);
            GradientDrawable bgShape = (GradientDrawable) button.getBackground();
            bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            button.setEnabled(true);
        }else {
            mPager.setAllowedSwipeDirection(CustomViewPagerVoting.SwipeDirection.left);
            GradientDrawable bgShape = (GradientDrawable) button.getBackground();
            // The disabled look is the same primary colour at half opacity.
            bgShape.setColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorPrimary(),0.5)));
            button.setEnabled(false);
        }
    }
    /**
     * Lets the owner save the page that is open when the view goes away, since saving otherwise
     * happens only on a page change or a Next/Send press.
     */
    public void onDestroyItemView() {
        saveData();
    }

    /**
     * Writes the question at current_position to the presenter: its id, 1 or 0 for validity, and
     * the custom text.
     */
    private void saveData() {
        try {
            int quest_id = adapterVoting.data.get(adapterVoting.current_position).getQuest_id();

            int valid = adapterVoting.valids.get(adapterVoting.current_position) ? 1 : 0;
            String custom = adapterVoting.custom_answers.get(adapterVoting.current_position);
            presenterQuest.saveData(quest_id, valid, custom);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Style for a custom answer that holds text: thicker 3px border in the primary text colour,
     * the "din" font and a visible cursor.
     */
    private void focusEditText(AutoCompleteTextView editText) {

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(6);
        gd.setStroke(3, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        editText.setBackgroundDrawable(gd);
        editText.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        editText.setTypeface(SetFont.getTypeface("din.ttf",context));
        editText.setCursorVisible(true);
    }

    /**
     * Style for an empty or unfocused custom answer: thin 1px border and text in the secondary
     * colour, grey hint, the "ip" font and a hidden cursor; it also drops focus.
     */
    private void focusOutEditText(AutoCompleteTextView editText) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(6);
        gd.setStroke(1, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        editText.setBackgroundDrawable(gd);
        editText.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        editText.setHintTextColor(Color.GRAY);
        editText.setTypeface(SetFont.getTypeface("ip.ttf",context));
        editText.setHint(context.getResources().getString(R.string.custom_answer_text));
        editText.setCursorVisible(false);
        editText.clearFocus();
    }

    /**
     * Builds one page per question and keeps each question's selection state in lists indexed by
     * position, so a page rebuilt by the pager gets back its count and validity.
     */
    public class CustomPagerAdapterVoting extends PagerAdapter {

        Context mContext;
        List<VotingObjectNew> data;
        LayoutInflater mLayoutInflater;
        /**
         * The page the user is on; setValid and saveData use it to tell the shown page from
         * neighbouring pages the pager builds in advance.
         */
        public int current_position = 0;
        public ArrayList<Boolean> valids = new ArrayList<>();
        /**
         * Number of selected answers per question, counting a non-empty custom answer as one.
         */
        ArrayList<Integer> counts = new ArrayList<>();
        public ArrayList<String> custom_answers = new ArrayList<>();
        /**
         * True while the custom answer of that question is not yet counted; it makes the text
         * watcher add or remove one only when the text changes between empty and non-empty, not on
         * every keystroke.
         */
        ArrayList<Boolean> allow_iterate = new ArrayList<>();

        public CustomPagerAdapterVoting(Context context, List<VotingObjectNew> data) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.data = data;
            for (int i = 0; i < data.size(); i++) {
                counts.add(0);
                valids.add(false);
                custom_answers.add("");
                allow_iterate.add(true);
            }
        }

        /**
         * Keeps the text in the list read by saveData and in the question object read when the
         * page is rebuilt.
         */
        private void saveCustomText(String text, int position, int limit) {
            custom_answers.set(position, text);
            data.get(position).setCustom_answer(text);
        }
        private void minusCounter(int limit, int position, Button button) {
            counts.set(position, counts.get(position) - 1);
            setValid(limit, position, button);
        }
        private void plusCounter(int limit, int position, Button button) {
            counts.set(position, counts.get(position) + 1);
            setValid(limit, position, button);
        }
        private void resetCounter(int limit, int position, Button button) {
            counts.set(position, 0);
            setValid(limit, position, button);

        }
        /**
         * A question is valid when 1 ≤ count ≤ limit: with limit 3, counts 0 and 4 are invalid
         * while 1 to 3 are valid.
         */
        private void setValid(int limit, int position, Button button) {
            valids.set(position, counts.get(position) <= limit && counts.get(position) >= 1);
            changeColorButton(valids.get(position), button);
            // changeColorButton has just set swiping from this page's validity; when this page is
            // a neighbour being built off-screen, swiping is set back from the shown page's
            // validity.
            if (position != current_position) {
                mPager.setAllowedSwipeDirection(valids.get(current_position) ? CustomViewPagerVoting.SwipeDirection.all : CustomViewPagerVoting.SwipeDirection.left);
            }
        }
        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Pages are the inflated layout roots returned by instantiateItem, compared by identity.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Log.d("instantiateItem", "position ->" + position);
            final View itemView = mLayoutInflater.inflate(R.layout.second_voting_tab_fragment, container, false);

            TextView tv_title_welbedex = (TextView) itemView.findViewById(R.id.tv_title);
            final TextView tv_limit = (TextView) itemView.findViewById(R.id.tv_limit);
            final Button btn_next = (Button) itemView.findViewById(R.id.btn_send);
            Button btn_back = (Button) itemView.findViewById(R.id.btn_back);
            RadioGroup radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            LinearLayout linearCustom = (LinearLayout) itemView.findViewById(R.id.linear_edit);
            LinearLayout root = (LinearLayout) itemView.findViewById(R.id.rl_voting);
            final RelativeLayout buttonBlock=(RelativeLayout)itemView.findViewById(R.id.root_button);
            NestedScrollView nestedScrollView=(NestedScrollView)itemView.findViewById(R.id.nested_sroll);
            RelativeLayout globalRoot=(RelativeLayout)itemView.findViewById(R.id.root);

            Drawable right = VectorDrawableCompat.create(context.getResources(), R.drawable.new_voting_right_arrow, null);
            btn_next.setCompoundDrawablesWithIntrinsicBounds(null, null,right,null);
            Drawable left = VectorDrawableCompat.create(context.getResources(), R.drawable.new_voting_left_arrow, null);
            btn_back.setCompoundDrawablesWithIntrinsicBounds(left, null,null,null);

            // The button block is hidden on any scroll movement and shown again only at the very
            // bottom; the bottom check runs last so it overrides the hiding done for the same
            // event.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY>oldScrollY){
                        buttonBlock.setVisibility(View.GONE);
                    }
                    if (scrollY<oldScrollY){
                        buttonBlock.setVisibility(View.GONE);
                    }
                    if (scrollY==0){
                        buttonBlock.setVisibility(View.GONE);
                    }
                    // The bottom is reached when the offset equals content height minus viewport
                    // height, for example 1200 − 800 = 400.
                    if (scrollY==v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()){

                        buttonBlock.setVisibility(View.VISIBLE);
                    }
                }
            });

            final AutoCompleteTextView customText = (AutoCompleteTextView) itemView.findViewById(R.id.tv_custom_text);


            // Tapping an empty area of the page closes the keyboard and leaves the custom answer
            // field.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard(view,customText);
                }
            });


            tv_title_welbedex.setText(data.get(position).getQuest());

            tv_title_welbedex.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            tv_title_welbedex.setTypeface(SetFont.getTypeface("din.ttf",context));

            // Builds "select up to N answer options" from the question's answer limit.
            String limit_text = context.getString(R.string.select_up_to) + " " + data.get(position).getAnswers_limit() + " " + context.getString(R.string.answer_options);
            tv_limit.setText(limit_text);
            tv_limit.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.5)));
            tv_limit.setTypeface(SetFont.getTypeface("ip.ttf",context));

            btn_next.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
            btn_next.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
            // The button look applied here comes from the stored validity; the counter calls below
            // recompute it for this page.
            if (position == current_position) {
                changeColorButton(valids.get(position), btn_next);
            }

            btn_back.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.5)));
            btn_back.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes to the page before the current pager item, not before this page's own
                    // position.
                    mPager.setCurrentItem(getItem(-1), true);
                }
            });

            customText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Every change is stored at once, so saveData and a rebuilt page see the
                    // latest text.
                    saveCustomText(customText.getText().toString(), position, data.get(position).getAnswers_limit());


                    // Blank or whitespace-only text counts as no custom answer because of trim:
                    // typing "a" adds one to the count, typing "ab" changes nothing, and clearing
                    // the field removes one.
                    if (!custom_answers.get(position).trim().isEmpty()) {
                        //Добавляем
                        if(allow_iterate.get(position)) {
                            allow_iterate.set(position, false);
                            plusCounter(data.get(position).getAnswers_limit(), position, btn_next);
                            presenterQuest.setCheckedCustomAnswer(data.get(position).getQuest_id(),1);
                            focusEditText(customText);
                        }
                    } else {
                        //Убираем
                        if(!allow_iterate.get(position)) {
                            allow_iterate.set(position, true);
                            presenterQuest.setCheckedCustomAnswer(data.get(position).getQuest_id(),0);
                            minusCounter(data.get(position).getAnswers_limit(), position, btn_next);
                            focusOutEditText(customText);
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // When the count already equals the limit, an empty custom field is disabled because
            // filling it would exceed the limit, while a filled one stays editable since it is
            // already counted.
            customText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        if (counts.get(position) == data.get(position).getAnswers_limit() && customText.getText().toString().equals("")) {
                            customText.setEnabled(false);
                        }
                        if (counts.get(position) == data.get(position).getAnswers_limit() && !customText.getText().toString().equals("")) {
                            customText.setFocusable(true);
                            focusEditText(customText);
                        }
                    } else {
                        focusOutEditText(customText);
                    }
                }
            });
            // One checkbox per answer; the checkbox id is the answer id, and that id is the key
            // used in the question's checked map and in saveCheck.
            for (int i = 0; i < data.get(position).getAnswers_ids().size(); i++) {
                final AppCompatCheckBox checkBox = new AppCompatCheckBox(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                checkBox.setLayoutParams(params);

                checkBox.setId(data.get(position).getAnswers_ids().get(i));
                checkBox.setText(data.get(position).getAnswers().get(i));
                checkBox.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
                // Text size follows the user's font setting: 18 for Small, 20 for Medium, 24 for
                // Large; any other title keeps the default size.
                switch (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle()) {
                    case "Small":
                        checkBox.setTextSize(18);
                        break;
                    case "Medium":
                        checkBox.setTextSize(20);
                        break;
                    case "Large":
                        checkBox.setTextSize(24);
                        break;
                }
                setCheckBoxColor(checkBox);

                // Runs on every iteration, so counts that restoring checkboxes adds are discarded;
                // the real count is rebuilt after the loop.
                resetCounter(data.get(position).getAnswers_limit(), position, btn_next);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Each check change updates the count, the question's checked map and the
                        // presenter, so all three agree.
                        if (b) {
                            plusCounter(data.get(position).getAnswers_limit(), position, btn_next);
                            data.get(position).getIs_checked().put(checkBox.getId(), 1);
                            presenterQuest.saveCheck(checkBox.getId(), 1);

                            setCheckBoxColor(checkBox);
                            customText.clearFocus();
                            hideKeyboard(itemView,customText);

                        } else {
                            minusCounter(data.get(position).getAnswers_limit(), position, btn_next);
                            presenterQuest.saveCheck(checkBox.getId(), 0);
                            data.get(position).getIs_checked().put(checkBox.getId(), 0);
                            setCheckBoxColor(checkBox);
                            // Below the limit there is room again, so a custom field that was
                            // disabled at the limit is enabled.
                            if (counts.get(position) < data.get(position).getAnswers_limit()) {
                                customText.clearFocus();
                                customText.setEnabled(true);
                            }

                        }
                        // For example, with limit 2 and two answers checked, a third check raises
                        // the count to 3; it is then unchecked and the count goes back to 2, with
                        // a message to the user.
                        if (counts.get(position) > data.get(position).getAnswers_limit() && b) {
                            // setChecked from inside this listener does not call it again, so the
                            // counter is decremented here
                            checkBox.setChecked(false);
                            minusCounter(data.get(position).getAnswers_limit(), position, btn_next);
                            Toast.makeText(context, context.getString(R.string.limitError), Toast.LENGTH_SHORT).show();
                            presenterQuest.saveCheck(checkBox.getId(), 0);
                            data.get(position).getIs_checked().put(checkBox.getId(), 0);
                            customText.clearFocus();
                            setCheckBoxColor(checkBox);
                        }
                    }
                });


                // Restores the stored state; setChecked(true) fires the listener above, which
                // saves the check again and adds to the count, a count the next reset discards.
                if (data.get(position).getIs_checked().get(checkBox.getId()) == 1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                radioGroup.addView(checkBox, i);
            }


            // Starts the count from zero so it is built once from the stored map and the custom
            // answer below.
            resetCounter(data.get(position).getAnswers_limit(), position, btn_next);


            // Counts the answers stored as checked; with values {1, 0, 1} the count becomes 2 and,
            // with limit 2 or more, the page is valid.
            for (int j = 0; j < data.get(position).getIs_checked().size(); j++) {

                ArrayList<Integer> checkedValues = new ArrayList<>(data.get(position).getIs_checked().values());

                if (checkedValues.get(j) == 1) {
                    plusCounter(data.get(position).getAnswers_limit(), position, btn_next);
                }
            }
            // A stored non-empty custom answer counts as one more selection; the text watcher
            // fired by setText below must not count it again.
            if (!data.get(position).getCustom_answer().equals("")) {
                plusCounter(data.get(position).getAnswers_limit(), position, btn_next);
                allow_iterate.set(position, false);
            }

            // The custom field is shown only for questions that allow it; restoring its text fires
            // the text watcher, which only stores the text again because allow_iterate is already
            // false.
            if (data.get(position).getCustom() == 1) {
                linearCustom.setVisibility(View.VISIBLE);
                customText.setText(data.get(position).getCustom_answer());
                if(!customText.getText().toString().trim().isEmpty()){
                    focusEditText(customText);
                }else {
                    focusOutEditText(customText);
                }
            } else {
                linearCustom.setVisibility(View.GONE);
            }

            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shown page is saved first, so a send also includes the last question's
                    // custom text and validity.
                    saveData();
                    // The label set below tells the last page, which sends the vote, from the
                    // others, which move forward.
                    if (btn_next.getText().equals(context.getString(R.string.send))) {
                        String jsonData = presenterQuest.getJsonData(voting_id);

                        new MultiVotingRetrofit(context, jsonData,supportFragmentManager,voting_id).execute();

                    } else {
                        mPager.setCurrentItem(getItem(+1), true);
                    }
                }
            });
            // The last position gets Send, every other position Next; the click handler above
            // relies on this label.
            if (position == (data.size() - 1)) {
                btn_next.setText(context.getString(R.string.send));
            } else {
                btn_next.setText(context.getString(R.string.next));
            }

            container.addView(itemView);
            final ViewTreeObserver vto = nestedScrollView.getViewTreeObserver();
            // Runs once after the first layout, when real heights are known; the listener removes
            // itself so later layouts do not override the scroll listener.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int rootHeight=globalRoot.getHeight();
                    // The space left for content above the button block: with a root of 1000 and a
                    // block of 150, a scroll view 900 high exceeds 850, so the block is hidden
                    // until the user scrolls to the bottom.
                    int availableHeight=rootHeight-buttonBlock.getHeight();
                    int Scrollheight=nestedScrollView.getMeasuredHeight();
                    if (Scrollheight>=availableHeight){
                        buttonBlock.setVisibility(View.GONE);
                    }else {
                        buttonBlock.setVisibility(View.VISIBLE);
                    }
                }
            });
            return itemView;
        }

        /**
         * Checked answers get the filled box in the primary text colour and the "din" font;
         * unchecked ones get the empty box in the secondary colour and the "ip" font.
         */
        private void setCheckBoxColor(AppCompatCheckBox checkBox) {
            if (checkBox.isChecked()) {
                Drawable d = VectorDrawableCompat.create(context.getResources(), R.drawable.checkbox, null);
                // mutate gives this drawable its own state, so the colour filter does not spread
                // to other drawables loaded from the same resource.
                d.mutate().setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()), PorterDuff.Mode.SRC_IN);
                checkBox.setButtonDrawable(d);
                checkBox.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
                checkBox.setTypeface(SetFont.getTypeface("din.ttf",context));
            } else {
                Drawable d = VectorDrawableCompat.create(context.getResources(), R.drawable.checkbox_empty, null);
                d.mutate().setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()), PorterDuff.Mode.SRC_IN);
                checkBox.setButtonDrawable(d);
                checkBox.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                checkBox.setTypeface(SetFont.getTypeface("ip.ttf",context));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view; the question's state stays in the adapter's lists and is used
            // when the page is built again.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so after notifyDataSetChanged the pager destroys and
            // rebuilds all pages.
            return POSITION_NONE;
        }
        /**
         * An offset from the pager's current item: −1 for Back, +1 for Next.
         */
        private int getItem(int i) {
            return mPager.getCurrentItem() + i;
        }
    }

}
