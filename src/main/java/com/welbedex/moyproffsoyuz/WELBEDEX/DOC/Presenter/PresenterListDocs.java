/*
 * Loads the entries of one document through ModelDoc and shows them in a ViewDocsList. setDoc_id
 * and setView must come before create, which calls the view without a null check; refresh always
 * reloads the list but updates the view only when one is set.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Model.ModelDoc;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.View.ViewDocsList;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.DocObject;

import java.util.List;

public class PresenterListDocs extends AbstractPresenter {

    private ViewDocsList view;
    /**
     * Stays 0 until setDoc_id is called.
     */
    private int doc_id;
    Context context;
    ModelDoc provider;
    List<DocObject> data;


    public void setDoc_id(int doc_id) {
        this.doc_id = doc_id;
    }

    public void setView(ViewDocsList view) {
        this.view=view;
    }

    public PresenterListDocs(Context context) {
        super(context);
        this.context=context;
        provider=new ModelDoc();
    }

    @Override
    public void create() {
        data = provider.getDoc(context, doc_id, DB.mDB);
        view.createRecyclerDoc(data);
    }

    @Override
    public void refresh(){
        data=provider.getDoc(context, doc_id, DB.mDB);
        if(view!=null){
            view.refreshRecyclerDoc(data);
        }
    }
}
