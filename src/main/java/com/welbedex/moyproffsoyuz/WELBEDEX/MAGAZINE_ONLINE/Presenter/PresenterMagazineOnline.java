/*
 * Loads a section's online magazines from the model and pushes them to the attached view. create
 * does the first load and builds the grid. refresh reloads when the section still exists, and
 * otherwise asks the view to detach the fragment.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Presenter;

import android.content.Context;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Model.ModelMagazineOnline;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.View.ViewMagazineOnline;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;

import java.util.ArrayList;

public class PresenterMagazineOnline extends AbstractPresenter {

    ModelMagazineOnline provider;
    private ViewMagazineOnline view;
    ArrayList<Magazine> data = new ArrayList<Magazine>();
    Context context;

    /**
     * Must be set before create or refresh; otherwise the int default 0 is queried.
     */
    int section_id;

    public PresenterMagazineOnline(Context context) {
        super(context);
        this.context = context;
        this.provider = new ModelMagazineOnline();
    }

    //Для установки показа журналов в нужной секции
    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }


    public void setView(ViewMagazineOnline view) {
        this.view = view;
    }

    @Override
    public void create() {
        // There is no null check on view here, so create needs setView with a real view first.
        data = provider.getMagazine_ONLINE(section_id, context, DB.mDB);
        view.createGridView(data);
    }



    //Обновление данных журнала и их отображение с помощью контроллера
    @Override
    public void refresh(){
        // sectionExists comes from the base class; when the section is gone there is nothing to
        // reload, and the fragment is detached instead.
        if(sectionExists(section_id)) {
            data = provider.getMagazine_ONLINE(section_id, context, DB.mDB);
            // The view is null between onDestroyView and the next onCreateView of the retained
            // fragment, so updates are skipped then.
            if (this.view != null) {
                view.updateGridView(data);
            }
        }else {
            if (this.view != null) {
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            } else {
                // With no view attached the detach cannot happen, and the case is only logged.
                Log.d("onDetouch", "view null! (doc)");

            }
        }

    }

}
