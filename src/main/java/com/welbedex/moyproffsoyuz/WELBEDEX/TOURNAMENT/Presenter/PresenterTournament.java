/*
 * Loads the tournament entries for one date within one section and feeds them to a ViewTournament
 * recycler. Callers set programm_date, section_id and the view before create(), which does not
 * check the view for null. refresh() repeats the same query and updates only when a view is
 * attached.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model.ModelTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewTournament;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.TournamentObject;

import java.util.List;

public class PresenterTournament extends AbstractPresenter {
    ModelTournament provider;
    Context context;
    private ViewTournament viewProgramm;
    List<TournamentObject> data;
    /**
     * Passed unchanged to getTournamentDay, so its unit is whatever that query expects; it stays 0
     * if never set.
     */
    long programm_date;

    /**
     * Stays 0 if setSection_id is never called; both create and refresh query with the current
     * value.
     */
    int section_id;

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }


    public void setProgramm_date(long programm_date) {
        this.programm_date = programm_date;
    }

    public void setView(ViewTournament viewProgramm) {
        this.viewProgramm = viewProgramm;
    }

    public PresenterTournament(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelTournament();
    }
    public void create( ) {
        data = provider.getTournamentDay(context,programm_date,section_id,DB.mDB);
        viewProgramm.createRecycler(data);
    }
    public void refresh( ) {
        data = provider.getTournamentDay(context,programm_date,section_id,DB.mDB);
        if (viewProgramm!=null)
            viewProgramm.updateRecycler(data);
    }
}
