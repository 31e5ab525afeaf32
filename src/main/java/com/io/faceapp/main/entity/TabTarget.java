/*
 * Describes one navigation target together with its tab styling, and can nest further targets
 * through son_page, forming a tree. Text and background colors, the gradient ends and angle, the
 * indicator color, sizes and image addresses are all kept as raw strings, so any parsing of colors
 * or numbers happens in whoever reads them. Every field is public and every accessor is a plain
 * get or set, so no defaults are applied and unset values stay null.
 */
package com.io.faceapp.main.entity;

import java.util.List;

public class TabTarget {

    /**
     * Child targets of the same type, null when absent. Code walking the tree has to stop on null
     * or empty lists, and a list that contains this same object would make such a walk loop
     * forever.
     */
    public List<TabTarget> son_page;
    public String icon;
    public String tab_text_color; //文本颜色
    public String tab_text_selected_color;
    public String tab_indicator_color; //指示器颜色
    /**
     * The two gradient colors and the angle are independent strings, with no check that both ends
     * are set together.
     */
    public String tab_bg_start_color;
    public String tab_bg_end_color;
    public String tab_bg_angle;
    /**
     * Kept as a String, not an int, so ordering by it needs parsing first; compared as text, "10"
     * sorts before "2".
     */
    public String show_index;

    public String getHeight() {
        return height;
    }

    public String getIcon_check() {
        return icon_check;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * Height and width are strings like the rest, with no unit or number check applied here.
     */
    public String height;
    public String icon_check;
    public String img_url;
    public String target_id;
    public String text;
    public String type;
    public String width;

    public String getShow_index() {
        return show_index;
    }

    public List<TabTarget> getSon_page() {
        return son_page;
    }

    public String getTab_bg_angle() {
        return tab_bg_angle;
    }

    public String getTab_bg_end_color() {
        return tab_bg_end_color;
    }

    public String getTab_bg_start_color() {
        return tab_bg_start_color;
    }

    public String getTab_indicator_color() {
        return tab_indicator_color;
    }

    public String getTab_text_color() {
        return tab_text_color;
    }

    public String getTab_text_selected_color() {
        return tab_text_selected_color;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public void setSon_page(List<TabTarget> son_page) {
        this.son_page = son_page;
    }

    public void setTab_bg_angle(String tab_bg_angle) {
        this.tab_bg_angle = tab_bg_angle;
    }

    public void setTab_bg_end_color(String tab_bg_end_color) {
        this.tab_bg_end_color = tab_bg_end_color;
    }

    public void setTab_bg_start_color(String tab_bg_start_color) {
        this.tab_bg_start_color = tab_bg_start_color;
    }

    public void setTab_indicator_color(String tab_indicator_color) {
        this.tab_indicator_color = tab_indicator_color;
    }

    public void setTab_text_color(String tab_text_color) {
        this.tab_text_color = tab_text_color;
    }

    public void setTab_text_selected_color(String tab_text_selected_color) {
        this.tab_text_selected_color = tab_text_selected_color;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_check(String icon_check) {
        this.icon_check = icon_check;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getIcon() {
        return icon;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }
}
