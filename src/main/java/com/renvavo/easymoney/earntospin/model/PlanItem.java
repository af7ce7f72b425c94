/*
 * One plan entry from JSON, with a plan id, type, coin, amount and country, readable only through
 * getters.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanItem {
    /**
     * amount and planId are boxed Integers, so a missing key leaves them null; coin is a String
     * even though amount is numeric.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("coin")
    @Expose
    private String coin;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("plan_id")
    @Expose
    private Integer planId;
    @SerializedName("type")
    @Expose
    private String type;

    public Integer getPlanId() {
        return this.planId;
    }

    public String getType() {
        return this.type;
    }

    public String getCoin() {
        return this.coin;
    }

    public Integer getAmount() {
        return this.amount;
    }

    public String getCountry() {
        return this.country;
    }
}
