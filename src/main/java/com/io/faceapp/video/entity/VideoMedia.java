/*
 * Models one row of the video feed. Server fields are kept as strings, and the id and counter
 * fields default to "0". The class implements MultiItemEntity so the list adapter chooses the
 * layout and binding from getItemType, which is derived from itemCategory rather than set
 * directly. Ad rows carry the ready ad object in expressAd, which the adapter places into the
 * card, along with detail_ and item_ ad code, type and source strings.
 */
package com.io.faceapp.video.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoMedia implements MultiItemEntity {

    /**
     * These values are the keys the adapter uses to register its layouts, so they must stay in
     * step with its addItemType calls.
     */
    public static final int ITEM_TYPE_UNKNOWN = 0;
    public static final int ITEM_TYPE_VIDEO = 1; // 视频条目
    public static final int ITEM_TYPE_AD = 2; // 广告类型

    /**
     * Overwritten by every getItemType call, so it only caches the last derived value.
     */
    public int itemType; // 条目类型
    /**
     * Numeric fields are strings with "0" defaults, so a payload that omits them still yields "0"
     * rather than null.
     */
    public String id = "0"; // videoID
    public String url;
    public String title;
    public String userid;
    public String avatar;
    public String nickname;
    public String num = "0";
    public String up = "0"; // 是否已经点赞过
    public String up_num = "0"; // 点赞数目
    public String cover_url;
    public String itemCategory; // 类型分类
    /**
     * Read only for ITEM_TYPE_AD rows, where bindAdCard takes its view and adds it to the card.
     */
    public TTNativeExpressAd expressAd; // 穿山甲广告

    public String detail_ad_code;
    public String detail_ad_type;
    public String detail_ad_source; // 广告源

    public String item_ad_code;
    public String item_ad_type;
    public String item_ad_source; // 广告源


    public String getAvatar() {
        return avatar;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getDetail_ad_code() {
        return detail_ad_code;
    }

    public String getDetail_ad_source() {
        return detail_ad_source;
    }

    public String getDetail_ad_type() {
        return detail_ad_type;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public String getId() {
        return id;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    /**
     * The type is recomputed from itemCategory with exact, case-sensitive matches. For example,
     * "type_video" gives 1, "5" gives 2, and null, "" or "Type_Video" give 0. The result replaces
     * itemType each time.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(itemCategory)) {
            itemType = ITEM_TYPE_UNKNOWN; // 未定义的类型
        } else if (TextUtils.equals(itemCategory, "type_video")) {
            itemType = ITEM_TYPE_VIDEO;
        } else if (TextUtils.equals(itemCategory, "5")) {
            itemType = ITEM_TYPE_AD; // 广告类型
        } else {
            itemType = ITEM_TYPE_UNKNOWN;
        }
        return itemType;
    }

    public String getItem_ad_code() {
        return item_ad_code;
    }

    public String getItem_ad_source() {
        return item_ad_source;
    }

    public String getItem_ad_type() {
        return item_ad_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getUp() {
        return up;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDetail_ad_code(String detail_ad_code) {
        this.detail_ad_code = detail_ad_code;
    }

    public void setDetail_ad_source(String detail_ad_source) {
        this.detail_ad_source = detail_ad_source;
    }

    public void setDetail_ad_type(String detail_ad_type) {
        this.detail_ad_type = detail_ad_type;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    /**
     * A value set here lasts only until the next getItemType call, which replaces it with the type
     * derived from itemCategory.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_ad_code(String item_ad_code) {
        this.item_ad_code = item_ad_code;
    }

    public void setItem_ad_source(String item_ad_source) {
        this.item_ad_source = item_ad_source;
    }

    public void setItem_ad_type(String item_ad_type) {
        this.item_ad_type = item_ad_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
