/*
 * Drives one questionnaire screen: create styles the answer field and submit button, then either
 * shows the question with an answer box that saves a draft, or, when the question has no content,
 * shows the empty-state and pull-to-refresh views. Typed text is stored through ModelMain under
 * the section id on every change. Submitting hands the trimmed answer, the views and the question
 * object to InterviewRetrofit. Pulling to refresh starts RetrofitUp, and detouchFragment swaps the
 * main content area back to MainFragment. All views arrive through the constructor, and no
 * listener is active until create has run; refresh simply calls create again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Internet.InterviewRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.InterviewQuestionObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

public class ViewInterview implements EntityView {


    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollView;
    /**
     * fragmentManager is handed to RetrofitUp on refresh, while support is the manager whose back
     * stack detouchFragment clears and whose content it replaces.
     */
    FragmentManager fragmentManager, support;
    Context context;
    LinearLayout progressLayout;
    TextView TextViewQuestion, no_data;
    /**
     * Starts as the constructor argument and is overwritten with the trimmed answer each time a
     * non-blank answer is submitted.
     */
    String quastion;
    EditText etText;
    Button submit;
    LinearLayout anceta_LinearLayout;
    LinearLayout rootLinearLayoutInQuestion;
    InputMethodManager imm;
    /**
     * Section key used both to save the draft through ModelMain and to send the answer with
     * InterviewRetrofit.
     */
    int id;
    ModelMain modelMain;
    /**
     * Kept so a later create can detach the previous watcher, because added TextWatchers pile up
     * rather than replace one another.
     */
    TextWatcher draftWatcher;


    /**
     * Only stores references; no view is changed until create runs.
     */
    public ViewInterview(FragmentManager support, ScrollView scrollView, FragmentManager fragmentManager, SwipeRefreshLayout swipeRefreshLayout, LinearLayout progressLayout, TextView no_data, TextView TextViewQuestion, String quastion, Context context, EditText etText, Button submit, LinearLayout anceta_LinearLayout, LinearLayout rootLinearLayoutInQuestion, InputMethodManager imm, int id) {
        //Общие для классов
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.fragmentManager = fragmentManager;
        this.scrollView = scrollView;
        this.context = context;
        this.progressLayout = progressLayout;
        this.no_data = no_data;

        //Для понимания о каком анкетировании идет речь
        this.TextViewQuestion = TextViewQuestion;
        this.quastion = quastion;
        this.etText = etText;
        this.submit = submit;
        this.anceta_LinearLayout = anceta_LinearLayout;
        this.rootLinearLayoutInQuestion = rootLinearLayoutInQuestion;
        this.imm = imm;
        this.id = id;
        this.support = support;
    }

    /**
     * Runs again on every refresh, so each click, key and refresh listener set here replaces the
     * previous one; text watchers are handled separately below. text_in_editText is the draft put
     * back into the field.
     */
    public void create(InterviewQuestionObject data, String text_in_editText) {
        //стилизация кнопки отправить
        etText.setHintTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        etText.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
        // Corner radius and stroke width are in pixels, giving a rounded outline 5 px in radius
        // and 1 px wide in the icon colour.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(5);//здесь можно задать не только округлость.
        gd.setStroke(1, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        etText.setBackgroundDrawable(gd);

        // The cast requires the button's background to be a GradientDrawable, such as a shape
        // drawable; any other background throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable) submit.getBackground();
        bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));//здесь указываешь цвет
        submit.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        // A fresh ModelMain per create; the draft watcher reads this field to store text.
        modelMain = new ModelMain();
        //обновление анкетирования
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RetrofitUp br = new RetrofitUp(swipeRefreshLayout, context, fragmentManager);
                br.execute();

            }
        });
        // Non-null content shows the question and hides the empty-state, scroll and refresh views;
        // null content takes the else branch.
        if (data.getContent() != null) {
            //если вопрос записан
            TextViewQuestion.setText(data.getContent());
            no_data.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);

            //Открытие клавиатуры
            etText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the field clears any error mark and the hint, so the user types into
                    // a blank field.
                    etText.setError(null);
                    etText.setHint("");
                }
            });
            // The draft is restored before the watcher is added, so putting it back does not save
            // it again. The watcher of an earlier create is taken off first.
            if (draftWatcher != null) etText.removeTextChangedListener(draftWatcher);
            etText.setText(text_in_editText);
            etText.addTextChangedListener(draftWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Saves the whole current text, not just the change, on every edit, so the
                    // stored draft matches the field; typing "ok" writes "o" and then "ok".
                    modelMain.addSectionText(id, etText.getText().toString(), context, DB.mDB);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int actionId, KeyEvent keyEvent) {
                    // Hides the keyboard on Enter but returns false, so the key event still
                    // reaches the EditText's own handling.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);

                    }
                    return false;
                }
            });
            //Сабмит кнопка
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input counts as no answer: "  " is cleared, which
                    // also fires the draft watcher and stores an empty draft, and a toast asks for
                    // an answer instead of sending.
                    if (etText.getText().toString().trim().isEmpty()) {
                        etText.setText(null);
                        etText.setSelection(0);

                        Toast.makeText(context, context.getResources().getString(R.string.not_answer), Toast.LENGTH_SHORT).show();

                    } else {
                        // Only trimmed text is sent: "  yes " becomes "yes".
                        quastion = etText.getText().toString().trim();

                        // Sending is left to InterviewRetrofit, which receives the progress,
                        // questionnaire and empty-state views, the answer field and the question
                        // object; nothing in this class changes after execute.
                        InterviewRetrofit br = new InterviewRetrofit(context, progressLayout, quastion, anceta_LinearLayout, no_data, id, data, etText);

                        br.execute();
                    }
                    // Runs in both branches, so the keyboard closes whether or not anything was
                    // sent; the service is fetched fresh here instead of using the imm field.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);

                }
            });

        } else {
            //Если вопрос не записали
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    public void refresh(InterviewQuestionObject data, String text) {
        // Rebuilds the screen through create with the new question and draft text.
        create(data, text);
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        if (clearHistory) {
            // popBackStack is asynchronous, so the entry count does not drop during the loop and
            // one pop is queued per entry.
            for (int i = 0; i < support.getBackStackEntryCount(); ++i) {
                support.popBackStack();
            }
        }
        // commitAllowingStateLoss lets the replacement go through even after the activity state is
        // saved, accepting that it may be lost on restore.
        support.beginTransaction().replace(R.id.contentMain, new MainFragment()).commitAllowingStateLoss();
    }
}
