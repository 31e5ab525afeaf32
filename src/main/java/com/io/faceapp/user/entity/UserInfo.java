/*
 * Plain data holder for a user's profile: avatar, nickname, position, sex, user id, phone and
 * signature, plus three parallel groups of membership fields for video, book and novel. Every
 * value is a public String with a matching getter and setter. None has a default, so any field
 * that is never set reads as null.
 */
package com.io.faceapp.user.entity;

public class UserInfo {

    public String avatar;
    public String nickname;
    public String position;
    /**
     * Kept as a string code, and the class puts no limit on its values.
     */
    public String sex;
    public String userid;
    public String phone;

    /**
     * This is the video group: video_vip, config_video_num and is_video_vip. The book and novel
     * groups below repeat the same three-field pattern, so a change to one kind usually needs the
     * same change in the other two.
     */
    public String video_vip;
    public String config_video_num;
    public String is_video_vip;
    public String book_vip;

    public String config_book_num;
    public String is_book_vip;
    public String novel_vip;
    public String config_novel_num;
    public String is_novel_vip;

    /**
     * Stored exactly as given, because this class does no trimming or decoding.
     */
    public String signature;

    public String getAvatar() {
        return avatar;
    }

    public String getBook_vip() {
        return book_vip;
    }

    public String getConfig_book_num() {
        return config_book_num;
    }

    public String getConfig_novel_num() {
        return config_novel_num;
    }

    public String getConfig_video_num() {
        return config_video_num;
    }

    public String getIs_book_vip() {
        return is_book_vip;
    }

    public String getIs_novel_vip() {
        return is_novel_vip;
    }

    public String getIs_video_vip() {
        return is_video_vip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNovel_vip() {
        return novel_vip;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo_vip() {
        return video_vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBook_vip(String book_vip) {
        this.book_vip = book_vip;
    }

    public void setConfig_book_num(String config_book_num) {
        this.config_book_num = config_book_num;
    }

    public void setConfig_novel_num(String config_novel_num) {
        this.config_novel_num = config_novel_num;
    }

    public void setConfig_video_num(String config_video_num) {
        this.config_video_num = config_video_num;
    }

    public void setIs_book_vip(String is_book_vip) {
        this.is_book_vip = is_book_vip;
    }

    public void setIs_novel_vip(String is_novel_vip) {
        this.is_novel_vip = is_novel_vip;
    }

    public void setIs_video_vip(String is_video_vip) {
        this.is_video_vip = is_video_vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNovel_vip(String novel_vip) {
        this.novel_vip = novel_vip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_vip(String video_vip) {
        this.video_vip = video_vip;
    }
}
