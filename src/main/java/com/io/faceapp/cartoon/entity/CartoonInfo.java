/*
 * Represents one entry in a title list, which is either a book record with cover, category and
 * other string fields, or an ad placeholder. As a MultiItemEntity it reports a row type from
 * item_category so a multi-type adapter can choose a layout. It can also hold a TTNativeExpressAd
 * or a KsFeedAd instance from the two ad SDKs; both stay null until their setters are called.
 */
package com.io.faceapp.cartoon.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

public class CartoonInfo implements MultiItemEntity {
    /**
     * Row type codes; the same three values as IndexDatatItem's constants but declared separately,
     * so changing one class does not change the other.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_BOOK = 1;
    public static final int DATA_ITEM_AD = 2;
    public int itemType;
    public String item_category;
    public String addtime;
    public List<CartoonCategoryInfo> category;
    /**
     * Unlike CartoonDetailsData, where chapters is a list of CartoonChapterInfo, chapters here is
     * a single string.
     */
    public String chapters;
    public String cover;
    public String cover_down_path;
    public String coverl;
    public String coverl_down_path;
    public String free_num;
    public String fullflag_other;
    public String hot;
    public String hot_const;
    public String id;
    public String intro;
    /**
     * Ad SDK objects assigned at runtime through setters, apart from the text fields; an entry may
     * have either, both or neither set.
     */
    public TTNativeExpressAd ttNativeExpressAd;
    public KsFeedAd ksFeedAd;

    public String last_volume;

    public String old_book_id;

    public String read;

    public String status;

    public String title;

    /**
     * jump_url is stored unchanged; nothing here checks its format.
     */
    public String jump_url;

    public String getAddtime() {
        return addtime;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public String getChapters() {
        return chapters;
    }

    public String getCover() {
        return cover;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public String getCoverl() {
        return coverl;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public String getHot() {
        return hot;
    }

    public String getHot_const() {
        return hot_const;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Null or empty item_category and "1" both give DATA_ITEM_BOOK, "5" gives DATA_ITEM_AD, and
     * anything else, for example "2", gives DATA_ITEM_UNKNOWN. The result depends only on
     * item_category, so changing the row type means calling setItem_category.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_BOOK;
        } else {
            if ("1".equals(item_category)) {
                return DATA_ITEM_BOOK;
            } else if ("5".equals(item_category)) {
                return DATA_ITEM_AD;
            } else {
                return DATA_ITEM_UNKNOWN;
            }
        }
    }

    public String getItem_category() {
        return item_category;
    }

    public String getJump_url() {
        return jump_url;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public String getRead() {
        return read;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns whatever was last stored; null when no ad object was set.
     */
    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the ad object by reference; this class never releases or destroys it.
     */
    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }
}
