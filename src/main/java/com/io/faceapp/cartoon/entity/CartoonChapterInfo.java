/*
 * Carries one chapter's listing data as strings, with getters that substitute defaults for the
 * free and is_read flags.
 */
package com.io.faceapp.cartoon.entity;

import android.text.TextUtils;

public class CartoonChapterInfo {
    public String addtime;
    public String chapter_name;
    public String chaptercover;
    public String chapterorder;
    public String id;
    /**
     * Starts as "0", so an object whose free is never assigned reports "0", while getFree maps a
     * later null or empty value to "1".
     */
    public String free = "0";
    public String is_read;

    public String getAddtime() {
        return addtime;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public String getChapterorder() {
        return chapterorder;
    }

    /**
     * Writes the default back into the field, so after a call with free null or "" both getFree
     * and direct reads of free return "1".
     */
    public String getFree() {
        if (TextUtils.isEmpty(free)) {
            free = "1";
        }
        return free;
    }

    public String getId() {
        return id;
    }

    /**
     * Same write-back pattern: a null or empty is_read becomes "0" and stays so.
     */
    public String getIs_read() {
        if (TextUtils.isEmpty(is_read)) {
            is_read = "0";
        }
        return is_read;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChaptercover(String chaptercover) {
        this.chaptercover = chaptercover;
    }

    public void setChapterorder(String chapterorder) {
        this.chapterorder = chapterorder;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
