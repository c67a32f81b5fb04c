/*
 * Loads the ratings of one section through ModelRating for the main rating view and passes the
 * section_id along with them. It needs the same call order as the list presenter: setSection_id
 * and setView first, then create, which uses the view without a null check. refresh reloads only
 * while sectionExists reports the section. Once the section is gone, it asks the view to detach
 * with the back-stack-clearing constant.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View.ViewRatingMain;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;

import java.util.ArrayList;

public class PresenterRatingMain extends AbstractPresenter {

    /**
     * главный презентер рейтингов
     */

    Context context;
    /**
     * Stays 0 until setSection_id is called; both create and refresh use whatever value it holds
     * at that moment.
     */
    int section_id;
    ModelRating provider;
    ArrayList<Rating> data;

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    //---VIEW---
    private ViewRatingMain view;

    public void setView(ViewRatingMain view) {
        this.view = view;
    }

    public PresenterRatingMain(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelRating();
    }


    @Override
    public void create() {

        data = provider.getAllRating(context,section_id,DB.mDB);
        // The view gets the section_id as well as the ratings.
        view.createView(data,section_id);

    }


    @Override
    public void refresh() {

        //если раздела еще существет
        if(sectionExists(section_id)){
            data = provider.getAllRating(context,section_id,DB.mDB);
            if(view!=null){
                view.updateView(data,section_id);
            }
        }
        // если раздела нет в базе
        else
            if(view!=null){
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
    }
}
