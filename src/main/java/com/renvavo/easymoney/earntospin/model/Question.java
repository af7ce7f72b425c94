/*
 * One question record with its type, text, up to two images, the answer text or image, and the
 * request and answer dates, all filled from JSON by Gson.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {
    @SerializedName("question_type")
    @Expose
    private String questionType;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("img1")
    @Expose
    private String img1;
    @SerializedName("img2")
    @Expose
    private String img2;
    @SerializedName("answer_text")
    @Expose
    private String answerText;
    @SerializedName("answer_img")
    @Expose
    private String answerImg;
    /**
     * Both dates stay raw strings as sent; nothing here parses or compares them.
     */
    @SerializedName("req_date")
    @Expose
    private String requestDate;
    @SerializedName("ans_date")
    @Expose
    private String answerDate;
    /**
     * Initialised to 0, so when Gson builds the object through the implicit no-argument
     * constructor, a reply without a "status" key gives 0 instead of null; the string fields have
     * no such default and read null.
     */
    @SerializedName("status")
    @Expose
    private Integer status = 0;

    public String getQuestionType() {
        return this.questionType;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getImg1() {
        return this.img1;
    }

    public String getImg2() {
        return this.img2;
    }

    public String getAnswerText() {
        return this.answerText;
    }

    public String getAnswerImg() {
        return this.answerImg;
    }

    public String getRequestDate() {
        return this.requestDate;
    }

    public String getAnswerDate() {
        return this.answerDate;
    }

    public Integer getStatus() {
        return this.status;
    }
}
