/*
 * Reads the "MyPrm" JSON array as a list of strings; the list stays null when that key is missing.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParamHolder {
    @SerializedName("MyPrm")
    @Expose
    private List<String> params = null;

    public List<String> getParams() {
        return this.params;
    }
}
