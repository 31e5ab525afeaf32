/*
 * Describes one tab: its text, a target_id, a normal and a selected icon string, and an integer
 * index. Every field is public and every accessor is a plain get or set, so unset strings stay
 * null.
 */
package com.io.faceapp.main.entity;

public class MainTab {

    public String text;
    public String target_id;

    public String getNormal_icon() {
        return normal_icon;
    }

    public String getSelect_icon() {
        return select_icon;
    }

    public String normal_icon;
    public String select_icon;

    public int index;

    /**
     * Leaves every string null and index at 0, for callers that fill the tab through setters.
     */
    public MainTab(){

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNormal_icon(String normal_icon) {
        this.normal_icon = normal_icon;
    }

    public void setSelect_icon(String select_icon) {
        this.select_icon = select_icon;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTarget_id() {
        return target_id;
    }

    /**
     * Sets only text and target_id; both icons stay null and index stays 0.
     */
    public MainTab(String text,String target_id){
        this.text = text;
        this.target_id = target_id;
    }

    /**
     * Fills all five fields at once, so the tab is fully described without further setter calls.
     */
    public MainTab(String text,String target_id,String normal_icon,String select_icon,
                   int index){
        this.text = text;
        this.target_id = target_id;
        this.normal_icon = normal_icon;
        this.select_icon = select_icon;
        this.index = index;
    }

    public String getText() {
        return text;
    }
}
