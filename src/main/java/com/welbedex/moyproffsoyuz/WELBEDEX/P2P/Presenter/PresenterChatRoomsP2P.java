/*
 * Presenter for the list of P2P chat rooms. create and refresh both load every room from ModelP2P
 * through DB.mDB. create passes them to view.createRecycler and needs setView called first;
 * refresh uses refreshRecycler and skips the view when it is null.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.View.ViewChatRoomsP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2P;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.List;

public class PresenterChatRoomsP2P extends AbstractPresenter {
    List<P2P> data;
    private ViewChatRoomsP2P view;
    public void setView(ViewChatRoomsP2P view) {
        this.view = view;
    }
    Context context;int section_id;
    ModelP2P provider;
    public PresenterChatRoomsP2P(Context context) {
        super(context);
        this.context=context;
        provider=new ModelP2P();

    }
    @Override
    public void create() {
        data=provider.getP2P(context, DB.mDB);
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        data=provider.getP2P(context, DB.mDB);
        // On ViewChatRoomsP2P, refreshRecycler just calls createRecycler, so both paths rebuild
        // the adapter.
        if (view != null) view.refreshRecycler(data);
    }
}
