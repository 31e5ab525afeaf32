/*
 * Describes one entry of a chapter's image list, which is either a picture with path, size and
 * jump_url, or an ad slot carrying an AdConfig. As a MultiItemEntity it lets a multi-type list
 * adapter pick a row layout through getItemType, which is derived from item_category.
 */
package com.io.faceapp.cartoon.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.io.faceapp.adbyte.entity.AdConfig;

public class CartoonChapterImage implements MultiItemEntity {
    /**
     * Row type codes returned by getItemType; an adapter registering layouts must use these same
     * ints.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_IMAGE = 1;
    public static final int DATA_ITEM_AD = 2;
    public String width;
    public String img_path;
    public String height;
    public int itemType;
    public AdConfig ad_config;
    public String jump_url;
    public String item_category;

    public AdConfig getAd_config() {
        return ad_config;
    }

    public String getHeight() {
        return height;
    }

    public String getImg_path() {
        return img_path;
    }

    /**
     * Null or empty item_category gives DATA_ITEM_IMAGE, "5" gives DATA_ITEM_AD, and any other
     * value, for example "3", gives DATA_ITEM_UNKNOWN.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_IMAGE;
        } else {
            if ("5".equals(item_category)) {
                return DATA_ITEM_AD;
            } else {
                return DATA_ITEM_UNKNOWN;
            }
        }
    }

    public String getItem_category() {
        return item_category;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getWidth() {
        return width;
    }

    public void setAd_config(AdConfig ad_config) {
        this.ad_config = ad_config;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
