/*
 * Bundles a list of CartoonInfo entries with an AdConfig for ad items; both are plain public
 * fields with pass-through accessors, and list is null if never set.
 */
package com.io.faceapp.cartoon.entity;

import com.io.faceapp.adbyte.entity.AdConfig;

import java.util.List;

public class CartoonData {
    public AdConfig ad_item_config;
    public List<CartoonInfo> list;

    public AdConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<CartoonInfo> getList() {
        return list;
    }

    public void setAd_item_config(AdConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setList(List<CartoonInfo> list) {
        this.list = list;
    }
}
