/*
 * Pairs two strings taken from the JSON keys "key1" and "key2" for one banner entry of AdConfig;
 * either one is null if its key is missing.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerSlot {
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
