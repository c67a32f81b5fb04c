/*
 * Loads the entries of one info tab through ModelInfo and passes them to ViewListInfo. selector
 * holds the tab id that is given to getInfoList as its tab argument. setSelector and setView have
 * to be called before create(), which uses the view without a null check. refresh() always queries
 * again but only pushes the data when a view is attached.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Model.ModelInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.View.ViewListInfo;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.InfoItemObject;

import java.util.ArrayList;

public class PresenterListInfo extends AbstractPresenter {
    Context context;
    ArrayList<InfoItemObject> data = new ArrayList<>();
    ModelInfo provider;
    private ViewListInfo viewTabInfo;
    int section_id;
    /**
     * Tab id whose entries are listed; it stays 0 until setSelector is called.
     */
    int selector;

    public PresenterListInfo(Context context) {
        super(context);
        this.context = context;
        provider = new ModelInfo();

    }

    public void setSection_id(int section_id){
        this.section_id = section_id;
    }
    public void setSelector(int selector){
        this.selector = selector;
    }

    public void setView(ViewListInfo viewTabInfo) {
        this.viewTabInfo = viewTabInfo;
    }

    /**
     * The first load; viewTabInfo must already be set, or this throws a NullPointerException.
     */
    @Override
    public void create() {
        data = provider.getInfoList(context, selector, DB.mDB);
        viewTabInfo.createRecycler(data);
    }

    @Override
    public void refresh() {
       // Re-reads the database on every refresh so that rows written by the addInfo methods show
       // up.
       data = provider.getInfoList(context, selector, DB.mDB);
        if(viewTabInfo != null) {
            viewTabInfo.updateRecycler(data);
        }
    }
}
