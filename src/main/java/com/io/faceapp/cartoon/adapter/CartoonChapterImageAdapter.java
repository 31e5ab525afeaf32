/*
 * Shows a comic chapter's pages in a RecyclerView, where each entry is either a page image or an
 * ad slot. The constructor ties each item type to a layout: 0 to a placeholder, 1 to the page
 * image and 2 to the ad slot. convert then sends each bound row to the binder for its type. A page
 * is sized from its recorded width and height before its image loads, and an ad slot is set up on
 * an AdSpaceView before it is told to load.
 */
package com.io.faceapp.cartoon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.widget.AdSpaceView;
import com.io.faceapp.cartoon.entity.CartoonChapterImage;
import com.ls.huli.gangtiezhuzhu.R;

import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import java.util.List;

public class CartoonChapterImageAdapter extends BaseMultiItemQuickAdapter<CartoonChapterImage, BaseViewHolder> {
    public CartoonChapterImageAdapter(@Nullable List<CartoonChapterImage> data) {
        super(data);
        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_cartoon_chapter_image);
        addItemType(2, R.layout.item_recyler_space_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterImage item) {
        if (item != null) {
            int itemType = item.getItemType();
            // Type 0 and any type not listed fall through, so only the inflated layout is shown.
            switch (itemType) {
                case 1:
                    bindImageItem(helper, item);
                    break;
                case 2:
                    bindAdItem(helper, item);
                    break;
            }
        }
    }

    public final void bindImageItem(BaseViewHolder helper, CartoonChapterImage item) {
        if (item != null) {
            // The row view carries the bound item as its tag, so code holding only the view can
            // get the page back.
            helper.itemView.setTag(item);

            final ImageView image = (ImageView) helper.getView(R.id.item_book_chapter_image);

            // Resizes when both dimensions are present; otherwise the image wraps its content, since
            // a recycled holder may carry another page's height.
            if (!TextUtils.isEmpty(item.getHeight()) && !TextUtils.isEmpty(item.getWidth())) {
                int screenWidth = ScreenUtils.getInstance().getScreenWidth();
                int imageHeight = AppHelper.getInstance().parseIntSafe(item.getHeight());
                int imageWidth = AppHelper.getInstance().parseIntSafe(item.getWidth());
                // Integer math scales height to screen width, e.g. 1080 * 1600 / 800 = 2160. A
                // width that parses to 0 leaves the image wrapping its content.
                int displayHeight = imageWidth > 0 ? screenWidth * imageHeight / imageWidth : ViewGroup.LayoutParams.WRAP_CONTENT;

                // The height is written into the view's existing layout params rather than into
                // new ones.
                image.getLayoutParams().height = displayHeight;
            } else {
                image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // The image loads only after its height is set, so it draws at its final size.
            ImageLoader.getInstance().loadImage(image, item.getImg_path());
        }
    }

    public final void bindAdItem(BaseViewHolder holder, CartoonChapterImage item) {
        // An ad row without an ad_config is left as it is, with nothing set and no load started.
        if (item != null && item.getAd_config() != null) {
            AdConfig ad_config = item.getAd_config();

            AdSpaceView adSpaceView = (AdSpaceView) holder.getView(R.id.item_recycler_space_ad);
            adSpaceView.setAdSource(ad_config.getAd_source());
            adSpaceView.setAdType(ad_config.getAd_type());
            adSpaceView.setAdCode(ad_config.getAd_code());
            // The ad is given the full screen width in dp, not in pixels.
            adSpaceView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp());

            // loadAd comes last, after source, type, code and width are all set.
            adSpaceView.loadAd();
        }
    }
}
