/*
 * Renders a chapter's pages as a vertical list that mixes page images with ad slots, picking the
 * layout and the binding from each item's type. A page image fills the screen width, and its
 * height is scaled from the item's own width and height strings. An ad item configures an
 * ExpressAdView from its PostConfig and calls loadAd each time it is bound.
 */
package com.tencent.mtt.cartoons.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import lib.core.app.util.CommonUtils;
import lib.core.app.util.ImageLoader;
import lib.core.app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.adPlatform.data.PostConfig;
import com.tencent.mtt.adPlatform.view.ExpressAdView;
import com.tencent.mtt.cartoons.entity.CartoonChapterImage;

import java.util.List;

public class ChapterImageAdapter extends BaseMultiItemQuickAdapter<CartoonChapterImage, BaseViewHolder> {


    public ChapterImageAdapter(@Nullable List<CartoonChapterImage> data) {
        super(data);
        // 0: unknown, 1: chapter image, 2: ad
        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_cartoon_chapter_image);
        addItemType(2, R.layout.item_recyler_space_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterImage item) {
        if (item != null) {
            // Types other than 1 and 2, such as 0, are inflated from the unknown layout and left
            // unbound.
            switch (item.getItemType()) {
                case 1:
                    bindChapterImage(helper, item);
                    break;
                case 2:
                    bindAdView(helper, item);
                    break;

            }
        }
    }


    /**
     * 绑定漫画内容
     */
    public final void bindChapterImage(BaseViewHolder helper, CartoonChapterImage item) {
        if (item != null) {
            helper.itemView.setTag(item);
            ImageView imageView = helper.getView(R.id.item_book_chapter_image);
            // Both dimensions must be present to compute a height; otherwise the view wraps its
            // content.
            if (!TextUtils.isEmpty(item.getHeight()) && !TextUtils.isEmpty(item.getWidth())) {
                // Multiplying before dividing keeps integer precision: if parseSize gives 1600 and
                // 800 on a 1080px screen, the height is 1080 * 1600 / 800 = 2160px.
                int itemHeight = ScreenUtils.getInstance().getScreenWidth() * CommonUtils.getInstance().parseSize(item.getHeight()) / CommonUtils.getInstance().parseSize(item.getWidth());
                imageView.getLayoutParams().height = itemHeight;
            } else {
                // Both branches set the height, so a recycled view never keeps the previous page's
                // height.
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ImageLoader.getInstance().loadImage(imageView, item.getImg_path());
        }
    }


    /**
     * 绑定广告
     */
    public final void bindAdView(BaseViewHolder helper, CartoonChapterImage item) {
        // Items without an ad config are skipped, and the slot keeps whatever the view already
        // holds.
        if (item != null && item.getAd_config() != null) {
            PostConfig config = item.getAd_config();
            ExpressAdView itemAdView = helper.getView(R.id.item_recycler_space_ad);
            itemAdView.setAdSource(config.getAd_source());
            itemAdView.setAdType(config.getAd_type());
            itemAdView.setAdPost(config.getAd_code());
            itemAdView.setAdWidth(ScreenUtils.getInstance().getDisplayWidth());
            // This runs on every bind, so scrolling a slot back into view calls loadAd again.
            itemAdView.loadAd();
        }
    }
}
