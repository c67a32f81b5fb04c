/*
 * Writes the P2P chats and P2P messages of a parsed P2PRoot reply into the local database through
 * ModelP2P, then notifies content observers. A caller steps through keys and passes each one to
 * saveDataForKey, which picks the matching list from the reply's data and hands it to its loader.
 * Each loader adds rows one by one and returns 1. Summing those returns and comparing the sum with
 * MAX_UPLOAD_VALUE_CHAT tells the caller whether every key was handled.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet;

import android.content.Context;
import android.net.Uri;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2PRoot;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2p;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2pMessage;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.List;

public class DownloadHelperInChatP2P {

    public static Uri MESSAGE_P2P_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/messagep2p");

    public static Uri P2P_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/messagep2p");

    public static final String[] keys = new String[]{
            "p2p_messages",
            "p2p"
    };
    ModelP2P modelchat;
    /**
     * Equals the number of keys, 2, so two loads that each return 1 give a sum of 2 that matches
     * it.
     */
    public static final int MAX_UPLOAD_VALUE_CHAT = keys.length;
    Context context;

    public DownloadHelperInChatP2P(Context context) {
        this.context = context;
        modelchat = new ModelP2P();
    }

    private int LoadP2P(List<P2p> p2pList){

        for (int i = 0; i < p2pList.size(); i++) {
                    modelchat.addP2P(p2pList.get(i).getId(),
                            p2pList.get(i).getEventId(),
                            p2pList.get(i).getWithMemberId(),
                            p2pList.get(i).getIsRead(),
                            p2pList.get(i).getDeleted(),
                            context, DB.mDB);
        }
        // An empty list writes nothing and sends no change notification, but the method still
        // returns 1.
        if (p2pList.size() > 0) {
            context.getContentResolver().notifyChange(P2P_OBSERVER_URI, null);
        }
        return 1;
    }
    public int LoadP2PMessage(List<P2pMessage> p2pMessageList){

        for (int i = 0; i < p2pMessageList.size(); i++) {
            modelchat.addP2PMessage(p2pMessageList.get(i).getId(),
                    p2pMessageList.get(i).getP2pId(),
                    p2pMessageList.get(i).getSentTime(),
                    p2pMessageList.get(i).getCardId(),
                    p2pMessageList.get(i).getFromMemberId(),
                    p2pMessageList.get(i).getMessage(),
                    context, DB.mDB);
        }
        if (p2pMessageList.size() > 0) {
            context.getContentResolver().notifyChange(MESSAGE_P2P_OBSERVER_URI, null);
        }
        return 1;
    }

    /**
     * A key that matches no case returns 0, so a sum over keys would fall short of
     * MAX_UPLOAD_VALUE_CHAT.
     */
    public int saveDataForKey(String key, P2PRoot json) {
        int numberOfFiles = 0;
        switch (key) {
            case "p2p_messages":
                numberOfFiles = LoadP2PMessage(json.getData().getP2pMessages());
                break;
            case "p2p":
                numberOfFiles = LoadP2P(json.getData().getP2p());
                break;
        }
        return numberOfFiles;
    }

}
