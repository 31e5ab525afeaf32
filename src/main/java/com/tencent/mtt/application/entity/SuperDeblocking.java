/*
 * Plain data holder of twenty values: nineteen strings and one string list. Each is exposed both
 * as a public field and through a getter/setter pair that reads or writes the field directly, with
 * no checks or conversion. Every value is null until it is set.
 */
package com.tencent.mtt.application.entity;

import java.util.List;

public class SuperDeblocking {

    /**
     * The fields are public, so code may change them without the setters, and the getters then
     * return whatever was written there.
     */
    public String bg_image;
    public String day_desc;
    public String day_format;
    public String day_submit;
    /**
     * Held as a String like every other scalar here, so any numeric use needs parsing by whoever
     * reads it.
     */
    public String deblocking_number_people;
    public String deblocking_submit;
    public String deblocking_success;
    public String deblocking_tips;
    public String deblocking_tips2;
    public String moon_format;
    public String moon_submit;
    public String name;
    public String quarter_format;
    public String quarter_submit;
    /**
     * Also a String, not a boolean, so how its text is interpreted is left to the code that reads
     * it.
     */
    public String show_close;
    public String super_line1;
    public String super_line2;
    public String super_tips;
    public String title;
    /**
     * The only non-string field; it may be null or empty, so callers should check before
     * iterating.
     */
    public List<String> title_attribute;

    /**
     * Each getter/setter pair below follows the same pattern: the getter returns the field as
     * stored, including null, and the setter overwrites it with no validation.
     */
    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getDay_desc() {
        return day_desc;
    }

    public void setDay_desc(String day_desc) {
        this.day_desc = day_desc;
    }

    public String getDay_format() {
        return day_format;
    }

    public void setDay_format(String day_format) {
        this.day_format = day_format;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public void setDay_submit(String day_submit) {
        this.day_submit = day_submit;
    }

    public String getDeblocking_number_people() {
        return deblocking_number_people;
    }

    public void setDeblocking_number_people(String deblocking_number_people) {
        this.deblocking_number_people = deblocking_number_people;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }

    public String getDeblocking_success() {
        return deblocking_success;
    }

    public void setDeblocking_success(String deblocking_success) {
        this.deblocking_success = deblocking_success;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    public String getDeblocking_tips2() {
        return deblocking_tips2;
    }

    public void setDeblocking_tips2(String deblocking_tips2) {
        this.deblocking_tips2 = deblocking_tips2;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public void setMoon_format(String moon_format) {
        this.moon_format = moon_format;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public void setMoon_submit(String moon_submit) {
        this.moon_submit = moon_submit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public void setQuarter_format(String quarter_format) {
        this.quarter_format = quarter_format;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public void setQuarter_submit(String quarter_submit) {
        this.quarter_submit = quarter_submit;
    }

    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public String getSuper_line1() {
        return super_line1;
    }

    public void setSuper_line1(String super_line1) {
        this.super_line1 = super_line1;
    }

    public String getSuper_line2() {
        return super_line2;
    }

    public void setSuper_line2(String super_line2) {
        this.super_line2 = super_line2;
    }

    public String getSuper_tips() {
        return super_tips;
    }

    public void setSuper_tips(String super_tips) {
        this.super_tips = super_tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list reference itself, so changes made through the returned list are seen
     * by this object and by every other holder of that reference.
     */
    public List<String> getTitle_attribute() {
        return title_attribute;
    }

    /**
     * Stores the given reference without copying, so a later change to the caller's list is
     * visible here; passing null clears the value.
     */
    public void setTitle_attribute(List<String> title_attribute) {
        this.title_attribute = title_attribute;
    }
}
