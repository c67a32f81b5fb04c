/*
 * Writes a downloaded batch of chat messages into the local database and then notifies observers
 * of the message URI. The caller loops over keys and passes each key, together with the parsed
 * response, to saveDataForKey. That method dispatches to LoadMessage. Each handled key adds 1 to
 * the total, so a sum equal to MAX_UPLOAD_VALUE_CHAT means every key was stored.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Internet;

import android.content.Context;
import android.net.Uri;

import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Model.ModelChat;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageJson;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageToSend;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.List;

public class DownloadHelperInChat {


    public static Uri MESSAGE_OBSERVER_URI = Uri.parse("content://chat.example/databases/mydb/message");
    Context context;
    public static final String[] keys = {"messages"};
    /**
     * Tied to the length of keys, so adding a key raises the total that a fully successful save
     * must reach.
     */
    public static final int MAX_UPLOAD_VALUE_CHAT = keys.length;
    ModelChat modelchat;


    public DownloadHelperInChat(Context context) {
        this.context = context;
        modelchat = new ModelChat();
    }



    /**
     * Rows are written through ModelChat.addMessages, which replaces a row with the same id, so a
     * message that is downloaded again does not duplicate. Returns 1 even for an empty list.
     */
    private int LoadMessage(List<MessageJson> list) {
        for (int i = 0; i < list.size(); i++) {
            modelchat.addMessages(list.get(i).getId(), list.get(i).getChat_room_id(),
                    list.get(i).getMember_id(), list.get(i).getMessage(), list.get(i).getSent_time(),
                    context, DB.mDB);
        }
        //notify last add message for adapter
        if (list.size()>0){
            context.getContentResolver().notifyChange(MESSAGE_OBSERVER_URI, null);
        }
        return 1;
    }



    public int saveDataForKey(String key, MessageToSend json) {
        // An unknown key leaves the result at 0, which keeps the caller's sum below
        // MAX_UPLOAD_VALUE_CHAT.
        int result = 0;
        switch (key) {
            case "messages":
                result = LoadMessage(json.getMessages());
                break;
        }
        return result;

    }
}
