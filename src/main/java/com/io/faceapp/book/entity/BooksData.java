/*
 * Holds one book-list response: a single recommended book shown apart from the list, the list of
 * items, and an ad configuration. Fields keep whatever was set and may be null.
 */
package com.io.faceapp.book.entity;

import com.io.faceapp.adbyte.entity.AdConfig;

import java.util.List;

/**
 * 书籍列表 数据实体
 */
public class BooksData {

    /**
     * Shown by a separate header view rather than inside the list.
     */
    public BookItem recommend;
    public List<BookItem> list;
    public AdConfig ad_item_config;

    public AdConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<BookItem> getList() {
        return list;
    }

    public BookItem getRecommend() {
        return recommend;
    }

    public void setAd_item_config(AdConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setList(List<BookItem> list) {
        this.list = list;
    }

    public void setRecommend(BookItem recommend) {
        this.recommend = recommend;
    }

}
