/*
 * Unwraps the "data" array into WithdrawRequest objects; getRequests returns null rather than an
 * empty list when the key is absent.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawResponse {
    @SerializedName("data")
    @Expose
    private List<WithdrawRequest> requests = null;

    public List<WithdrawRequest> getRequests() {
        return this.requests;
    }
}
