/*
 * Loads the companies of one section through ModelSectionCompany on the shared DB.mDB handle and
 * hands the list to a ViewCompanySection. Callers set the view and the section id before create(),
 * because create() uses the view without a null check. refresh() reloads only while sectionExists
 * accepts the id, and otherwise asks the view to detach its fragment.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Model.ModelSectionCompany;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.View.ViewCompanySection;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.CompanyObject;

import java.util.List;

public class PresenterCompanySection extends AbstractPresenter{

    List<CompanyObject> data;
    ModelSectionCompany provider;
    /**
     * Stays 0 until setSection_id is called, so calling create() before it queries section 0.
     */
    int section_id;
    Context context;
    private ViewCompanySection view;

    public void setView(ViewCompanySection view) {
        this.view = view;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public PresenterCompanySection(Context context){
        super(context);
        this.context = context;
        provider = new ModelSectionCompany();
    }

    @Override
    public void create() {
        data = provider.getCompany(section_id, context, DB.mDB);
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        if(sectionExists(section_id)) { //раздел актуален - обновляем данные, иначе закрываем фрагмент раздела
            data = provider.getCompany(section_id, context, DB.mDB);
            // refresh() may run while no view is set, so this check skips the update instead of
            // throwing.
            if (view != null) {
                view.refreshRecycler(data);
            }
        } else {
            if (view != null) {
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
            }
        }
    }
}
