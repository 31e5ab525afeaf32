/*
 * Groups a BannerInfo list, a list of IndexDatatItem entries and one AdConfig, each a public field
 * with a plain getter and setter.
 */
package com.io.faceapp.cartoon.entity;

import com.io.faceapp.adbyte.entity.AdConfig;

import java.util.List;

public class IndexCartoonData {
    public AdConfig ad_item_config;
    /**
     * Banners and list are independent lists; either is null if never set, so check before
     * iterating.
     */
    public List<BannerInfo> banners;
    public List<IndexDatatItem> list;

    public AdConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<IndexDatatItem> getList() {
        return list;
    }

    public void setAd_item_config(AdConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setList(List<IndexDatatItem> list) {
        this.list = list;
    }
}
