/*
 * Same shape as BannerSlot: two strings from the JSON keys "key1" and "key2", here for one
 * interstitial entry of AdConfig.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InterstitialSlot {
    @SerializedName("key1")
    @Expose
    private String primaryKey;
    @SerializedName("key2")
    @Expose
    private String secondaryKey;

    public String getPrimaryKey() {
        return this.primaryKey;
    }

    public String getSecondaryKey() {
        return this.secondaryKey;
    }
}
