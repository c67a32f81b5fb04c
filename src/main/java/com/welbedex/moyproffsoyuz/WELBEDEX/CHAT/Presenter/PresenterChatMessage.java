/*
 * Drives the message screen of one chat. The constructor starts a single-thread scheduler that
 * runs MessageRetrofit at once and then every 10 seconds. create and refresh read the stored
 * messages and unsent draft for chat_id from ModelChat and hand both to ViewChatMessage.
 * setChat_id and setView must be called before create, which, unlike refresh, does not check the
 * view for null. Polling continues until shutdown is called.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Internet.MessageRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Model.ModelChat;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageObject;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.View.ViewChatMessage;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PresenterChatMessage extends AbstractPresenter {
    /**
     * Does the same load as create but tolerates a null view, so it can run before setView is
     * called.
     */
    @Override
    public void refresh()       {
        data=model.getMessages(context,chat_id, DB.mDB);
        not_saved_message=model.getNotSendMessage(chat_id,context,DB.mDB);
       if(view!=null) view.createRecycler(data,not_saved_message);
    }
    /**
     * Stays 0 until setChat_id is called, and every load reads it.
     */
    private int chat_id;
    ViewChatMessage view;
    ArrayList<MessageObject> data = new ArrayList<>();
    String not_saved_message="";
    Context context;
    ScheduledExecutorService scheduler;
    Runnable r;
    ModelChat model;


    public PresenterChatMessage(final Context context) {
        super(context);
        this.context=context;

        if (scheduler==null) {
            scheduler = Executors.newScheduledThreadPool(1);
            r=new Runnable() {
                public void run() {
                    new MessageRetrofit(context).execute();
                }
            };
        }
        model=new ModelChat();
        scheduler.scheduleAtFixedRate(r, 0, 10, TimeUnit.SECONDS);
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public void setView(ViewChatMessage view) {
        this.view = view;
    }

    public void shutdown(){
        scheduler.shutdown();
    }

    @Override
    public void create() {
            data=model.getMessages(context,chat_id, DB.mDB);
            not_saved_message=model.getNotSendMessage(chat_id,context,DB.mDB);
            view.createRecycler(data,not_saved_message);
    }

}
