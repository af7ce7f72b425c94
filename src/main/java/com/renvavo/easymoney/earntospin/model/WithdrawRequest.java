/*
 * One withdrawal record as read from JSON, with an amount, coin, country, email, mobile number,
 * request date and status.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WithdrawRequest {
    /**
     * Every field here, amount included, is a String, so numbers arrive as text and any arithmetic
     * needs a parse; PlanItem, by contrast, stores amount as an Integer.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("coin")
    @Expose
    private String coin;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("req_date")
    @Expose
    private String requestDate;
    /**
     * Status is text here, whereas Question keeps its status as an Integer that defaults to 0.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getCoin() {
        return this.coin;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getStatus() {
        return this.status;
    }

    public String getCountry() {
        return this.country;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public String getRequestDate() {
        return this.requestDate;
    }
}
