package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.View.ViewMemberList;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.ContactsObject;

import java.util.List;

/**
 * Класс для загрузки данных для фрагмента с участниками раздела
 */
public class PresenterMemberList extends AbstractPresenter {

    ModelMembersOll provider;

    private ViewMemberList view;
    int section_id;
    Context context;
    List<ContactsObject> data;

    /**
     * Данный метод возвращает данные модели
     */
    public List<ContactsObject> getData() {
        return data;
    }

    /**
     * Данный метод задает view
     */
    public void setView(ViewMemberList view) {
        this.view = view;
    }

    /**
     * Данный метод задает id раздела
     */
    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    /**
     * Констуктор
     */
    public PresenterMemberList(Context c) {
        super(c);
        context = c;
        provider = new ModelMembersOll();
    }

    /**
     * Этот метод инизиализирует recyclerview при первом старте фрагмента
     */
    @Override
    public void create() {
        // Requires setView and setSection_id first; view is used here without a null check.
        data = provider.getMembersForSection(section_id, context, DB.mDB);
        view.createRecycler(data);
    }

    /**
     * Этот метод перезагружает участников раздела из БД в recyclerview при обновлении данных,
     * иначе закрывает фрагмент
     */
    @Override
    public void refresh() {
        // A true result reloads the members; otherwise the fragment is detached with
        // CLEAR_BACKSTACK_HISORY.
        if (sectionExists(section_id)) {
            data = provider.getMembersForSection(section_id, context, DB.mDB);
            // view is null between onDestroyView and the next setView.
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
