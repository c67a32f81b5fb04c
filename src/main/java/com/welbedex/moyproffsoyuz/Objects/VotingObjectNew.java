/*
 * Same question-and-answers holder as VotingObject, with two differences: it carries an
 * answers_limit value, and it keeps check values in a LinkedHashMap from Integer to Integer
 * instead of a list. LinkedHashMap iterates in insertion order, so the order in which the caller
 * filled the map is the order readers see. Both custom and custom_answer can be reset after
 * construction through their setters.
 */
package com.welbedex.moyproffsoyuz.Objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class VotingObjectNew {

    int quest_id, custom;
    int answers_limit;
    String quest;
    ArrayList<String> answers;
    ArrayList<Integer> answers_ids;
    LinkedHashMap<Integer, Integer> is_checked;
    String custom_answer;
    int is_checked_custom_answwer;

    public int getIs_checked_custom_answwer() {
        return is_checked_custom_answwer;
    }

    public int getAnswers_limit() {
        return answers_limit;
    }

    public void setCustom_answer(String custom_answer) {
        this.custom_answer = custom_answer;
    }

    public String getCustom_answer() {
        return custom_answer;
    }

    public LinkedHashMap<Integer, Integer> getIs_checked() {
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
     * answers_limit and is_checked_custom_answwer are primitive ints, so boxed Integer arguments
     * must be non-null or unboxing throws NullPointerException at the call site. The two lists and
     * the map are kept by reference, not copied.
     */
    public VotingObjectNew(int quest_id, String quest, int custom, ArrayList<String> answers,
                           ArrayList<Integer> answers_ids, LinkedHashMap<Integer, Integer> is_checked, String custom_answer,
                           int is_checked_custom_answwer, int answers_limit) {
        this.quest_id = quest_id;
        this.answers_limit = answers_limit;
        this.quest = quest;
        this.custom = custom;
        this.answers = answers;
        this.answers_ids = answers_ids;
        this.is_checked = is_checked;
        this.custom_answer = custom_answer;
        this.is_checked_custom_answwer = is_checked_custom_answwer;

    }
}
