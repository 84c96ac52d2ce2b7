/*
 * Wraps the question_list array of QuestionList entries, which is null rather than empty when the
 * key is missing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
    @SerializedName("question_list")
    @Expose
    private List<QuestionList> questionList;

    public List<QuestionList> getQuestionList() {
        return questionList;
    }
}
