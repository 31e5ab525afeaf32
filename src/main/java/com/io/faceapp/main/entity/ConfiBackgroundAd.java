/*
 * Carries the wait counters of three background ads, full-screen, table-screen and start-screen,
 * as strings read and written through plain accessors.
 */
package com.io.faceapp.main.entity;

/**
 * Wait counters of the background ads.
 */
public class ConfiBackgroundAd {

    /**
     * Kept as text, not numbers: nothing here parses them, and a counter that is never set stays
     * null.
     */
    public String full_screen_ad;
    public String table_screen_ad;
    public String start_screen_ad;

    public String getFull_screen_ad() {
        return full_screen_ad;
    }

    public String getTable_screen_ad() {
        return table_screen_ad;
    }

    public String getStart_screen_ad() {
        return start_screen_ad;
    }

    public void setFull_screen_ad(String full_screen_ad) {
        this.full_screen_ad = full_screen_ad;
    }

    public void setTable_screen_ad(String table_screen_ad) {
        this.table_screen_ad = table_screen_ad;
    }

    public void setStart_screen_ad(String start_screen_ad) {
        this.start_screen_ad = start_screen_ad;
    }
}
