/*
 * One notification as read from JSON, with a title, type, date and data string, all kept as raw
 * strings and exposed only through getters.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {
    /**
     * A string payload that happens to be named "data", separate from the "data" wrapper key that
     * NotificationResponse unwraps.
     */
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;

    public String getDate() {
        return this.date;
    }

    public String getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getData() {
        return this.data;
    }
}
