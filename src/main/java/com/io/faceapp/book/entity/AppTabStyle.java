/*
 * Holds the styling values for the top tab bar as strings: unselected and selected text colors,
 * the indicator color, a two-color background gradient with its angle, and a target id. Every
 * field starts with a default, so an instance built with no data still has a value for each one.
 * The setters replace the values one at a time, and toString prints all seven.
 */
package com.io.faceapp.book.entity;

/**
 * 顶部Tab
 */
public class AppTabStyle {

    /**
     * Tab未选中文字颜色
     */

    public String tab_text_color = "#B3FFFFFF";
    /**
     * 选中文字颜色
     */
    public String tab_text_selected_color = "#FFFFFFFF";
    /**
     * indicator颜色
     */
    public String tab_indicator_color = "#FFCB00";
    /**
     * 背景渐变开始颜色
     */
    public String tab_bg_start_color = "#704A45";
    /**
     * 背景渐变结束颜色
     */
    public String tab_bg_end_color = "#704A45";
    /**
     * 背景渐变角度
     */
    public String tab_bg_angle = "360";
    /**
     * 跳转ID
     */
    public String target_id = "0";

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

    public String getTarget_id() {
        return target_id;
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

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each value in single quotes; a null field
        // prints as null.
        return "AppTabStyle{" +
                "tab_text_color='" + tab_text_color + '\'' +
                ", tab_text_selected_color='" + tab_text_selected_color + '\'' +
                ", tab_indicator_color='" + tab_indicator_color + '\'' +
                ", tab_bg_start_color='" + tab_bg_start_color + '\'' +
                ", tab_bg_end_color='" + tab_bg_end_color + '\'' +
                ", tab_bg_angle='" + tab_bg_angle + '\'' +
                ", target_id='" + target_id + '\'' +
                '}';
    }
}
