/*
 * Passes calls from the voting question screens through to ModelMultyVoting, adding the stored
 * context and the shared DB.mDB handle to every call. It reads and writes the current question
 * position for a voting, stores answer checks, custom answer data and the custom-answer checked
 * state, and builds the JSON result for a voting. Each method takes its own voting or question id
 * as an argument instead of reading the voting_id given to the constructor.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Model.ModelMultyVoting;
import com.welbedex.moyproffsoyuz.Helpers.DB;

public class PresenterQuest {
    Context context;
    int voting_id;
    ModelMultyVoting modelVoting;

    public PresenterQuest(Context context, int voting_id) {
        this.context = context;
        this.voting_id = voting_id;
        modelVoting = new ModelMultyVoting();
    }

    public void setActualQuest(int voting_id, int position) {
        modelVoting.setActualQuest(voting_id, position, context, DB.mDB);
    }

    public int getActualQuest(int voting_id) {
        return modelVoting.getActualQuest(voting_id, context, DB.mDB);
    }

    public void saveCheck(int anser_id, int value) {
        modelVoting.saveCheck(anser_id, value, context, DB.mDB);
    }

    public void saveData(int quest_id, int valid, String custom) {
        modelVoting.saveData(quest_id, valid, custom, context, DB.mDB);
    }

    public void setCheckedCustomAnswer(int quest_id, int value) {
        modelVoting.setCheckedCustomAnswer(quest_id, value, context, DB.mDB);
    }

    public String getJsonData(int voting_id) {
        return modelVoting.getJsonResult(context, voting_id, DB.mDB);
    }

}
