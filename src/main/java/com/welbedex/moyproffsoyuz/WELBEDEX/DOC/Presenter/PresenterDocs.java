/*
 * Loads the tab list for one document section through ModelDoc and passes it to a ViewTabDocs,
 * either building the tabs in create or updating them in refresh. setSectionId and setView must be
 * called before create, which uses the view without a null check; refresh checks for a null view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Presenter;

import android.content.Context;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Model.ModelDoc;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.View.ViewTabDocs;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterDocs extends AbstractPresenter {

    ModelDoc provider;
    ArrayList<NameIdTabsObject> data;
    ViewTabDocs view;
    Context context;
    /**
     * Stays 0 until setSectionId is called; create and refresh both read it.
     */
    private int section_id;

    public void setSectionId(int section_id) {
        this.section_id = section_id;
    }

    public void setView(ViewTabDocs view) {
        this.view=view;
    }

    public PresenterDocs(Context context) {
        super(context);
        this.context=context;
        provider=new ModelDoc();
    }

    @Override
    public void create(){
        data=provider.getTabsForDocs(context,section_id, DB.mDB);
        view.createTabs(data);
    }

    @Override
    public void refresh(){
        // When sectionExists returns true the tabs are reloaded; otherwise the fragment is
        // detached with the back stack cleared, or only logged if no view is attached.
        if(sectionExists(section_id)) {
            // Reloaded before the view check, so data is current even when no view is attached.
            data = provider.getTabsForDocs(context, section_id, DB.mDB);
            if (view != null) {
                // Called only with a view attached, with this section id and 0, before the tabs
                // are updated.
                new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
                view.updateTabs(data);
            }
        }else {
            if (view!=null) {
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }else {
                Log.d("onDetouch","view null! (doc)");
            }
        }
    }
}
