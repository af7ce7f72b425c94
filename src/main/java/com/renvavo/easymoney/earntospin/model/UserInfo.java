/*
 * One user record from JSON with a unique id, user name, email and a count, exposed only through
 * getters.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {
    /**
     * Boxed Integer, so getCount returns null when the "count" key is absent, and unboxing it
     * would throw.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    @SerializedName("unique_id")
    @Expose
    private String uniqueId;
    @SerializedName("user_name")
    @Expose
    private String userName;

    public String getUniqueId() {
        return this.uniqueId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public Integer getCount() {
        return this.count;
    }
}
