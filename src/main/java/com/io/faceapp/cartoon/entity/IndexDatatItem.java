/*
 * Describes one item of the index list: a titled group of CartoonInfo books, or an ad slot holding
 * an optional TTNativeExpressAd or KsFeedAd. getItemType maps item_category to a row type for a
 * multi-type adapter, and getIs_more supplies a "1" default for is_more.
 */
package com.io.faceapp.cartoon.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

public class IndexDatatItem implements MultiItemEntity {
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_BOOK = 1;
    public static final int DATA_ITEM_AD = 2;
    public int itemType;
    /**
     * Starts as "1"; getIs_more also turns a later null or empty value into "1" and writes it
     * back, so both paths agree on the default.
     */
    public String is_more = "1";

    public String data_title;
    public String data_type;
    public String item_category;
    public TTNativeExpressAd ttNativeExpressAd;
    public KsFeedAd ksFeedAd;

    /**
     * Each book entry is a CartoonInfo, whose own getItemType may mark it as a book, an ad or
     * unknown.
     */
    public List<CartoonInfo> books;

    public List<CartoonInfo> getBooks() {
        return books;
    }

    public String getData_title() {
        return data_title;
    }

    public String getData_type() {
        return data_type;
    }

    public String getIs_more() {
        if (TextUtils.isEmpty(is_more)) {
            is_more="1";
        }
        return is_more;
    }

    /**
     * Same mapping as CartoonInfo.getItemType: null, "" or "1" give DATA_ITEM_BOOK, "5" gives
     * DATA_ITEM_AD, and any other value gives DATA_ITEM_UNKNOWN.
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

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setBooks(List<CartoonInfo> books) {
        this.books = books;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }
}
