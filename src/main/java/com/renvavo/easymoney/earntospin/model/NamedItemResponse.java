/*
 * Unwraps the "data" array into NamedItem objects; getItems returns null, not an empty list, when
 * the key is missing.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NamedItemResponse {
    @SerializedName("data")
    @Expose
    private List<NamedItem> items = null;

    public List<NamedItem> getItems() {
        return this.items;
    }
}
