/*
 * Holds the content of one chapter page: its ordered CartoonChapterImage list, an AdConfig for ad
 * items, and chapter id and title strings. All members are public fields with plain accessors.
 */
package com.io.faceapp.cartoon.entity;

import com.io.faceapp.adbyte.entity.AdConfig;

import java.util.List;

public class ChapterData {
    public List<CartoonChapterImage> list;
    public AdConfig ad_item_config;
    /**
     * The chapter id and title strings get no defaults here, so an unset one reads as null.
     */
    public String next_chapter_id;

    public String now_chapter_id;

    public String next_chapter_title;

    public AdConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<CartoonChapterImage> getList() {
        return list;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public void setAd_item_config(AdConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setList(List<CartoonChapterImage> list) {
        this.list = list;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }

    public void setNow_chapter_id(String now_chapter_id) {
        this.now_chapter_id = now_chapter_id;
    }
}
