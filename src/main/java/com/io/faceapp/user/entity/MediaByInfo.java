package com.io.faceapp.user.entity;

import com.io.faceapp.adbyte.entity.AdConfig;

public class MediaByInfo {

    public String id;
    public String url;
    public String title;
    public String cover_url;
    /**
     * num, up and up_num start as the string "0" rather than null, so a reader that never sets
     * them still gets a numeric-looking value. The text fields have no default and stay null until
     * set.
     */
    public String num = "0";
    public String up = "0";
    public String nickname;
    public String up_num = "0";

    /**
     * Has no default and stays null until setCopyright_ad_config is called.
     */
    public AdConfig copyright_ad_config;

    public AdConfig getCopyright_ad_config() {
        return copyright_ad_config;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getUp() {
        return up;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getUrl() {
        return url;
    }

    public void setCopyright_ad_config(AdConfig copyright_ad_config) {
        this.copyright_ad_config = copyright_ad_config;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
