/*
 * Bundles a list of QuestionAttemptModel entries with a subject name string.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

import java.util.ArrayList;

public class QuestionAttemptList {
   private ArrayList<QuestionAttemptModel> list;
   private String subName;

    /**
     * Keeps the caller's ArrayList reference rather than a copy, so later changes to that list
     * show through getList, and getList hands out the same list.
     */
    public QuestionAttemptList(ArrayList<QuestionAttemptModel> list, String subName) {
        this.list = list;
        this.subName = subName;
    }

    public ArrayList<QuestionAttemptModel> getList() {
        return list;
    }

    public void setList(ArrayList<QuestionAttemptModel> list) {
        this.list = list;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
