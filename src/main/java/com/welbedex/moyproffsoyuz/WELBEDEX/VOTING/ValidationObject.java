package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of checking one voting before it is sent: whether every question is answered, the list
 * positions of the questions that are not, and the submission JSON when all are.
 */
public class ValidationObject {
    private boolean succesfull;
    private String result;
    /**
     * Positions in the sort-ordered question list, which are also the adapter positions.
     */
    public List<Integer> bad_quest_ids = new ArrayList<>();

    public boolean isSuccesfull() {
        return succesfull;
    }

    public void setSuccesfull(boolean succesfull) {
        this.succesfull = succesfull;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
