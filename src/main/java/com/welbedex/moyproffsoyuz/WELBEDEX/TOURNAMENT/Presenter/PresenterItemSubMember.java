/*
 * Fetches the subscribed members of one programme id from ModelTournament and passes them to
 * ViewItemSubMember as a list of string-keyed maps. setProgramm_id and setView must run before
 * create(), which uses the view without a null check. refresh() repeats the query and skips the
 * view update when no view is set.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model.ModelTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View.ViewItemSubMember;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.ArrayList;
import java.util.Map;

public class PresenterItemSubMember extends AbstractPresenter {
    ModelTournament modelProgramm;
    Context context;
    private ViewItemSubMember view;
    ArrayList<Map<String, Object>> data;
    /**
     * Stays 0 until set; ViewItemTournament sets it to the bound tournament's id just before
     * calling create().
     */
    private int programm_id;

    public void setView(ViewItemSubMember view) {
        this.view = view;
    }

    public void setProgramm_id(int programm_id) {
        this.programm_id = programm_id;
    }


    public PresenterItemSubMember(Context context) {
        super(context);
        this.context = context;
        this.modelProgramm = new ModelTournament();
    }
    public void create( ) {
        data = modelProgramm.getSubscribeMember(context,programm_id,DB.mDB);
        view.createRecycler(data);
    }
    public void refresh( ) {
        data = modelProgramm.getSubscribeMember(context,programm_id,DB.mDB);
        if (view!=null)
            view.updateRecycler(data);
    }
}
