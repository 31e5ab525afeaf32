/*
 * Holds one section of the book home list: its title and flags, the books in it, and an optional
 * ad object of each of two kinds. getItemType derives the row type that IndexBooksAdapter switches
 * on, checking item_category first and falling back to the itemType field.
 */
package com.tencent.mtt.books.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.io.faceapp.book.entity.BookItem;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/**
 * 小说首页分类
 */
public class BookCategory implements MultiItemEntity {
    public final static int DATA_ITEM_DEFAULT = 0;//默认
    public final static int DATA_ITEM_AD = 3;//广告
    public String data_title;//文字说明
    public String data_type;//类型标识
    public String is_more;//是否有更多按钮
    public String item_category;//模块标识
    public TTNativeExpressAd ttNativeExpressAd;//广告数据
    public KsFeedAd ksFeedAd;
    /**
     * Only consulted when item_category is non-empty and is not "3".
     */
    public int itemType = DATA_ITEM_DEFAULT;
    /**
     * Holds BookItem entries from another package, not BookInfo.
     */
    public List<BookItem> novels;

    public String getData_title() {
        return data_title;
    }
    public String getData_type() {
        return data_type;
    }
    public String getIs_more() {
        return is_more;
    }
    @Override
    public int getItemType() {
        // Order matters. An empty or null item_category gives DATA_ITEM_DEFAULT and "3" in any
        // case gives DATA_ITEM_AD, so setItemType has no effect for those. Any other category,
        // such as "1", returns the stored itemType.
        if(TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_DEFAULT;
        } else if("3".equalsIgnoreCase(item_category)) {
            return DATA_ITEM_AD;
        }
        return itemType;
    }
    public String getItem_category() {
        return item_category;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public List<BookItem> getNovels() {
        return novels;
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

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public void setNovels(List<BookItem> novels) {
        this.novels = novels;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
