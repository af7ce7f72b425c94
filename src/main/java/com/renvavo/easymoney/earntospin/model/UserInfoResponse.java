/*
 * Unwraps the "data" array into UserInfo objects; getUsers returns null when the key is missing.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoResponse {
    @SerializedName("data")
    @Expose
    private List<UserInfo> users = null;

    public List<UserInfo> getUsers() {
        return this.users;
    }
}
