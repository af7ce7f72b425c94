/*
 * Unwraps the "data" object of a JSON reply into an AdConfig; getAdConfig returns null when that
 * key is absent.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfigResponse {
    @SerializedName("data")
    @Expose
    private AdConfig adConfig;

    public AdConfig getAdConfig() {
        return this.adConfig;
    }
}
