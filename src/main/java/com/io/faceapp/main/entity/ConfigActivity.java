/*
 * Carries the settings of a popup or floating window: a big and a small image with their sizes, a
 * small-show value, a jump link, a button text and icon, and a close flag. Every value is a string
 * with a getter only, so it is filled by writing the public fields directly.
 */
package com.io.faceapp.main.entity;

/**
 * Popup / activity window config (VIP dialogs, floating window, startup image preload).
 */
public class ConfigActivity {

    /**
     * Sizes are kept as text; nothing here converts or checks them.
     */
    public String big_img;
    public String big_width;
    public String big_height;
    public String small_img;
    public String small_show;
    public String jump_url;
    public String width;
    public String height;
    public String view_small_width;
    public String submit_text;
    public String submit_icon;
    public String display_close;

    public String getBig_img() {
        return big_img;
    }

    public String getBig_width() {
        return big_width;
    }

    public String getBig_height() {
        return big_height;
    }

    public String getSmall_img() {
        return small_img;
    }

    public String getSmall_show() {
        return small_show;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getView_small_width() {
        return view_small_width;
    }

    public String getSubmit_text() {
        return submit_text;
    }

    public String getSubmit_icon() {
        return submit_icon;
    }

    public String getDisplay_close() {
        return display_close;
    }
}
