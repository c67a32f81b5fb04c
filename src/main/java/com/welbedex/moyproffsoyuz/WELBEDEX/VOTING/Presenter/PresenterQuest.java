/*
 * Passes a context and the shared database handle DB.mDB to a ModelVoting it creates, so the
 * question screen can load a voting's items and record radio, custom-text and custom-radio
 * answers. The voting id is fixed at construction and used only by getUpdate.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Model.ModelVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.ValidationObject;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.VotingObject;

import java.util.ArrayList;

public class PresenterQuest {


    ModelVoting modelVoting;
    Context context;
    int voting_id;
    public PresenterQuest(Context context, int voting_id) {
        this.context=context;
        this.voting_id=voting_id;
        modelVoting=new ModelVoting();
    }

    public  ArrayList<VotingObject> getUpdate(){
        ArrayList<VotingObject> data = modelVoting.getVoteItemContent(context,voting_id,DB.mDB);
       return data;
    }

    public void setRadioAnswer(int answer_id, int quest_id) {
        modelVoting.setRadioAnswer(answer_id,quest_id,context,DB.mDB);
    }

    public void setCustomAnswer(int quest_id,String answers) {
        modelVoting.setCustomAnswer(quest_id,answers,context,DB.mDB);
    }

    public void setCustomRadioAnswer(int quest_id) {

        modelVoting.setCustomRadioAnswer(quest_id,context,DB.mDB);
    }

    /**
     * vote_id is independent of the voting_id captured by the constructor, so the caller chooses
     * which voting is checked.
     */
    public ValidationObject getAllResults(int vote_id){
        return modelVoting.getAllResults(context,vote_id,DB.mDB);
    }
}
