/*
 * Describes one recommended item for display: title, description, cover image, category, heat and
 * two link strings. Each is a public string with a getter and setter.
 */
package com.tencent.mtt.books.entity;

/**
 * 推荐小说
 */
public class RecommendBook {
    public String cate;//类型
    public String cover;//图片
    public String desc;//描述
    /**
     * Heat is text rather than a number, so sorting or comparing by it needs parsing first.
     */
    public String hot;//热度
    /**
     * jump_url and url are both kept as given. Nothing here chooses between them or checks their
     * form.
     */
    public String jump_url;//跳转链接
    public String tips_format;
    public String title;//标题
    public String url;

    public String getCate() {
        return cate;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getHot() {
        return hot;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTips_format() {
        return tips_format;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTips_format(String tips_format) {
        this.tips_format = tips_format;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
