/*
 * Holds one book's fields as public strings plus a category list, with a getter and setter for
 * each. IndexBooksItemAdapter reads title, cover and category from it.
 */
package com.tencent.mtt.books.entity;

import com.tencent.mtt.cartoons.entity.CartoonCategoryInfo;

import java.util.List;

/**
 * 小说实体
 */
public class BookInfo {
    /**
     * Stored as text, so nothing here parses or orders it as a time.
     */
    public String addtime;//添加时间
    public String anchor;
    public String author;//作者
    /**
     * Reuses the cartoon category type. IndexBooksItemAdapter joins each entry's title into the
     * card's tag line.
     */
    public List<CartoonCategoryInfo> category;//分类
    /**
     * This count, like free_num, hot and read, is a string. Callers must parse it and handle null
     * or non-numeric text.
     */
    public String chapters;//章节总数
    /**
     * Used as the card image only when the novel_cover config exists and its unify_image is not
     * "1".
     */
    public String cover;//封面
    public String free_num;//免费章节数
    public String hh;
    public String hot;//热度
    public String hot_const;//固定热度
    /**
     * Kept separately from novel_id, and nothing here links the two.
     */
    public String id;
    public String intro;//简介
    public String module;
    public String novel_id;
    public String np;
    public String read;//阅读次数
    public String recommend;//是否推荐
    /**
     * Shown as the card title by IndexBooksItemAdapter.
     */
    public String title;//小说标题

    public String getAddtime() {
        return addtime;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAuthor() {
        return author;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public String getChapters() {
        return chapters;
    }

    public String getCover() {
        return cover;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getHh() {
        return hh;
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

    public String getModule() {
        return module;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public String getNp() {
        return np;
    }

    public String getRead() {
        return read;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setHh(String hh) {
        this.hh = hh;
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

    public void setModule(String module) {
        this.module = module;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
