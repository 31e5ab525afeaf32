/*
 * Holds two ConfigTaskType entries, book and video; both fields are public, so the getters and
 * setters are optional access paths with no checks.
 */
package com.io.faceapp.main.entity;

public class ConfigTask {

    public ConfigTaskType book;
    public ConfigTaskType video;

    public ConfigTaskType getBook() {
        return book;
    }

    public ConfigTaskType getVideo() {
        return video;
    }

    public void setBook(ConfigTaskType book) {
        this.book = book;
    }

    public void setVideo(ConfigTaskType video) {
        this.video = video;
    }
}
