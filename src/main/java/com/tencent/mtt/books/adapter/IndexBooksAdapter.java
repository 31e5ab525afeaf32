/*
 * Shows the book home list as a mix of book sections and ad slots, choosing each row's layout from
 * BookCategory.getItemType. The constructor registers both view types. convert then sends default
 * rows to bindBooksView, which hands the whole category to an IndexBooksView, and ad rows to
 * bindAdView, which places one ad view into a sized container. For any other type, convert binds
 * nothing.
 */
package com.tencent.mtt.books.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.base.widget.RoundOutlineProvider;
import app.core.base.util.AppConfigHelper;
import app.core.base.util.ScreenUtil;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwad.sdk.api.KsFeedAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.books.entity.BookCategory;
import com.tencent.mtt.books.view.IndexBooksView;

import java.util.List;

/**
 * 小说首页的数据列表
 */
public class IndexBooksAdapter extends BaseMultiItemQuickAdapter<BookCategory, BaseViewHolder> {
    /**
     * 构造函数
     * @param data : 数据内容
     */
    public IndexBooksAdapter(List<BookCategory> data) {
        super(data);
        // Each layout is keyed by the int that getItemType returns, so these keys must match
        // BookCategory's constants.
        addItemType(BookCategory.DATA_ITEM_DEFAULT, R.layout.item_recyler_books);
        addItemType(BookCategory.DATA_ITEM_AD, R.layout.item_recyler_book_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, BookCategory item) {
        if(item != null) {
            // Clears any tag a recycled view carried, since neither branch sets one.
            helper.itemView.setTag(null);
            switch (item.getItemType()) {
                case BookCategory.DATA_ITEM_AD: {//广告
                    bindAdView(helper, item);
                    break;
                }
                case BookCategory.DATA_ITEM_DEFAULT: {
                    bindBooksView(helper, item);
                    break;
                }
            }
        }
    }

    /**
     * 绑定小说列表
     * @param helper : 句柄
     * @param item : 数据内容
     */
    public final void bindBooksView(BaseViewHolder helper, BookCategory item) {
        if(item != null) {
            IndexBooksView booksView = helper.getView(R.id.index_books);
            booksView.update(item);
        }
    }

    /**
     * 绑定广告内容
     * @param helper : 句柄
     * @param item : 数据内容
     */
    public final void bindAdView(BaseViewHolder helper, BookCategory item) {
        if(item != null) {
            TTNativeExpressAd ttNativeExpressAd = item.getTtNativeExpressAd();
            KsFeedAd ksFeedAd = item.getKsFeedAd();
            FrameLayout adContainer = helper.getView(R.id.item_ad_group);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // setOutlineProvider exists only from API 21, hence the version check. The outline
                // gets a 6dp corner radius.
                adContainer.setOutlineProvider(new RoundOutlineProvider( ScreenUtil.getInstance().dp2px(6.0F) ));
            }
            // The container is the screen width minus 32dp. With a 1080px screen and dp2px(32)
            // giving 96, the ad is 984px wide, and its height wraps the ad.
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtil.getInstance().dp2px(32.0F);
            adContainer.getLayoutParams().width = screenWidth;
            adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Emptied first because a recycled container may still hold an earlier ad view.
            adContainer.removeAllViews();
            // The express ad takes precedence when both are set, and the container stays empty
            // when neither is. Each ad view goes through recordAdView before it is added.
            if(ttNativeExpressAd != null) {
                AppConfigHelper.getInstance().recordAdView(ttNativeExpressAd.getExpressAdView());
                adContainer.addView(ttNativeExpressAd.getExpressAdView());
            } else if(ksFeedAd != null) {
                AppConfigHelper.getInstance().recordAdView(ksFeedAd.getFeedView(mContext));
                adContainer.addView(ksFeedAd.getFeedView(mContext));
            }
        }
    }
}
