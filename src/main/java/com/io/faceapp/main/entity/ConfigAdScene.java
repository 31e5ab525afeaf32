/*
 * Holds one insert-ad switch string per scene: main tab, book details, mine page and scratch
 * anchor. Each is read by a getter, and nothing here parses or checks the values.
 */
package com.io.faceapp.main.entity;

/**
 * Insert-ad switches per scene ("1" = on).
 */
public class ConfigAdScene {

    public String main_tab_insert;
    public String book_details_enter;
    public String mine_enter;
    public String scratch_anchor_enter;

    public String getMain_tab_insert() {
        return main_tab_insert;
    }

    public String getBook_details_enter() {
        return book_details_enter;
    }

    public String getMine_enter() {
        return mine_enter;
    }

    public String getScratch_anchor_enter() {
        return scratch_anchor_enter;
    }
}
