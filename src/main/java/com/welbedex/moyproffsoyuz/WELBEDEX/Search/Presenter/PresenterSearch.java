/*
 * Connects a search view to the presenter lifecycle: setView must be called before create, which
 * forwards straight to the view, while refresh asks the view to redraw its recycler list.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Search.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.Model.MedelSearch;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.View.ViewSearch;

public class PresenterSearch extends AbstractPresenter {

    private ViewSearch view;
    Context context;
    MedelSearch provider;


    public void setView(ViewSearch v) {
        this.view = v;
    }

    public PresenterSearch(Context context) {
        super(context);
        this.context = context;
        this.provider = new MedelSearch();
    }

    @Override
    public void create() {
        view.create();
    }

    @Override
    public void refresh() {
        // Before setView has run there is no view, so a refresh is skipped without error.
        if (view != null) {
            view.refreshRecycler();
        }
    }

}
