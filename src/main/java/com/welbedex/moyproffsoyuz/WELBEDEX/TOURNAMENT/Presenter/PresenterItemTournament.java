/*
 * Reads one tournament event by id through ModelTournament and passes it to ViewItemTournament:
 * create() for the first build, refresh() for later reloads. The id and the view must be set
 * first. create() calls the view unconditionally, and refresh() only when one is attached. Both
 * calls replace any object given through setData with the freshly loaded one.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model.ModelTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewItemTournament;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.TournamentObject;

public class PresenterItemTournament  extends AbstractPresenter {
    ModelTournament provider;
    Context context;
    private ViewItemTournament viewProgramm;
    TournamentObject data;
    int program_id;

    public void setData(TournamentObject data) {
        this.data = data;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public void setView(ViewItemTournament viewProgramm) {
        this.viewProgramm = viewProgramm;
    }

    public PresenterItemTournament(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelTournament();
    }
    public void create( ) {
        // A null result is passed on as is; ViewItemTournament.create ignores null and leaves the
        // screen as it was.
        data = provider.getOneProgrammEvent(context,program_id,DB.mDB);
            viewProgramm.create(data);
    }
    public void refresh( ) {
        data = provider.getOneProgrammEvent(context,program_id,DB.mDB);
        if (viewProgramm!=null)
            viewProgramm.update(data);
    }
}
