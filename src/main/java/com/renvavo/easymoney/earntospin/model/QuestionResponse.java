/*
 * Unwraps the "data" array into Question objects; getQuestions returns null, not an empty list,
 * when the key is missing.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionResponse {
    @SerializedName("data")
    @Expose
    private List<Question> questions = null;

    public List<Question> getQuestions() {
        return this.questions;
    }
}
