/*
 * Presents the tabs of one weather section. setSectionId and setView must come first, because
 * create() loads the section's tabs through ModelWeather and passes them to view.createTabs
 * without a null check. refresh() asks sectionExists about the stored id before it touches the
 * tabs.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Model.ModelWeather;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.View.ViewAdapterWeather;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class PresenterAdapterWeather extends AbstractPresenter {
    Context context;
    ArrayList<NameIdTabsObject> data;
    /**
     * Stays 0 until setSectionId is called, and create() queries with whatever value it holds.
     */
    private int section_id;
    ModelWeather provider;
    ViewAdapterWeather view;

    public void setView(ViewAdapterWeather view){this.view=view;}
    public void setSectionId(int section_id) {
        this.section_id = section_id;
    }
    public PresenterAdapterWeather(Context context) {
        super(context);
        this.context=context;
        provider= new ModelWeather();
    }
    @Override
    public void create() {
        data = provider.getOllTabsForTableWeather(context,section_id,DB.mDB);
        view.createTabs(data);
    }

    @Override
    public void refresh() {
        // When sectionExists returns true, the tabs are reloaded. Otherwise the fragment
        // is detached and the back stack cleared.
        if (sectionExists(section_id)) {
            data = provider.getOllTabsForTableWeather(context, section_id, DB.mDB);
            if (view != null) {
                // Runs only when a view is attached, and before updateTabs, so a refresh without a
                // view reloads the data but writes nothing through ModelMain.
                new ModelMain().addIS_NEW_IN_SECTION(section_id, 0, context, DB.mDB);
                view.updateTabs(data);
            }
        }
        else {
            if (view != null) {
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }
    }

}
