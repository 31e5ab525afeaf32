/*
 * Represents one row of a book list drawn by a multi-type adapter: a book with its metadata,
 * covers, counters and link, or a layout row such as a title, a tag, an add entry or an ad.
 * getItemType maps the item_category string to one of the DATA_ITEM constants, and the adapter
 * library reads that value through MultiItemEntity to pick the row layout. Ad rows can hold a
 * loaded ad object from either of two ad libraries in ttNativeExpressAd or ksFeedAd. Most other
 * fields are strings, including counts, so numeric use needs parsing.
 */
package com.io.faceapp.book.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.io.faceapp.cartoon.entity.CartoonCategoryInfo;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/**
 * 小说条目实体类
 */
public class BookItem implements MultiItemEntity {
    /**
     * getItemType returns one of these values. Each one equals the item_category string it comes
     * from, so "1" gives 1 and "6" gives 6; anything else gives 0.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_TITLE = 1;
    public static final int DATA_ITEM_HOR = 2;
    public static final int DATA_ITEM_GIR = 3;
    public static final int DATA_ITEM_TAG = 4;
    public static final int DATA_ITEM_AD = 5;
    public static final int DATA_ITEM_ADD = 6;

    public int itemType;
    public String novel_id;
    public String title;
    /**
     * Category entries reuse the cartoon category type rather than a book-specific one.
     */
    public List<CartoonCategoryInfo> category;
    public String intro;
    public String cover;
    public String coverl;
    public String status;
    public String hot;
    public String hot_const;
    public String old_book_id;
    public String fullflag_other;
    public String addtime;
    public String free_num;
    public String read;
    public String chapters;
    public String item_category;
    public String anchor;
    public String last_volume;
    public String jump_url;
    /**
     * Filled for ad rows only. The two ad fields are independent, and either one can be null.
     */
    public TTNativeExpressAd ttNativeExpressAd;
    public KsFeedAd ksFeedAd;
    public String coverl_down_path;
    public String cover_down_path;

    public String getAddtime() {
        return addtime;
    }

    public String getAnchor() {
        return anchor;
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

    public String getIntro() {
        return intro;
    }

    @Override
    public int getItemType() {
        // A null or empty category falls back to the horizontal layout, the same as "2", so items
        // sent without a category still render as books.
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_HOR;
        }
        // The literal is compared first, so equals is safe here even though the null case is
        // already handled above.
        if ("1".equals(item_category)) {
            return DATA_ITEM_TITLE;
        } else if ("2".equals(item_category)) {//横版
            return DATA_ITEM_HOR;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_GIR;
        } else if ("4".equals(item_category)) {
            return DATA_ITEM_TAG;
        } else if ("6".equals(item_category)) {
            return DATA_ITEM_ADD;
        } else if ("5".equals(item_category)) {
            return DATA_ITEM_AD;
        }
        // Any other value, such as "7" or " 2" with a space, reaches this line and becomes
        // DATA_ITEM_UNKNOWN (0).
        return DATA_ITEM_UNKNOWN;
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

    public String getNovel_id() {
        return novel_id;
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

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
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

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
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

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }


}
