/*
 * Settings read from the "data" object of a config reply: an app id, lists of key pairs for
 * banner, interstitial and video slots, a click limit, and update details under "package". Gson
 * fills the private fields by reflection, and there are no setters, so other code only reads them.
 */
package com.renvavo.easymoney.earntospin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfig {
    @SerializedName("app_id")
    @Expose
    private String appId;
    @SerializedName("banner")
    @Expose
    private List<BannerSlot> banners;
    @SerializedName("interstitial")
    @Expose
    private List<InterstitialSlot> interstitials;
    /**
     * Boxed, so a reply without "max_click" leaves it null, and unboxing it straight into an int
     * would throw.
     */
    @SerializedName("max_click")
    @Expose
    private Integer maxClick;
    @SerializedName("package")
    @Expose
    private UpdateInfo updateInfo;
    @SerializedName("video")
    @Expose
    private List<VideoSlot> videos;

    public String getAppId() {
        return this.appId;
    }

    public Integer getMaxClick() {
        return this.maxClick;
    }

    public UpdateInfo getUpdateInfo() {
        return this.updateInfo;
    }

    public List<BannerSlot> getBanners() {
        return this.banners;
    }

    public List<InterstitialSlot> getInterstitials() {
        return this.interstitials;
    }

    public List<VideoSlot> getVideos() {
        return this.videos;
    }
}
