/*
 * Loads one section's interview question and its saved text from local storage and passes both to
 * a ViewInterview. Callers set the section id and view before create, which uses the view without
 * a null check; refresh repeats the same reads but tolerates a detached view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Model.ModelInterview;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.View.ViewInterview;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.InterviewQuestionObject;

public class PresenterInterview extends AbstractPresenter {
    String text_in_edit_text;
    int section_id;
    InterviewQuestionObject data;

    ModelInterview provider;
    ModelMain provider_for_edit_text;


    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    Context context;

    private ViewInterview view;

    public void setView(ViewInterview view) {
        this.view = view;
    }


    public PresenterInterview(Context context){
        super(context);
        this.context = context;

        provider = new ModelInterview();
        provider_for_edit_text = new ModelMain();
    }

    @Override
    public void create() {
        // The saved text comes from the section table through ModelMain, the question from
        // one_question through ModelInterview.
        text_in_edit_text = provider_for_edit_text.getSectionText(section_id, context, DB.mDB);
        data = provider.getInterview(context, section_id, DB.mDB);

        view.create(data, text_in_edit_text);
    }

    @Override
    public void refresh() {
        // When sectionExists returns true, the data is reloaded. Otherwise the fragment is
        // detached and the back stack cleared.
        if (sectionExists(section_id)) {

            text_in_edit_text = provider_for_edit_text.getSectionText(section_id, context, DB.mDB);
            data = provider.getInterview(context, section_id, DB.mDB);

            // view is null between the fragment's onDestroyView and its next init, so a refresh
            // arriving then only updates the cached fields.
            if (view != null) {
                view.refresh(data, text_in_edit_text);
            }
        } else {

            if (view != null) {
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }
    }
}
