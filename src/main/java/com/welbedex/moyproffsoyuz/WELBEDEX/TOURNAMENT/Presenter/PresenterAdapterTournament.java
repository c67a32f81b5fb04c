/*
 * Loads the tab list for one tournament section from ModelTournament and passes it to a
 * ViewTournamentRoot, both on first build and on refresh. Callers must set the section id and the
 * view before create(). create() uses the view without a null check, while refresh() also works
 * with no view attached. On refresh, a section that passes sectionExists with a view attached also
 * has ModelMain.addIS_NEW_IN_SECTION called with 0 before the tabs are updated.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter;

import android.content.Context;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model.ModelTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewTournamentRoot;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterAdapterTournament extends AbstractPresenter {
    ViewTournamentRoot view;
    Context context;
    ModelTournament provider;
    ArrayList<NameIdTabsObject> data;

    /**
     * Stays 0 until setSectionId is called; create and refresh both query with whatever value it
     * holds at that moment.
     */
    private int section_id;


    public void setView(ViewTournamentRoot view) {
        this.view = view;
    }

    public void setSectionId(int section_id){
        this.section_id = section_id;
    }


    public PresenterAdapterTournament(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelTournament();
    }

    public void create() {
        // Reads through the shared DB.mDB handle; the size call on the next line expects the model
        // to return a non-null list.
        data = provider.getTabsForTournament(context,section_id,DB.mDB);
        Log.d("tournament", "getTabsForTournament "+data.size());
        view.createTabs(data);
    }
    public void refresh() {
        // When sectionExists returns true, the tabs are reloaded. Otherwise the attached
        // view detaches its fragment and clears the back-stack history.
        if (sectionExists(section_id)) {
            data = provider.getTabsForTournament(context,section_id,DB.mDB);
            Log.d("section_id", "section_id " + section_id);
            if (view!=null) {
                // Runs only when a view is attached, so a refresh without a view reloads data but
                // makes no addIS_NEW_IN_SECTION call for the section.
                new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
                view.updateTabs(data);
            }
        }
        else {
            if (view!= null)
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
        }
    }
}
