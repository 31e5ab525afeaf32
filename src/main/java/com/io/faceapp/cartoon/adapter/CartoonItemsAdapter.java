/*
 * Lays out a grid of comic covers mixed with feed ads from two ad SDKs. The constructor works out
 * one cover height that all book rows share. convert sends each row to the book or ad binder by
 * its type. onAttachedToRecyclerView installs a span lookup so that a book takes one column while
 * ads and placeholders take the whole row. The cover height is worked out for three columns
 * whatever spanCount is.
 */
package com.io.faceapp.cartoon.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.model.AppGridLayoutManager;
import com.kwad.sdk.api.KsFeedAd;
import com.ls.huli.gangtiezhuzhu.R;

import app.support.RoundOutlineProvider;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import java.util.List;

public class CartoonItemsAdapter extends BaseMultiItemQuickAdapter<CartoonInfo, BaseViewHolder> {
    /**
     * This is the number of columns a full-row item spans in the lookup.
     */
    public final int spanCount;
    /**
     * This is the pixel height applied to every book row's cover group.
     */
    public final int itemHeight;

    public CartoonItemsAdapter(@Nullable List<CartoonInfo> data, int spanCount) {
        super(data);
        this.spanCount = spanCount;

        // The screen is split into three covers after 39dp of spacing, and the height keeps a
        // 112:150 ratio. For example, a 1080px screen at a density of 3 gives (1080 - 117) / 3 =
        // 321, and 321 * 150 / 112 = 429 after integer truncation.
        int itemWidth = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(39.0f)) / 3;
        itemHeight = itemWidth * 150 / 112;
        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_cartoon_items);
        addItemType(2, R.layout.item_recyler_ad);
    }

    @Override
    public void convert(BaseViewHolder holder, CartoonInfo item) {
        if(item != null){
            int itemType = item.getItemType();
            // Type 0 and any unlisted type get no binding.
            switch (itemType){
                case 1:
                    bindBookItem(holder, item);
                    break;
                case 2:
                    bindAdItem(holder, item);
                    break;
            }
        }
    }

    public final void bindBookItem(BaseViewHolder holder, CartoonInfo item) {
        if(item != null){
            holder.itemView.setTag(item);

            final ImageView status = (ImageView)holder.getView(R.id.item_book_status);
            // The same drawable is chosen for the status icon and for the cover placeholder,
            // depending on whether the user is a book VIP.
            status.setImageResource(UserManager.getInstance().isBookVip() ? R.drawable.ic_bgdyum_zppmj_book_mkp_qglmcv_super : R.drawable.ic_wvssc_mby_book_dulr_cjzxio_private);

            View group = holder.getView(R.id.item_book_group);
            // The height is set every time, so every cover group matches itemHeight whatever the
            // holder showed before.
            group.getLayoutParams().height = itemHeight;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                group.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(3.0f)));
            }

            holder.setText(R.id.item_book_title, item.getTitle()).setText(R.id.item_book_category, AppHelper.getInstance().joinCategoryTitles(item.getCategory()));

            final ImageView cover = (ImageView) holder.getView(R.id.item_book_cover);
            // The placeholder is set before loading, so a recycled holder does not keep showing
            // the previous book's cover while the new one loads.
            cover.setImageResource(UserManager.getInstance().isBookVip() ? R.drawable.ic_bgdyum_zppmj_book_mkp_qglmcv_super : R.drawable.ic_wvssc_mby_book_dulr_cjzxio_private);
            ImageLoader.getInstance().loadImage(cover, item.getCover());
        }
    }

    public final void bindAdItem(BaseViewHolder holder, CartoonInfo item) {
        if(item != null){
            TTNativeExpressAd ttNativeExpressAd = item.getTtNativeExpressAd();
            KsFeedAd ksFeedAd = item.getKsFeedAd();

            FrameLayout group = (FrameLayout) holder.getView(R.id.item_ad_group);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                group.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4.0f)));
            }

            // The ad is 32dp narrower than the screen, for example 360 - 32 = 328dp, which is then
            // converted to pixels.
            float adWidth = ScreenUtils.getInstance().getScreenWidthDp() - 32;
            group.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(adWidth);
            group.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // A recycled holder may still hold an earlier ad view, so the group is emptied before
            // the new ad is added.
            group.removeAllViews();
            // When an item carries both ads, the TTNativeExpressAd is used and the KsFeedAd is
            // ignored.
            if(ttNativeExpressAd != null){
                // A view can have only one parent, so the ad view is detached from any group that
                // showed it before. Otherwise addView would throw.
                AppHelper.getInstance().removeFromParent(ttNativeExpressAd.getExpressAdView());
                group.addView(ttNativeExpressAd.getExpressAdView());
            }else if(ksFeedAd != null){
                AppHelper.getInstance().removeFromParent(ksFeedAd.getFeedView(mContext));
                group.addView(ksFeedAd.getFeedView(mContext));
            }
        }
    }

    /**
     * The span lookup uses this static accessor to read the column count.
     */
    public static int getSpanCount(CartoonItemsAdapter adapter){
        return adapter.spanCount;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        GridLayoutManager.SpanSizeLookup iSpanSize;

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager != null){
            // Only an AppGridLayoutManager gets this lookup. Any other manager, or none at all,
            // keeps its own span sizes.
            if(manager instanceof AppGridLayoutManager){
                iSpanSize = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // A book row takes one span. Type 0, ads and any other view type take all
                        // the spans, so with spanCount 3 an ad fills a whole row.
                        int itemViewType = getItemViewType(position);
                        switch (itemViewType){
                            case 0:
                            case 2:
                                return getSpanCount(CartoonItemsAdapter.this);
                            case 1:
                                return 1;
                            default:
                                return getSpanCount(CartoonItemsAdapter.this);
                        }
                    }
                };

                ((AppGridLayoutManager)manager).setSpanSizeLookup(iSpanSize);
            }
        }
    }
}
