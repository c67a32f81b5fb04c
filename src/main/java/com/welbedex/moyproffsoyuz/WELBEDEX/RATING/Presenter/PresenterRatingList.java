/*
 * Loads the ratings of one section through ModelRating and shows them in a ViewRatingList.
 * setSection_id and setView have to be called before create, which uses the view without a null
 * check. refresh first checks with sectionExists from AbstractPresenter whether the section is
 * still in the database. If it is, the list is reloaded; if not, the view is asked to detach with
 * the back-stack-clearing constant.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View.ViewRatingList;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;

import java.util.ArrayList;

public class PresenterRatingList extends AbstractPresenter{

    /**
     * презентер списка рейтинга
     */

    Context context;
    /**
     * Stays 0 until setSection_id is called, and with 0 getAllRating returns the rows whose
     * section_id is 0.
     */
    int section_id;
    ModelRating provider;
    ArrayList<Rating> data;

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    //---VIEW---
    private ViewRatingList view;

    public void setView(ViewRatingList view) {
        this.view = view;
    }

    public PresenterRatingList(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelRating();
    }


    @Override
    public void create() {

        data = provider.getAllRating(context,section_id,DB.mDB);
        view.createRecycler(data);

    }

    @Override
    public void refresh() {

        //если раздела еще существет
        if(sectionExists(section_id)){
            data = provider.getAllRating(context,section_id,DB.mDB);
            if(view!=null){
                view.refreshRecycler(data);
            }
        }
        // если раздела нет в базе
        else
            if(view!=null){
                // The view is detached only when it is set, so a refresh before setView does
                // nothing once the section is gone.
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
    }
}
