/*
 * Loads the members of one company within a section through ModelSectionCompany and DB.mDB, and
 * hands them to a ViewMembersCompanySection. setCompany_id, setSection_id and setView must come
 * before create(), which calls the view unchecked. refresh() does nothing when section_id is -1.
 * Otherwise it reloads while sectionExists accepts the id, and if not, asks the view to detach
 * with Constants.CLEAR_BACKSTACK_HISORY.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Model.ModelSectionCompany;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.View.ViewMembersCompanySection;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;

import java.util.List;

public class PresenterMembersCompanySection extends AbstractPresenter{

    int company_id;
    List<MembersObject> data;
    ModelSectionCompany provider;
    int section_id;
    Context context;
    private ViewMembersCompanySection viewMembers;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setView(ViewMembersCompanySection viewMembers) {
        this.viewMembers = viewMembers;
    }

    /**
     * Returns the field itself, not a copy, and null until create() or a successful refresh has
     * run.
     */
    public List<MembersObject> getData() {
        return data;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public PresenterMembersCompanySection(Context context){
        super(context);
        this.context = context;
        provider = new ModelSectionCompany();
    }

    @Override
    public void create() {
        data = provider.getCompanyMembers(company_id, section_id, context, DB.mDB);
        viewMembers.createRecycler(data);
    }

    @Override
    public void refresh() {
        // A section id of -1 skips both reloading and detaching, so the list stays as create()
        // loaded it.
        if (section_id != -1) {
            if (sectionExists(section_id)) { //раздел актуален - обновляем данные, иначе закрываем фрагмент раздела
                data = provider.getCompanyMembers(company_id, section_id, context, DB.mDB);
                if (viewMembers != null) {
                    viewMembers.updateRecycler(data);
                }
            } else {
                if (viewMembers != null) {
                    viewMembers.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
                }
            }
        }
    }
}
