/*
 * One entry of a DatedUrlResponse list, carrying a URL and its date exactly as the JSON strings
 * give them, with no date parsing.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DatedUrl {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return this.url;
    }

    public String getDate() {
        return this.date;
    }
}
