/*
 * Loads the tab list for one section from ModelProgramm through the shared DB.mDB handle and
 * passes it to a ViewProgrammRoot. Callers set the view and section id before create(), which uses
 * the view without a null check. refresh() reloads the tabs only while sectionExists reports the
 * section; otherwise it asks the view to detach with the backstack-clearing constant.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewProgrammRoot;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterAdapterProgramm extends AbstractPresenter {
    ArrayList<NameIdTabsObject> data;
    ViewProgrammRoot view;
    Context context;
    ModelProgramm provider;
    /**
     * Stays 0 until setSectionId is called, so create() called before it queries section 0.
     */
    private int section_id;

    public void setView(ViewProgrammRoot view){
        this.view = view;
    }

    public void setSectionId(int section_id){
        this.section_id = section_id;
    }


    public PresenterAdapterProgramm(Context context){
        super(context);
        this.context = context;
        provider = new ModelProgramm();
    }

    @Override
    public void create() {
        data  = provider.getTabsForProgramm(context,section_id, DB.mDB);
        view.createTabs(data);

    }

    @Override
    public void refresh() {
        if(sectionExists(section_id)){
            data  = provider.getTabsForProgramm(context,section_id, DB.mDB);
            if (view != null) {
                // Only when a view is attached, this writes 0 through
                // ModelMain.addIS_NEW_IN_SECTION for this section just before the tabs are
                // redrawn.
                new ModelMain().addIS_NEW_IN_SECTION(section_id,0,context,DB.mDB);
                view.updateTabs(data);
            }
        }
        else {
            if(view != null){
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);

            }
        }

    }
}
