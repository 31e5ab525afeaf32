/*
 * Holds one novel category as an id and a display title, both strings, through public fields with
 * matching getters and setters.
 */
package com.io.faceapp.book.entity;

/**
 * 小说分类
 */
public class BookClass {

    /**
     * calss_id : 1
     * calss_title : 玄幻奇幻
     */

    public String calss_id;
    public String calss_title;

    public String getCalss_id() {
        return calss_id;
    }

    public String getCalss_title() {
        return calss_title;
    }

    public void setCalss_id(String calss_id) {
        this.calss_id = calss_id;
    }

    public void setCalss_title(String calss_title) {
        this.calss_title = calss_title;
    }
}
