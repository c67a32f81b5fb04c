/*
 * Loads the materials of one programme and hands them to a ViewItemProgrammMaterials recycler,
 * choosing between two ModelProgramm queries by the type field. create() and refresh() use the
 * same branch, so setType, setProgramm_id and setView should all come before create(). refresh()
 * updates the view only when one is set.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemProgrammMaterials;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.DocObject;

import java.util.ArrayList;

public class PresenterItemProgrammMaterial extends AbstractPresenter {
    ArrayList<DocObject> data;
    Context context;
    ModelProgramm modelProgramm;
    private ViewItemProgrammMaterials view;
    private int programm_id;
    /**
     * Defaults to 0, which selects the documents query; only exactly 1 selects magazines, so a
     * value such as 2 also yields documents.
     */
    int type=0;

    public  PresenterItemProgrammMaterial(Context context){
        super(context);
        this.context = context;
        modelProgramm = new ModelProgramm();
    }
    public void setView(ViewItemProgrammMaterials view){
        this.view = view;
    }
    public void setProgramm_id(int programm_id){
        this.programm_id = programm_id;
    }
    public void setType(int type){
        this.type = type;
    }//1 magazines

    @Override
    public void create() {
        if(type==1){
            data  = modelProgramm.getMagazinesProgramm(context,programm_id,DB.mDB);
        }else {
            data  = modelProgramm.getDocsProgramm(context,programm_id,DB.mDB);
        }
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        // Repeats the branch from create(), so a refresh reloads the same kind of list; changing
        // type between calls switches the source.
        if(type==1){
            data  = modelProgramm.getMagazinesProgramm(context,programm_id,DB.mDB);
        }else {
            data  = modelProgramm.getDocsProgramm(context,programm_id,DB.mDB);
        }
        if (view != null) {


            view.updateRecycler(data);
        }
    }
}
