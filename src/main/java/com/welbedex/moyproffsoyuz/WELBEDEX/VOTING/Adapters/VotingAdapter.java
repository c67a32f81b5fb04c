/*
 * Shows a voting form: one row per question with radio buttons for its answers and an optional
 * free-text answer, then one footer row with a send button. Each answer change goes to
 * PresenterQuest under the question id kept in the question TextView's tag, and the adapter then
 * replaces its list with the presenter's updated list. has_errors holds one flag per question
 * position. onSubmit sets these flags from the presenter's validation, and binding reads them to
 * show a red question with an error. Answering a question clears its flag.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Presenter.PresenterQuest;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.ValidationObject;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View.ViewVotingRecycler;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.TextView.SetFont;
import com.welbedex.moyproffsoyuz.Objects.VotingObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;

public class VotingAdapter extends RecyclerView.Adapter {

    /**
     * Holds 1 for a question flagged unanswered by a failed submit, 0 otherwise. initErrorList
     * fills it with one zero per question so binding can index it by position.
     */
    ArrayList<Integer> has_errors = new ArrayList<>();
    PresenterQuest presenterQuest;
    ViewVotingRecycler viewParent;
    ArrayList<VotingObject> data;
    FragmentManager fragmentManager;
    Context context;
    int voting_id;

    /**
     * initErrorList reads data.size(), so it must run after data is assigned. Stable ids are
     * enabled, and getItemId uses the position as the id.
     */
    public VotingAdapter(Context context, ArrayList<VotingObject> data, int voting_id, ViewVotingRecycler viewParent, FragmentManager fragmentManager) {
        this.context = context;
        this.data = data;
        this.voting_id = voting_id;
        presenterQuest=new PresenterQuest(context, voting_id);
        setHasStableIds(true);
        this.viewParent = viewParent;
        this.fragmentManager = fragmentManager;
        initErrorList();
    }

    /**
     * getItemViewType returns only FOOTER (2) or ITEM (1), so one of these two branches always
     * creates the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_voting_recycler, parent, false);
            viewHolder = new FooterHolder(v);
        } else if (viewType == 1) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.voting_recycler_item, parent, false);
            viewHolder = new VotingHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {

            //SafeChecker for IndexOutOfBounds
            if (position >= 0 && position <= (data.size() + 1) && data.size() != 0) {

                if (holder instanceof FooterHolder) {

                    FooterHolder myViewHolder = (FooterHolder) holder;
                    // Holders are kept out of recycling. The radio buttons added below are never
                    // removed, so a reused holder would still show another question's answers, and
                    // the childCount check would stop new buttons from being added.
                    myViewHolder.setIsRecyclable(false);

                } else if (holder instanceof VotingHolder) {

                    final VotingHolder myViewHolder = (VotingHolder) holder;
                    myViewHolder.setIsRecyclable(false);
                    myViewHolder.holderText.setText(data.get(position).getQuest());
                    myViewHolder.holderText.setTag(data.get(position).getQuest_id());
                    myViewHolder.holderText.setTypeface(SetFont.getTypeface("din_bold.ttf",context));

                    // A 1 written by setErrorList colours the question red and sets an error. Any
                    // other value resets it to black with no error.
                    if (has_errors.get(position) == 1) {
                        myViewHolder.holderText.setTextColor(Color.RED);
                        myViewHolder.holderText.setError(context.getString(R.string.not_answer_question));
                    } else {
                        myViewHolder.holderText.setError(null);
                        myViewHolder.holderText.setTextColor(Color.BLACK);
                    }

                    // Rows with no answer ids get no buttons, and their free-text field is left as
                    // the layout defines it.
                    if (data.get(position).getAnswers_ids().size() > 0) {

                        // The group starts with one child from the layout, so answer buttons are
                        // added only on the first bind of a holder. Each button goes in at index
                        // i, ahead of that child. With 3 answers they take indexes 0 to 2, and the
                        // layout's child ends at index 3.
                        if (myViewHolder.radioGroup.getChildCount()==1 && data.size()!=0) {
                            for (int i = 0; i < data.get(position).getAnswers_ids().size(); i++) {
                                RadioButton radioButton = new RadioButton(context);

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                radioButton.setLayoutParams(layoutParams);
                                // The answer id becomes the view id, so onCheckedChanged gets it
                                // as checkedId and passes it to setRadioAnswer.
                                radioButton.setId(data.get(position).getAnswers_ids().get(i));
                                radioButton.setText(data.get(position).getAnswers().get(i));
                                radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
                                // Text size follows the chosen font style title. Any other title
                                // keeps the default size.
                                switch (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle()){
                                    case "Small":
                                        radioButton.setTextSize(18);

                                        break;
                                    case "Medium":
                                        radioButton.setTextSize(20);
                                        break;
                                    case "Large":
                                        radioButton.setTextSize(24);

                                        break;
                                }

                                // is_checked runs parallel to answers_ids. A 1 at the same index
                                // restores an answer chosen earlier.
                                if (data.get(position).getIs_checked().get(i) == 1) {
                                    radioButton.setChecked(true);
                                }
                                myViewHolder.radioGroup.addView(radioButton, i);
                                // Runs after every added button, so the last call re-tints all
                                // children, the layout's own child included.
                                colorStateRadioGroup(myViewHolder.radioGroup);
                            }
                        }

                        // Only questions with custom equal to 1 show the free-text field.
                        if (data.get(position).getCustom() == 1) {
                            myViewHolder.editText.setVisibility(View.VISIBLE);

                            myViewHolder.editText.setTypeface(Typeface.createFromAsset(context.getAssets(),"ip.ttf"));
                            myViewHolder.editText.setText(data.get(position).getCustom_answer());

                            // A saved custom choice re-checks the hidden button, which triggers
                            // onCheckedChanged and its focused styling. Otherwise the field is
                            // drawn unfocused, with the hint shown when it is empty.
                            if (data.get(position).getIs_checked_custom_answwer() == 1) {
                                myViewHolder.hidden.setChecked(true);
                            } else {
                                focusOutEditText(myViewHolder.editText);
                            }
                        } else {
                            myViewHolder.editText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while binding is only printed, so the row can stay partly bound.
            e.printStackTrace();

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The footer sits at position data.size(), one past the last question.
        return isMyFooter(position) ? FOOTER : ITEM;
    }

    private static final int FOOTER = 2;
    private static final int ITEM = 1;

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isMyFooter(int position) {

        return position == data.size();
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the footer.
        return data.size() == 0 ? 0 : data.size() + 1;
    }


    /**
     * Handles answer changes for one question row, plus touches on its text field and on the row
     * layout.
     */
    public class VotingHolder extends RecyclerView.ViewHolder implements RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

        TextView holderText;
        RadioGroup radioGroup;
        RelativeLayout RelativeLayoutInVoting;
        AutoCompleteTextView editText;
        RadioButton hidden;

        public VotingHolder(View itemView) {
            super(itemView);
            RelativeLayoutInVoting = (RelativeLayout) itemView.findViewById(R.id.rl_voting);
            holderText = (TextView) itemView.findViewById(R.id.tv_itemText);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            editText = (AutoCompleteTextView) itemView.findViewById(R.id.tv_custom_text);
            hidden = (RadioButton) itemView.findViewById(R.id.rb_hidd);
            radioGroup.setOnCheckedChangeListener(this);
            editText.setOnTouchListener(this);
            RelativeLayoutInVoting.setOnTouchListener(this);


            // On every text change, the field is styled as focused and the trimmed text is stored
            // for this question. The adapter's list is then refreshed. Non-blank text also clears
            // the row's error flag.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    focusEditText(editText);
                    // The tag is the question id set during binding. It is read back as a string
                    // and parsed.
                    int quest_id = Integer.valueOf(holderText.getTag().toString());
                    String text=editText.getText().toString().trim();
                    presenterQuest.setCustomAnswer(quest_id,text);
                    updateDataSource();
                    if(!text.trim().isEmpty()){
                        clearErrorList(holderText,getAdapterPosition());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            colorStateRadioGroup(group);
            // rb_hidd stands for the free-text answer. Any other id is an answer id assigned to a
            // button during binding.
            switch (checkedId) {

                case R.id.rb_hidd:
                    focusEditText(editText);
                    presenterQuest.setCustomRadioAnswer(Integer.valueOf(holderText.getTag().toString()));
                    updateDataSource();
                    break;
                default:
                    // Choosing a listed answer clears the error, unfocuses the text field and
                    // hides the keyboard before storing the choice.
                    clearErrorList(holderText,getAdapterPosition());
                    focusOutEditText(editText);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(group.getWindowToken(), 0);
                    editText.setCursorVisible(false);
                    presenterQuest.setRadioAnswer(checkedId,Integer.valueOf(holderText.getTag().toString()));
                    updateDataSource();
            }

        }

        @Override
        public boolean onTouch(View v, final MotionEvent event) {

            // Touching the text field checks the hidden button, which selects the custom answer
            // through onCheckedChanged. Touching the row elsewhere hides the cursor and keyboard.
            // The hint comes back only when the custom answer is not chosen and the text is blank.
            if (v.getId() == R.id.tv_custom_text) {
                editText.setCursorVisible(true);
                hidden.setChecked(true);
                editText.setHint("");
                focusEditText(editText);

            } else {
                if (!hidden.isChecked()) {

                    if(editText.getText().toString().trim().equals("")){
                        editText.setHint(context.getResources().getString(R.string.custom_answer_text));
                    }

                    editText.setCursorVisible(false);
                }
                editText.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                Activity activity=(Activity) context;
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Returning false leaves the touch unconsumed, so the views still handle it normally,
            // for example the field still takes focus.
            return false;
        }
    }


    /**
     * The send button's background is cast to GradientDrawable, so the layout must give it a shape
     * drawable. The button is then coloured from the theme preferences.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        Button send;

        public FooterHolder(View itemView) {
            super(itemView);
            send = (Button) itemView.findViewById(R.id.send);

            GradientDrawable bgShape = (GradientDrawable) send.getBackground();
            bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            send.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
            send.setTypeface(Typeface.createFromAsset(context.getAssets(),"ip.ttf"));

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmit();
                }
            });

        }
    }

    private void initErrorList() {
        for (int i = 0; i < data.size(); i++) {
            has_errors.add(0);
        }
    }

    /**
     * Acts only while the TextView shows an error. It resets that row's flag at the holder's
     * current adapter position.
     */
    private void clearErrorList(TextView textView,int position){

        if(textView.getError() != null){
            textView.setTextColor(Color.BLACK);
            textView.setError(null);
            has_errors.set(position,0);
        }
    }

    /**
     * Each value in the list is used directly as an index into has_errors. For example, [0, 2]
     * flags the first and third entries. Flags that are already 1 are not reset here.
     */
    private void setErrorList(List<Integer> data_errors) {

        for (int i = 0; i < data_errors.size(); i++) {
            has_errors.set(data_errors.get(i), 1);
        }
    }

    /**
     * The presenter validates every answer for this voting. On success the result goes to the
     * parent view. Otherwise the failing entries are flagged, all rows are rebound to show the
     * errors, and a toast reports how many failed.
     */
    public void onSubmit() {


        ValidationObject data = presenterQuest.getAllResults(voting_id);
        if (data.isSuccesfull()) {
            viewParent.sendData(data.getResult());
        }
        else {
            setErrorList(data.bad_quest_ids);
            notifyDataSetChanged();
            Toast.makeText(context, context.getString(R.string.unanswered_questions) + " " + data.bad_quest_ids.size(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Focused look: a 3px stroke and text both in the primary text colour, with a bold font.
     */
    private void focusEditText(AutoCompleteTextView editText) {

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(6);
        gd.setStroke(3, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        editText.setBackgroundDrawable(gd);

        editText.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        editText.setTypeface(SetFont.getTypeface("din_bold.ttf", context));

    }

    /**
     * Unfocused look: a 1px stroke in the secondary text colour, a gray hint and the regular font.
     * The hint text is set back only when the field is blank.
     */
    private void focusOutEditText(AutoCompleteTextView editText) {

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(6);
        gd2.setStroke(1, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        editText.setBackgroundDrawable(gd2);

        editText.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        editText.setHintTextColor(Color.GRAY);
        editText.setTypeface(SetFont.getTypeface("ip.ttf",context));

        if(editText.getText().toString().trim().equals("")){
            editText.setHint(context.getResources().getString(R.string.custom_answer_text));
        }

    }

    /**
     * Every child is cast to RadioButton. A checked button gets the primary text tint, colour and
     * din.ttf. All the others get the secondary tint and colour and ip.ttf. Both colour lists use
     * one state, so the tint ignores other states.
     */
    private void colorStateRadioGroup(RadioGroup radioGroup) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}
        };

        ColorStateList colorStateListDefault = new ColorStateList(
                states,
                new int[]{Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText())}
        );

        ColorStateList colorStateListBlue = new ColorStateList(
                states,
                new int[]{Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText())}
        );


        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton r = (RadioButton) radioGroup.getChildAt(i);
            Drawable d = DrawableCompat.wrap(android.support.v4.content.ContextCompat
                    .getDrawable(r.getContext(), R.drawable.abc_btn_radio_material));


            if (r.isChecked()) {
                DrawableCompat.setTintList(d, colorStateListBlue);
                r.setButtonDrawable(d);
                r.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
                r.setTypeface(SetFont.getTypeface("din.ttf",context));

            } else {
                DrawableCompat.setTintList(d, colorStateListDefault);
                r.setButtonDrawable(d);
                r.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                r.setTypeface(SetFont.getTypeface("ip.ttf",context));

            }
        }

    }

    private void updateDataSource() {
        // From here on, binding, item count and footer position all come from the presenter's
        // list.
        data = presenterQuest.getUpdate();
    }

}
