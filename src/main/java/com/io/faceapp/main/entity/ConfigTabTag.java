package com.io.faceapp.main.entity;

/**
 * A link of the welfare top bar.
 */
public class ConfigTabTag {

    public String title;
    public String tag_img;
    public String jump_url;

    public String getTitle() {
        return title;
    }

    public String getTag_img() {
        return tag_img;
    }

    public String getJump_url() {
        return jump_url;
    }
}
