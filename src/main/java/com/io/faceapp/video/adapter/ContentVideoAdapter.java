/*
 * Binds a two-column feed that mixes video cards with full-width express ad cards. Each VideoMedia
 * reports its own type; the constructor maps each type to a layout, and convert sends the row to
 * bindVideoCard or bindAdCard. Unknown types get their own layout and no binding. When attached to
 * a RecyclerView that uses AppGridLayoutManager, the adapter installs a span lookup so that video
 * rows take one span and all other rows take two. Video covers load unblurred for video-VIP users;
 * for everyone else, the app config's default image setting decides between a blurred and a plain
 * cover.
 */
package com.io.faceapp.video.adapter;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.main.entity.ConfigimageBlur;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.video.entity.VideoMedia;
import com.ls.huli.gangtiezhuzhu.R;

import app.user.manager.UserManager;
import app.support.RoundOutlineProvider;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import java.util.List;

public class ContentVideoAdapter extends BaseMultiItemQuickAdapter<VideoMedia, BaseViewHolder> {
    /**
     * Cover container height in px, computed once in the constructor. It takes half the screen
     * width left after 40dp of margins and scales it by 218/166, dividing by 2 before multiplying.
     * For example, with a 1080px screen and dpToPx(40) giving 120: (1080-120)/2 = 480, and
     * 480*218/166 = 630 after integer division.
     */
    public final int itemImageHeight;

    public ContentVideoAdapter(List data) {
        super(data);
        int itemWidth = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(20 << 1)) / 2;
        itemImageHeight = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(20 << 1)) / 2 *
                218 / 166;
        // Every type the items can report has a layout, so an unrecognised category still produces
        // a row instead of failing.
        addItemType(VideoMedia.ITEM_TYPE_UNKNOWN, R.layout.item_recyler_view_unkonwn);
        addItemType(VideoMedia.ITEM_TYPE_VIDEO, R.layout.item_recyler_view_video_content);
        addItemType(VideoMedia.ITEM_TYPE_AD, R.layout.item_recyler_view_ad_content);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoMedia item) {
        if (item == null) {
            return;
        }

        // getItemType derives the type from itemCategory on each call. Unknown rows fall into
        // default and keep the bare layout.
        switch (item.getItemType()) {
            default:
                break;
            case VideoMedia.ITEM_TYPE_VIDEO:
                bindVideoCard(helper, item);
                break;
            case VideoMedia.ITEM_TYPE_AD:
                bindAdCard(helper, item);
                break;
        }
    }

    public final void bindAdCard(BaseViewHolder helper, VideoMedia item) {
        if (item != null) {
            TTNativeExpressAd expressAd = item.getExpressAd();
            if (expressAd != null) {
                FrameLayout containerAdContent = (FrameLayout) helper.getView(R.id.item_ad_content);
                // 处理圆角
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Outline providers exist only from Lollipop, so older versions skip this and
                    // show square corners.
                    containerAdContent.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx((6))));
                }
                // 设置宽，高填充
                float itemAdWidth = ScreenUtils.getInstance().getScreenWidthDp() - 16 - 16;
                containerAdContent.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(itemAdWidth);
                containerAdContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The container is recycled, so any ad view from an earlier binding is removed
                // first.
                containerAdContent.removeAllViews(); // 先清空数据

                // 将原有的父布局移除
                AppHelper.getInstance().removeFromParent(expressAd.getExpressAdView());
                containerAdContent.addView(expressAd.getExpressAdView());
            }
        }
    }

    public final void bindVideoCard(BaseViewHolder helper, VideoMedia item) {
        if (item != null) {
            // Stores the item on the row view so code holding only the view can read which video
            // it shows.
            helper.itemView.setTag(item); // 将视频数据绑定到对应的Tag标签
            ImageView imageStatus = helper.getView(R.id.item_ic_status);
            AppHelper.getInstance().applyStatusIcon(imageStatus);
            // Nickname and title are URL-decoded; an undecodable or empty title falls back to a
            // fixed placeholder text. The count string is passed through formatCountFromString.
            helper.setText(R.id.item_tv_nickname, AppHelper.getInstance().urlDecode(item.getNickname()))
                    .setText(R.id.item_tv_num, AppHelper.getInstance().formatCountFromString(item.getNum(), true))
                    .setText(R.id.item_tv_desp, AppHelper.getInstance().urlDecodeOrDefault(item.getTitle(), "暂无描述"));

            FrameLayout containerContent = (FrameLayout) helper.getView(R.id.item_root_content);
            // A fixed height keeps every cover card the same size whatever the image's
            // proportions.
            containerContent.getLayoutParams().height = itemImageHeight;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                containerContent.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4)));
            }

            ImageView imageLogo = helper.getView(R.id.item_ic_cover);
            UserManager userManager = UserManager.getInstance();
            if (userManager.isVideoVip()) {
                ImageLoader.getInstance().loadCover(imageLogo, item.getCover_url());
            } else {
                // Defaults to "0", so a missing image config means covers are not blurred.
                String isBlur = "0";
                ConfigimageBlur imageBlur = AppHelper.getInstance().getAppConfig().getDefault_image_config();
                if (imageBlur != null) {
                    isBlur = imageBlur.getIs_blur();
                }

                if ("1".equals(isBlur)) {
                    ImageLoader.getInstance().loadBlurred(imageLogo, item.getCover_url(), R.drawable.ic_fmvdl_ezp_default_oise_pxxmaz_cover, true);
                } else {
                    ImageLoader.getInstance().loadCover(imageLogo, item.getCover_url());
                }
            }
        } else {
            helper.itemView.setTag(null); // 清理Item条目绑定的数据
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only AppGridLayoutManager gets the span lookup; any other layout manager is left as it
        // is. instanceof is already false for null.
        if (manager != null && manager instanceof AppGridLayoutManager) {
            AppGridLayoutManager gridLayoutManager = (AppGridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Ads and unknown rows return 2 and videos return 1, so in a two-span grid
                    // videos sit two per row and other rows fill a row alone.
                    if (getItemViewType(i) != VideoMedia.ITEM_TYPE_VIDEO) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }
}
