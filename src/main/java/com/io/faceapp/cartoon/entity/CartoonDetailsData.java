/*
 * Holds the full detail record of one title: descriptive strings, category tags, a chapter list
 * and a comment list. Every field is public and reached through plain getters and setters, except
 * getFollow, which replaces an absent follow value with "0" before returning it. Lists are stored
 * by reference, so a caller that changes a list returned by a getter changes this object's state.
 */
package com.io.faceapp.cartoon.entity;

import android.text.TextUtils;

import java.util.List;

public class CartoonDetailsData {
    public String addtime;

    public String author;

    /**
     * Category tags as CartoonCategoryInfo items; null when never set.
     */
    public List<CartoonCategoryInfo> category;

    /**
     * Chapter entries in the order supplied; each CartoonChapterInfo applies its own free and
     * is_read defaults.
     */
    public List<CartoonChapterInfo> chapters;

    /**
     * Comments attached to the title, typed as LiveChatInfo items.
     */
    public List<LiveChatInfo> comment;

    /**
     * cover and coverl each have a matching _down_path field, stored as a separate string with no
     * link enforced between the pair.
     */
    public String cover;
    public String cover_down_path;

    public String coverl;
    public String coverl_down_path;

    /**
     * Read through getFollow to get the "0" default; direct field access can still see null.
     */
    public String follow;

    public String free_num;

    public String fullflag_other;

    public String hot;

    public String hot_const;

    public String id;

    public String intro;

    public String last_volume;

    public String novel_status;

    public String old_book_id;

    public String read;

    public String record_id;

    public String status;

    public String title;

    public String getAddtime() {
        return addtime;
    }

    public String getAuthor() {
        return author;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public List<CartoonChapterInfo> getChapters() {
        return chapters;
    }

    public List<LiveChatInfo> getComment() {
        return comment;
    }

    public String getCover() {
        return cover;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public String getCoverl() {
        return coverl;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    /**
     * Lazily fills the default: if follow is null or "" it is set to "0", so the first call
     * changes the object and later calls and field reads return "0".
     */
    public String getFollow() {
        if (TextUtils.isEmpty(follow)) {
            follow = "0";
        }
        return follow;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public String getHot() {
        return hot;
    }

    public String getHot_const() {
        return hot_const;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public String getNovel_status() {
        return novel_status;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public String getRead() {
        return read;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    /**
     * Replaces the chapter list reference; no copy is made, so later edits to the passed list show
     * through getChapters.
     */
    public void setChapters(List<CartoonChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public void setComment(List<LiveChatInfo> comment) {
        this.comment = comment;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public void setNovel_status(String novel_status) {
        this.novel_status = novel_status;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
