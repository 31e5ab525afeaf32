/*
 * Carries one chapter as loaded for reading: its id, title and text, the id and title of the
 * following chapter, and an ad configuration. All of these are set and read through plain
 * accessors.
 */
package com.tencent.mtt.books.entity;

import com.tencent.mtt.adPlatform.data.PostConfig;

/**
 * 小说阅读页
 */
public class BookChapterData {
    public PostConfig ad_item_config;//广告
    public String now_chapter_id;//当前章节Id
    /**
     * The whole chapter body is held in one string, and nothing here splits or checks it.
     */
    public String content;//内容
    public String current_chapter_title;//当前章节标题
    public String next_chapter_title;//下一章
    /**
     * Kept as a string like the other ids. No code here checks whether a next chapter exists or
     * whether this value is null.
     */
    public String next_chapter_id;//下一章的id

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public String getContent() {
        return content;
    }

    public String getCurrent_chapter_title() {
        return current_chapter_title;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrent_chapter_title(String current_chapter_title) {
        this.current_chapter_title = current_chapter_title;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public void setNow_chapter_id(String now_chapter_id) {
        this.now_chapter_id = now_chapter_id;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }
}
