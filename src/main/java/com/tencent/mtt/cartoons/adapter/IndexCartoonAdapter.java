/*
 * Feeds the home index list and picks one of four layouts by item type. Cartoon entries and
 * horizontal cartoon rows are passed whole to the update methods of their custom views. Ad entries
 * place a TTNativeExpressAd or KsFeedAd view into a rounded container. The ad objects come
 * attached to the items, and nothing in this adapter requests them.
 */
package com.tencent.mtt.cartoons.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.core.app.view.RoundOutlineProvider;
import lib.core.app.util.CommonUtils;
import lib.core.app.util.ScreenUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwad.sdk.api.KsFeedAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.io.faceapp.cartoon.entity.IndexDatatItem;
import com.tencent.mtt.cartoons.view.IndexCartoonHorView;
import com.tencent.mtt.cartoons.view.IndexCartoonView;

import java.util.List;

public class IndexCartoonAdapter extends BaseMultiItemQuickAdapter<IndexDatatItem, BaseViewHolder> {


    public IndexCartoonAdapter(List<IndexDatatItem> data) {
        super(data);
        // 0: unknown, 1: cartoon, 2: horizontal cartoon, 3: ad
        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_cartoon_item);
        addItemType(2, R.layout.item_recyler_cartoon_hor_item);
        addItemType(3, R.layout.item_recyler_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexDatatItem item) {
        if (item != null) {
            // Type 0 and any other value without a case fall through without binding.
            switch (item.getItemType()) {
                case 1:
                    bindCartoonItem(helper, item);
                    break;
                case 2:
                    bindHorCartoonItem(helper, item);
                    break;
                case 3:
                    bindAdItem(helper, item);
                    break;
            }
        }
    }


    /**
     * 漫画项
     */
    public final void bindCartoonItem(BaseViewHolder helper, IndexDatatItem item) {
        // IndexCartoonView.update receives the whole item, so the item's fields are read there.
        IndexCartoonView cartoonView = helper.getView(R.id.item_cartoon_group);
        cartoonView.update(item);
    }


    /**
     * 广告
     */
    public final void bindAdItem(BaseViewHolder helper, IndexDatatItem item) {

        if (item != null) {

            TTNativeExpressAd ttNativeExpressAd = item.getTtNativeExpressAd();
            KsFeedAd ksFeedAd = item.getKsFeedAd();

            FrameLayout adItemGroup = helper.getView(R.id.item_ad_group);
            if (Build.VERSION.SDK_INT >= 21) {
                adItemGroup.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4.0f)));
            }
            // 32 is subtracted before dpToPx converts the value, so the width is dpToPx of
            // (display width - 32).
            float adWidth = ScreenUtils.getInstance().getDisplayWidth() - 32f;
            adItemGroup.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(adWidth);
            adItemGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;


            // Clears any ad view left by an earlier binding of this recycled holder before the
            // current one is attached.
            adItemGroup.removeAllViews();

            // TTNativeExpressAd takes priority, KsFeedAd is used only when it is null, and with
            // neither the group stays empty.
            if (ttNativeExpressAd != null) {
                // Each ad view is passed to CommonUtils.setAdView before it is added to the group.
                CommonUtils.getInstance().setAdView(ttNativeExpressAd.getExpressAdView());
                adItemGroup.addView(ttNativeExpressAd.getExpressAdView());
            } else if (ksFeedAd != null) {
                CommonUtils.getInstance().setAdView(ksFeedAd.getFeedView(this.mContext));
                adItemGroup.addView(ksFeedAd.getFeedView(this.mContext));
            }


        }


    }


    /**
     * 横向排列的漫画内容
     */
    public final void bindHorCartoonItem(BaseViewHolder helper, IndexDatatItem item) {
        // Horizontal rows are handed entirely to IndexCartoonHorView.update, which receives the
        // whole item.
        IndexCartoonHorView cartoonView = helper.getView(R.id.item_cartoon_group);
        cartoonView.update(item);
    }


}
