/*
 * Presenter for one P2P chat's message list. The constructor starts a one-thread scheduler that
 * runs a GetP2PRetrofit fetch right away and then every 10 seconds. create and refresh both reload
 * this chat's messages from ModelP2P through DB.mDB and pass them to the view's createRecycler.
 * setChat_id and setView must be called before create, and shutdown stops the periodic fetch.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.View.ViewChatMessageP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MessageP2p;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Deprecated
public class PresenterChatMessageP2P extends AbstractPresenter {
    ViewChatMessageP2P view;
    List<MessageP2p> data =new ArrayList<>();
    String not_saved_message="";
    Context context;
    private int chat_id;
    ScheduledExecutorService scheduler;
    Runnable fetchTask;
    public PresenterChatMessageP2P(Context mContext) {
        super(mContext);
        model=new ModelP2P();
        this.context=mContext;if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
            // The task only starts a GetP2PRetrofit with the presenter's context. It never touches
            // the view, so the screen updates only when create or refresh is called.
            fetchTask = new Runnable() {
                public void run() {
                    new GetP2PRetrofit(context).execute();
                }
            };
        }
        // With an initial delay of 0 the first fetch starts while the constructor is still
        // running. Later runs follow every 10 seconds on the scheduler thread until shutdown.
        scheduler.scheduleAtFixedRate(fetchTask, 0, 10l, TimeUnit.SECONDS);
    }
    ModelP2P model;
    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public void setView(ViewChatMessageP2P view) {
        this.view = view;
    }

    @Override
    public void create() {
        // chat_id stays at its default 0 unless setChat_id ran first. view is used here without a
        // null check.
        data=model.getMessageP2P(chat_id,101,context,DB.mDB);
        view.createRecycler(data);

    }


    /**
     * shutdown cancels further periodic runs by default. An executor cannot be restarted, so
     * fetching again needs a new presenter.
     */
    public void shutdown() {
        scheduler.shutdown();
    }

    @Override
    public void refresh() {
        // Unlike create, refresh tolerates a null view; in that case it only reloads data.
        data=model.getMessageP2P(chat_id,101,context,DB.mDB);
        if (view != null) view.createRecycler(data);
    }
}
