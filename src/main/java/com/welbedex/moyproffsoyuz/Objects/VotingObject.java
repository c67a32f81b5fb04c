/*
 * Holds one voting question for display: its id and text, a custom flag, the answer texts with
 * their ids, per-answer check values, and an optional custom answer with its own check value. All
 * values come in through the constructor, and of the scalar fields only custom has a setter
 * afterwards.
 */
package com.welbedex.moyproffsoyuz.Objects;

import java.util.ArrayList;

public class VotingObject {

    int quest_id, custom;
    String quest;
    ArrayList<String> answers;
    ArrayList<Integer> answers_ids;
    ArrayList<Integer> is_checked;
    String custom_answer;
    int is_checked_custom_answwer;

    public int getIs_checked_custom_answwer() {
        return is_checked_custom_answwer;
    }

    public String getCustom_answer() {
        return custom_answer;
    }

    public ArrayList<Integer> getIs_checked() {
        return is_checked;
    }

    public ArrayList<Integer> getAnswers_ids() {
        return answers_ids;
    }

    public String getQuest() {
        return quest;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    /**
     * Stores the three lists by reference, not as copies, so later changes a caller makes to those
     * lists, directly or through the getters, show up in this object.
     */
    public VotingObject(int quest_id, String quest, int custom, ArrayList<String> answers,
                        ArrayList<Integer> answers_ids, ArrayList<Integer> is_checked, String custom_answer,
                        int is_checked_custom_answwer) {
        this.quest_id = quest_id;
        this.quest = quest;
        this.custom = custom;
        this.answers = answers;
        this.answers_ids = answers_ids;
        this.is_checked = is_checked;
        this.custom_answer = custom_answer;
        this.is_checked_custom_answwer = is_checked_custom_answwer;

    }
}
