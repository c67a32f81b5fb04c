/*
 * Connects ModelQuiz to ViewQuiz for one quiz section. create loads the section's current Quiz
 * snapshot and builds the screen. refresh reloads and updates the screen, or detaches the fragment
 * when the section no longer exists. setView and setSection_id must be called before create, which
 * uses the view without a null check.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Model.ModelQuiz;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.View.ViewQuiz;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.Quiz;

public class PresenterQuiz extends AbstractPresenter {

    private ViewQuiz view;

    ModelQuiz provider;
    Quiz data;
    Context context;
    int section_id;


    public Quiz getData() {
        return data;
    }

    public void setView(ViewQuiz view) {
        this.view = view;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public PresenterQuiz(Context context) {
        super(context);
        this.context = context;
        provider = new ModelQuiz();
    }

    @Override
    public void create() {
        data = provider.getAllForOneQuiz(context, section_id, DB.mDB);
        view.create(data);
    }

    @Override
    public void refresh() {
        // The inherited existence check comes first, so a section removed since the last load
        // closes the screen instead of showing an empty quiz.
        if (sectionExists(section_id)) {
            data = provider.getAllForOneQuiz(context, section_id, DB.mDB);
            if (view != null) {
                view.update(data);
            }
        }else {
            if (view != null) {
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }
    }
}
