/*
 * Lists the programme entries of one day in one section for a ViewProgramm recycler, queried
 * through ModelProgramm.getEventprogrammDay with the shared DB.mDB handle. The date and section id
 * are set first. create() then builds the list, and refresh() runs the same query again, pushing
 * the results only if a view is attached.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewProgramm;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;

import java.util.List;

public class PresenterProgramm extends AbstractPresenter {
    List<ProgramsObject> data;
    Context context;
    ModelProgramm provider;
    private ViewProgramm viewProgramm;
    int section_id;
    /**
     * Both this and section_id default to 0 until set; create() and refresh() reuse the pair
     * unchanged.
     */
    long programm_date;

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setProgramm_date(long programm_date){
        this.programm_date = programm_date;
    }

    public void setView(ViewProgramm viewProgramm){
        this.viewProgramm = viewProgramm;
    }



    public PresenterProgramm(Context context){
        super(context);
        this.context = context;
        provider = new ModelProgramm();
    }

    @Override
    public void create() {
        data  = provider.getEventprogrammDay(context,programm_date,section_id, DB.mDB);
        viewProgramm.createRecycler(data);

    }

    @Override
    public void refresh() {
        data  = provider.getEventprogrammDay(context,programm_date,section_id, DB.mDB);
        if (viewProgramm != null) {


            viewProgramm.updateRecycler(data);
        }
    }
}
