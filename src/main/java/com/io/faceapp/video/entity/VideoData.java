/*
 * Holds one video list payload: the VideoMedia rows plus two ad configurations, one for detail ads
 * and one for item ads, exposed through plain getters and setters.
 */
package com.io.faceapp.video.entity;

import com.io.faceapp.adbyte.entity.AdConfig;

import java.util.List;

public class VideoData {
    public AdConfig ad_detail_config; // 详情广告
    public AdConfig ad_item_config; // Item广告
    /**
     * May be null when the payload has no list; getList returns it unchanged.
     */
    public List<VideoMedia> list;

    public AdConfig getAd_detail_config() {
        return ad_detail_config;
    }

    public AdConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<VideoMedia> getList() {
        return list;
    }

    public void setAd_detail_config(AdConfig ad_detail_config) {
        this.ad_detail_config = ad_detail_config;
    }

    public void setAd_item_config(AdConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setList(List<VideoMedia> list) {
        this.list = list;
    }
}
