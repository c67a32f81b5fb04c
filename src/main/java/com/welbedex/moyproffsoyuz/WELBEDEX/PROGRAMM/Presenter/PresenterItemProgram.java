package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.View.ViewItemProgram;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;

/**
 * Loads one program entry by id and hands it to the item view.
 */
public class PresenterItemProgram extends AbstractPresenter {
    ProgramsObject data;
    Context context;
    ModelProgramm provider;
    private ViewItemProgram viewProgramm;
    int program_id;

    public void setProgram_id(int program_id){
        this.program_id = program_id;
    }

    public void setView(ViewItemProgram viewProgramm){
        this.viewProgramm = viewProgramm;
    }


    public PresenterItemProgram(Context context){
        super(context);
        this.context = context;
        provider = new ModelProgramm();
    }

    /**
     * Call setView and setProgram_id first: the view is used without a null check, and an unset id
     * stays 0.
     */
    @Override
    public void create() {
        data  = provider.getOneProgrammEvent(context,program_id, DB.mDB);
        viewProgramm.create(data);

    }

    @Override
    public void refresh() {
        // The entry is reloaded even with no view attached; only the update is skipped, and also
        // when the entry is gone (deleted by a sync while its screen is open).
        data  = provider.getOneProgrammEvent(context,program_id, DB.mDB);
        if (viewProgramm != null && data != null) {
            viewProgramm.update(data);
        }
    }
}
