/*
 * Holds display settings as public strings with get/set pairs that only read or assign. Five
 * switch and delay fields start as "0", the rest start null, and no method converts or checks a
 * value, so any numeric meaning is left to callers.
 */
package com.tencent.mtt.adPlatform.data;

public class Tips {

    /**
     * The ten fields from show_second through cartoon_chapter_all have no initializer, so their
     * getters return null until set.
     */
    public String show_second;
    public String normal;
    public String vip;
    public String book_back;
    public String book_deblocking_recommend;
    public String app_deblocking;
    public String book_chapter;
    public String book_chapter_all;
    public String cartoon_chapter;
    public String cartoon_chapter_all;

    /**
     * These switches are text, so a caller tests them by string comparison: "0".equals(getOffon())
     * is true on a new instance, but becomes false once setOffon(null) has run.
     */
    public String offon = "0";
    public String offon_window = "0";
    /**
     * The three window entries pair by suffix with the three delayed_close fields below (app, vip
     * and book); the window entries start null, while the delays start "0".
     */
    public String toast_window_app;
    public String toast_window_vip;
    public String toast_window_book;
    /**
     * Stored as text; a caller needing a number of seconds parses it, and "0" is what a new
     * instance reports.
     */
    public String toast_app_delayed_close = "0";
    public String toast_vip_delayed_close = "0";
    public String toast_book_delayed_close = "0";

    public String getApp_deblocking() {
        return app_deblocking;
    }

    public String getBook_back() {
        return book_back;
    }

    public String getBook_chapter() {
        return book_chapter;
    }

    public String getBook_chapter_all() {
        return book_chapter_all;
    }

    public String getBook_deblocking_recommend() {
        return book_deblocking_recommend;
    }

    public String getCartoon_chapter() {
        return cartoon_chapter;
    }

    public String getCartoon_chapter_all() {
        return cartoon_chapter_all;
    }

    public String getNormal() {
        return normal;
    }

    /**
     * Returns "0" until setOffon or a direct write to the field changes it.
     */
    public String getOffon() {
        return offon;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public String getShow_second() {
        return show_second;
    }

    public String getToast_app_delayed_close() {
        return toast_app_delayed_close;
    }

    public String getToast_book_delayed_close() {
        return toast_book_delayed_close;
    }

    public String getToast_vip_delayed_close() {
        return toast_vip_delayed_close;
    }

    public String getToast_window_app() {
        return toast_window_app;
    }

    public String getToast_window_book() {
        return toast_window_book;
    }

    public String getToast_window_vip() {
        return toast_window_vip;
    }

    public String getVip() {
        return vip;
    }

    public void setApp_deblocking(String app_deblocking) {
        this.app_deblocking = app_deblocking;
    }

    public void setBook_back(String book_back) {
        this.book_back = book_back;
    }

    public void setBook_chapter(String book_chapter) {
        this.book_chapter = book_chapter;
    }

    public void setBook_chapter_all(String book_chapter_all) {
        this.book_chapter_all = book_chapter_all;
    }

    public void setBook_deblocking_recommend(String book_deblocking_recommend) {
        this.book_deblocking_recommend = book_deblocking_recommend;
    }

    public void setCartoon_chapter(String cartoon_chapter) {
        this.cartoon_chapter = cartoon_chapter;
    }

    public void setCartoon_chapter_all(String cartoon_chapter_all) {
        this.cartoon_chapter_all = cartoon_chapter_all;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    /**
     * Setters store whatever they get, including null, which replaces a "0" default; nothing in
     * this class restores the default afterwards.
     */
    public void setOffon(String offon) {
        this.offon = offon;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public void setToast_app_delayed_close(String toast_app_delayed_close) {
        this.toast_app_delayed_close = toast_app_delayed_close;
    }

    public void setToast_book_delayed_close(String toast_book_delayed_close) {
        this.toast_book_delayed_close = toast_book_delayed_close;
    }

    public void setToast_vip_delayed_close(String toast_vip_delayed_close) {
        this.toast_vip_delayed_close = toast_vip_delayed_close;
    }

    public void setToast_window_app(String toast_window_app) {
        this.toast_window_app = toast_window_app;
    }

    public void setToast_window_book(String toast_window_book) {
        this.toast_window_book = toast_window_book;
    }

    public void setToast_window_vip(String toast_window_vip) {
        this.toast_window_vip = toast_window_vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
