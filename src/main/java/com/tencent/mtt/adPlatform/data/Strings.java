/*
 * Holds 38 text entries as public string fields, each with a get/set pair that only reads or
 * assigns. No field has an initializer, so every entry reads null until something assigns it, and
 * callers showing a value must allow for that. Field reads and accessor calls reach the same
 * storage, so a value set either way is seen by both.
 */
package com.tencent.mtt.adPlatform.data;

public class Strings {

    /**
     * Fifteen ad_ entries begin the class; the getters and setters below are listed alphabetically
     * by field name rather than in this declaration order, so a field's accessors are found by
     * name, not by position.
     */
    public String ad_unknown_ad;
    public String ad_unknown_appid;
    public String ad_unknown_postid;
    public String ad_unknown_source;
    public String ad_unknown_type;
    public String ad_unknown_config;
    public String ad_unknown_loading;
    public String ad_unknown_success;
    public String ad_unknown_error;
    public String ad_unknown_try;
    public String ad_unknown_context;
    public String ad_video_forbidden;
    public String ad_play_error;
    public String ad_init_error;
    public String ad_close;

    /**
     * details_chapter and details_chapter_list are separate fields, so setting one leaves the
     * other untouched.
     */
    public String details_like;
    public String details_look;
    public String details_commend;
    public String details_chapter;
    public String details_chapter_list;

    /**
     * Like every field in this class these have no fallback: an unset text_empty or text_loading
     * reads null, not an empty string.
     */
    public String text_tips;
    public String text_empty;
    public String text_loading;

    /**
     * These three and the groups below keep the same rule: each setter accepts null or an empty
     * string without complaint, and the last write wins.
     */
    public String look_video_format;
    public String position_progress;
    public String position_tips;

    /**
     * tips_permission and submit_permission are distinct fields with their own accessors, so one
     * can be set while the other stays null.
     */
    public String submit_open;
    public String app_details_title;
    public String app_details_tips;
    public String submit_permission;
    public String tips_permission;

    public String book_copyright;
    public String follow;
    public String unlocker_more_chapter;
    public String recommend_book_format;
    public String recommend_book_tips;
    public String recommend_title;
    /**
     * requst_recommend keeps this spelling in its accessors too (getRequst_recommend,
     * setRequst_recommend), so renaming the field without them breaks the pairing.
     */
    public String requst_recommend;

    /**
     * Each getter returns its field unchanged with no fallback or null check; there is one getter
     * for each of the 38 fields.
     */
    public String getAd_close() {
        return ad_close;
    }

    public String getAd_init_error() {
        return ad_init_error;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public String getAd_video_forbidden() {
        return ad_video_forbidden;
    }

    public String getApp_details_tips() {
        return app_details_tips;
    }

    public String getApp_details_title() {
        return app_details_title;
    }

    public String getBook_copyright() {
        return book_copyright;
    }

    public String getDetails_chapter() {
        return details_chapter;
    }

    public String getDetails_chapter_list() {
        return details_chapter_list;
    }

    public String getDetails_commend() {
        return details_commend;
    }

    public String getDetails_like() {
        return details_like;
    }

    public String getDetails_look() {
        return details_look;
    }

    public String getFollow() {
        return follow;
    }

    public String getLook_video_format() {
        return look_video_format;
    }

    public String getPosition_progress() {
        return position_progress;
    }

    public String getPosition_tips() {
        return position_tips;
    }

    public String getRecommend_book_format() {
        return recommend_book_format;
    }

    public String getRecommend_book_tips() {
        return recommend_book_tips;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    /**
     * The getter name copies the field's spelling exactly: the first letter is upper-cased and
     * underscores are kept, as with every accessor here.
     */
    public String getRequst_recommend() {
        return requst_recommend;
    }

    public String getSubmit_open() {
        return submit_open;
    }

    public String getSubmit_permission() {
        return submit_permission;
    }

    public String getText_empty() {
        return text_empty;
    }

    public String getText_loading() {
        return text_loading;
    }

    public String getText_tips() {
        return text_tips;
    }

    public String getTips_permission() {
        return tips_permission;
    }

    public String getUnlocker_more_chapter() {
        return unlocker_more_chapter;
    }

    /**
     * Each setter assigns its argument as is, with no trimming, validation or copying; there is
     * one setter for each of the 38 fields. Nothing here is synchronized, so writes made on one
     * thread and read on another need ordering supplied by the caller.
     */
    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public void setAd_init_error(String ad_init_error) {
        this.ad_init_error = ad_init_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public void setAd_unknown_error(String ad_unknown_error) {
        this.ad_unknown_error = ad_unknown_error;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public void setAd_video_forbidden(String ad_video_forbidden) {
        this.ad_video_forbidden = ad_video_forbidden;
    }

    public void setApp_details_tips(String app_details_tips) {
        this.app_details_tips = app_details_tips;
    }

    public void setApp_details_title(String app_details_title) {
        this.app_details_title = app_details_title;
    }

    public void setBook_copyright(String book_copyright) {
        this.book_copyright = book_copyright;
    }

    public void setDetails_chapter(String details_chapter) {
        this.details_chapter = details_chapter;
    }

    public void setDetails_chapter_list(String details_chapter_list) {
        this.details_chapter_list = details_chapter_list;
    }

    public void setDetails_commend(String details_commend) {
        this.details_commend = details_commend;
    }

    public void setDetails_like(String details_like) {
        this.details_like = details_like;
    }

    public void setDetails_look(String details_look) {
        this.details_look = details_look;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setLook_video_format(String look_video_format) {
        this.look_video_format = look_video_format;
    }

    public void setPosition_progress(String position_progress) {
        this.position_progress = position_progress;
    }

    public void setPosition_tips(String position_tips) {
        this.position_tips = position_tips;
    }

    public void setRecommend_book_format(String recommend_book_format) {
        this.recommend_book_format = recommend_book_format;
    }

    public void setRecommend_book_tips(String recommend_book_tips) {
        this.recommend_book_tips = recommend_book_tips;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public void setRequst_recommend(String requst_recommend) {
        this.requst_recommend = requst_recommend;
    }

    public void setSubmit_open(String submit_open) {
        this.submit_open = submit_open;
    }

    public void setSubmit_permission(String submit_permission) {
        this.submit_permission = submit_permission;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public void setText_tips(String text_tips) {
        this.text_tips = text_tips;
    }

    public void setTips_permission(String tips_permission) {
        this.tips_permission = tips_permission;
    }

    /**
     * Last of the alphabetical setters; a newly added field gets no accessor unless one is written
     * by hand.
     */
    public void setUnlocker_more_chapter(String unlocker_more_chapter) {
        this.unlocker_more_chapter = unlocker_more_chapter;
    }
}
