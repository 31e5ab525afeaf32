/*
 * Groups the data for the book home screen: one banner book, an ad configuration and the list of
 * sections.
 */
package com.tencent.mtt.books.entity;

import com.tencent.mtt.adPlatform.data.PostConfig;

import java.util.List;

/**
 * 小说首页信息
 */
public class BookData {
    public BookInfo bannner;//banner
    public PostConfig ad_item_config;
    /**
     * Each element is a BookCategory, the row type that IndexBooksAdapter binds.
     */
    public List<BookCategory> list;//栏目列表

    public BookInfo getBannner() {
        return bannner;
    }

    public List<BookCategory> getList() {
        return list;
    }

    public void setBannner(BookInfo bannner) {
        this.bannner = bannner;
    }

    public void setList(List<BookCategory> list) {
        this.list = list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }
}
