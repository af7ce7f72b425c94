/*
 * Unwraps the "data" array into NotificationItem objects; getNotifications returns null rather
 * than an empty list if the key is absent.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {
    @SerializedName("data")
    @Expose
    private List<NotificationItem> notifications = null;

    public List<NotificationItem> getNotifications() {
        return this.notifications;
    }
}
