/*
 * Holds one banner entry as five public String fields, each with a plain getter and setter.
 * Nothing is validated or defaulted, so unset fields stay null.
 */
package com.io.faceapp.cartoon.entity;

public class BannerInfo {
    public String jump_url;
    public String image_path;
    /**
     * Width and height are kept as text, so any numeric use must parse them and handle null or
     * non-numeric values.
     */
    public String width;
    public String height;
    public String id;

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
