/*
 * Bundles six lists of AdConfig entries, one per ad slot kind, behind public fields and get/set
 * pairs.
 */
package com.tencent.mtt.adPlatform.data;

import com.io.faceapp.adbyte.entity.AdConfig;

import java.util.List;

public class AdvPostConfig {

    /**
     * 广告位配置
     */
    public List<AdConfig> ad_splash;
    /**
     * All six lists start null rather than empty, so a caller iterating one that was never set
     * gets a NullPointerException unless it checks first.
     */
    public List<AdConfig> ad_stream;
    public List<AdConfig> ad_full;
    public List<AdConfig> ad_banner;
    public List<AdConfig> ad_insert;
    public List<AdConfig> ad_reward;

    public List<AdConfig> getAd_banner() {
        return ad_banner;
    }

    public List<AdConfig> getAd_full() {
        return ad_full;
    }

    public List<AdConfig> getAd_insert() {
        return ad_insert;
    }

    public List<AdConfig> getAd_reward() {
        return ad_reward;
    }

    public List<AdConfig> getAd_splash() {
        return ad_splash;
    }

    public List<AdConfig> getAd_stream() {
        return ad_stream;
    }

    /**
     * Each setter stores the caller's list reference without copying, so later changes to that
     * list are seen through the matching getter and through direct field reads.
     */
    public void setAd_banner(List<AdConfig> ad_banner) {
        this.ad_banner = ad_banner;
    }

    public void setAd_full(List<AdConfig> ad_full) {
        this.ad_full = ad_full;
    }

    public void setAd_insert(List<AdConfig> ad_insert) {
        this.ad_insert = ad_insert;
    }

    public void setAd_reward(List<AdConfig> ad_reward) {
        this.ad_reward = ad_reward;
    }

    public void setAd_splash(List<AdConfig> ad_splash) {
        this.ad_splash = ad_splash;
    }

    public void setAd_stream(List<AdConfig> ad_stream) {
        this.ad_stream = ad_stream;
    }
}
