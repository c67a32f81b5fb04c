/*
 * Loads the questions of one rating group through ModelRating and passes them to a ViewRatingItem.
 * create fills the view's recycler for the first time and refresh reloads the data and updates it.
 * setView has to be called before create, because create uses the view without a null check;
 * refresh skips the view when none is set.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View.ViewRatingItem;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.RatingQuestions;

import java.util.ArrayList;

public class PresenterRatingItem  extends AbstractPresenter {

    /**
     * презентер вопросов рейтинга
     */

    Context context;
    int rating_id;
    ModelRating provider;
    /**
     * Holds the list loaded most recently by create or refresh.
     */
    ArrayList<RatingQuestions> data;


    //---VIEW---
    private ViewRatingItem view;

    public void setView(ViewRatingItem view) {
        this.view = view;
    }

    public PresenterRatingItem(Context context, int rating_id) {
        super(context);
        this.context = context;
        this.rating_id = rating_id;
        this.provider = new ModelRating();
    }


    @Override
    public void create() {

        data = provider.getRatingQuestion(rating_id,context,DB.mDB);
        view.createRecycler(data);

    }

    @Override
    public void refresh() {

        data = provider.getRatingQuestion(rating_id,context,DB.mDB);

            if(view!=null){
                view.updateRecycler(data);
            }

    }
}
