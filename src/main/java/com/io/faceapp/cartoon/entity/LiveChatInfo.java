package com.io.faceapp.cartoon.entity;

/**
 * One comment shown under a book: who wrote it (avatar, name), what and when, all as strings.
 */
public class LiveChatInfo {
    public String avatar;
    public String name;
    public String content;
    public String time;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
