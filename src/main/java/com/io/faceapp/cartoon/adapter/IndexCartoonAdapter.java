/*
 * Builds the home feed list, where each row is a column section, an ad, or a type 0 placeholder
 * with nothing bound. Column rows hand all their binding to an IndexCartoonColumnView in the row
 * layout. Ad rows place either a TTNativeExpressAd or a KsFeedAd view into a rounded frame that is
 * 32dp narrower than the screen.
 */
package com.io.faceapp.cartoon.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.cartoon.entity.IndexDatatItem;
import com.io.faceapp.cartoon.view.IndexCartoonColumnView;
import com.kwad.sdk.api.KsFeedAd;
import com.ls.huli.gangtiezhuzhu.R;

import app.support.RoundOutlineProvider;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;

import java.util.List;

public class IndexCartoonAdapter extends BaseMultiItemQuickAdapter<IndexDatatItem, BaseViewHolder> {
    public IndexCartoonAdapter(List<IndexDatatItem> data) {
        super(data);

        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_cartoon_item);
        addItemType(2, R.layout.item_recyler_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexDatatItem item) {
        if (item != null) {
            int itemType = item.getItemType();
            // Type 0 and any other unlisted type get only their inflated layout.
            switch (itemType){
                case 1:
                    bindColumnItem(helper,item);
                    break;
                case 2:
                    bindAdItem(helper,item);
                    break;
            }
        }
    }

    public final void bindColumnItem(BaseViewHolder helper, IndexDatatItem item) {
        // This method has no null check of its own and relies on the one in convert.
        final IndexCartoonColumnView group = (IndexCartoonColumnView)helper.getView(R.id.item_book_group);
        group.bindItem(item);
    }

    public final void bindAdItem(BaseViewHolder holder, IndexDatatItem item) {
        if(item != null){
            TTNativeExpressAd ttNativeExpressAd = item.getTtNativeExpressAd();
            KsFeedAd ksFeedAd = item.getKsFeedAd();

            FrameLayout group = (FrameLayout) holder.getView(R.id.item_ad_group);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                group.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4.0f)));
            }

            // The width is derived in dp and then converted, for example a 360dp screen gives a
            // 328dp ad.
            float adWidth = ScreenUtils.getInstance().getScreenWidthDp() - 32;
            group.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(adWidth);
            group.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Clearing the group first stops a recycled holder from showing an earlier ad next to
            // the new one.
            group.removeAllViews();
            // The TTNativeExpressAd is chosen first. The KsFeedAd is used only when that ad is
            // null.
            if(ttNativeExpressAd != null){
                // The ad view is detached from its previous parent first, because Android's
                // addView throws if the child already has a parent.
                AppHelper.getInstance().removeFromParent(ttNativeExpressAd.getExpressAdView());
                group.addView(ttNativeExpressAd.getExpressAdView());
            }else if(ksFeedAd != null){
                AppHelper.getInstance().removeFromParent(ksFeedAd.getFeedView(mContext));
                group.addView(ksFeedAd.getFeedView(mContext));
            }
        }
    }
}
