/*
 * Loads the chat rooms of one section from ModelChat and pushes them to ViewChatRooms. create
 * builds the list once. refresh reloads it only while sectionExists(section_id) is true; otherwise
 * it asks the view to detach its fragment, clearing back-stack history.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Model.ModelChat;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.View.ViewChatRooms;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.ChatRoomObject;

import java.util.List;

public class PresenterChatRooms extends AbstractPresenter {

    /**
     * Stays 0 until setSection_id is called, so it must be set before create or refresh.
     */
    int section_id;

    private ViewChatRooms view;
    List<ChatRoomObject> data;
    Context context;
    ModelChat provider;

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }



    public void setView(ViewChatRooms view) {
        this.view = view;
    }

    public PresenterChatRooms(Context context) {
        super(context);
        this.context=context;
        provider=new ModelChat();
    }

    /**
     * Calls the view without a null check, so setView must come first.
     */
    @Override
    public void create(){
        data = provider.getChatRooms(context,section_id, DB.mDB);
        view.createRecycler(data);

    }

    @Override
    public void refresh()       {
         if (sectionExists(section_id))
        {
            data = provider.getChatRooms(context,section_id, DB.mDB);
            if (view!=null)view.refreshRecycler(data);
        }
        else
            if (view!=null) view.detouchFragment(Constants.CLEAR_BACKSTACK_HISORY);
    }

}
