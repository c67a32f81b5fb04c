/*
 * Loads the member list and the saved question draft for one section from the local database and
 * pushes both to a ViewQuestionToMember. create does the first fill and needs setSection_id and
 * setView called before it. refresh reloads the same data if sectionExists still reports the
 * section. Otherwise it asks the view to return to the main screen with the back stack cleared.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.View.ViewQuestionToMember;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.ContactsObject;

import java.util.List;

public class PresenterQuestionToMember extends AbstractPresenter {

    Context context;
    ModelMembersOll provider;
    ModelMain provider_for_edit_text;
    private ViewQuestionToMember view;
    int section_id;
    List<ContactsObject> data;
    String text_in_edit_text;

    public void setView(ViewQuestionToMember view){
        this.view = view;
    }

    public PresenterQuestionToMember(Context context) {
        super(context);
        this.context = context;
        provider = new ModelMembersOll();
        provider_for_edit_text = new ModelMain();
    }

    public void setSection_id(int section_id){
        this.section_id = section_id;
    }


    @Override
    public void create(){
        data = provider.getMembersForSection(section_id, context, DB.mDB);
        text_in_edit_text = provider_for_edit_text.getSectionText(section_id,context,DB.mDB);
        view.create(data, text_in_edit_text);
    }

    @Override
    public void refresh(){
        // The view is null after the fragment's view is destroyed, so both branches check it
        // before use.
        if (sectionExists(section_id)) {
            data = provider.getMembersForSection(section_id, context, DB.mDB);
            text_in_edit_text = provider_for_edit_text.getSectionText(section_id, context, DB.mDB);
            if (view!=null)
                view.update(data, text_in_edit_text);
        } else {
            if (view != null)
                view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
        }
    }

}
