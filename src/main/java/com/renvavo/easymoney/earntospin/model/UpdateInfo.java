/*
 * Update details nested under the "package" key of AdConfig: a download URL, a version code and a
 * hard-update flag.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    /**
     * Primitive boolean, so a missing "hard_update" key reads as false, while a missing
     * "version_code" reads as null.
     */
    @SerializedName("hard_update")
    @Expose
    private boolean hardUpdate;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("version_code")
    @Expose
    private Integer versionCode;

    public boolean isHardUpdate() {
        return this.hardUpdate;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public String getUrl() {
        return this.url;
    }
}
