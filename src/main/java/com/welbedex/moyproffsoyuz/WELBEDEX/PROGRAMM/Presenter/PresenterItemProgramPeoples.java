/*
 * Fetches the people of one programme from ModelProgramm as rows of string-keyed maps and feeds
 * them to a ViewItemProgrammPeoples recycler. setView and setProgramm_id come first, because
 * create() builds the recycler without checking the view. refresh() reloads the rows each time and
 * pushes them only when a view is set.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemProgrammPeoples;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.ArrayList;
import java.util.Map;

public class PresenterItemProgramPeoples extends AbstractPresenter {
    ArrayList<Map<String ,Object>> data;
    Context context;
    ModelProgramm modelProgramm;
    private ViewItemProgrammPeoples view;
    private int programm_id;

    public void setView(ViewItemProgrammPeoples view){
        this.view = view;
    }
    public void setProgramm_id(int programm_id){
        this.programm_id = programm_id;
    }


    public PresenterItemProgramPeoples(Context context) {
        super(context);
        this.context = context;
        modelProgramm = new ModelProgramm();
    }

    @Override
    public void create() {
        data  = modelProgramm.getProgrammPeople(context,programm_id,DB.mDB);
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        // The query runs even with no view attached; its result is then kept in data but not
        // shown.
        data  = modelProgramm.getProgrammPeople(context,programm_id,DB.mDB);
        if (view != null) {


            view.updateRecycler(data);
        }
    }
}
