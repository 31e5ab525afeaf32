/*
 * Carries the tip texts shown during a reward video: an offon switch, one text per content kind
 * (normal, video, book, office, chapter, novel, novel chapter) and a show time, all as strings
 * with getters only.
 */
package com.io.faceapp.main.entity;

/**
 * Tips shown while a reward video plays.
 */
public class ConfigRewardTips {

    public String offon;
    public String normal_txt;
    public String video_txt;
    public String book_txt;
    public String office_txt;
    public String chapter_txt;
    public String novel_text;
    public String novel_chapter_txt;
    /**
     * Held as text; nothing here converts it to a number.
     */
    public String show_second;

    public String getOffon() {
        return offon;
    }

    public String getNormal_txt() {
        return normal_txt;
    }

    public String getVideo_txt() {
        return video_txt;
    }

    public String getBook_txt() {
        return book_txt;
    }

    public String getOffice_txt() {
        return office_txt;
    }

    public String getChapter_txt() {
        return chapter_txt;
    }

    public String getNovel_text() {
        return novel_text;
    }

    public String getNovel_chapter_txt() {
        return novel_chapter_txt;
    }

    public String getShow_second() {
        return show_second;
    }
}
