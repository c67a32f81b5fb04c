/*
 * Builds the tab strip for one info section. create() loads the tabs that have entries and hands
 * them to ViewMainInfo.createTabs; it needs setSectionId and setView to be called first. refresh()
 * first checks sectionExists for the stored id. If the section is present, it reloads the tabs
 * and, with a view attached, calls addIS_NEW_IN_SECTION(section_id, 0, …) before updating the
 * tabs. If the section is gone, it asks the view to detach the fragment with
 * CLEAR_BACKSTACK_HISORY.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Model.ModelInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.View.ViewMainInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterMainInfo  extends AbstractPresenter{
    Context context;
    ArrayList<NameIdTabsObject> data = new ArrayList<>();
    ModelInfo provider;
    /**
     * Defaults to 0 until setSectionId is called; it is used both for the query and for the
     * sectionExists check.
     */
    private int section_id;
    ViewMainInfo view;


    public PresenterMainInfo(Context context) {
        super(context);
        this.context = context;
        provider = new ModelInfo();
    }

    public void setView(ViewMainInfo view) {
        this.view = view;

    }
    public void setSectionId(int section_id){
        this.section_id = section_id;
    }

    @Override
    public void create() {
       data = provider.getTabsForInfo(context, section_id, DB.mDB);
       view.createTabs(data);
    }

    @Override
    public void refresh() {
       // A section that has disappeared closes this screen instead of showing an empty tab strip.
       if(sectionExists(section_id)) {
           data = provider.getTabsForInfo(context, section_id, DB.mDB);
           if (view != null) {
               // Runs only when a view is attached, so addIS_NEW_IN_SECTION with 0 is tied to the
               // tabs actually being shown again.
               new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context,DB.mDB);
               view.updateTabs(data);
           }
       } else {
           if(view != null){
               view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
           }
       }
    }
}
