/*
 * Binds chapter entries into rows of a chapter dialog, showing the name, a status marker, the
 * added time and a rounded cover. Highlighting follows selectedChapterId. The constructor and
 * setSelectedChapterId both turn null or empty input into "", so the equals call in convert always
 * has a non-null receiver.
 */
package com.tencent.mtt.cartoons.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.Nullable;

import app.support.RoundOutlineProvider;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ls.huli.gangtiezhuzhu.R;
import com.io.faceapp.cartoon.entity.CartoonChapterInfo;

import java.util.List;

public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {


    /**
     * Holds the selected chapter id; it is never null after construction, because both writers map
     * null or empty input to "".
     */
    public String selectedChapterId;

    public CartoonChaptersDialogAdapter(@Nullable List<CartoonChapterInfo> data, String chapter_id) {
        super(R.layout.item_cartoon_dialog_chapters, data);
        this.selectedChapterId = TextUtils.isEmpty(chapter_id) ? "" : chapter_id;
    }


    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
        if (item != null) {
            helper.itemView.setTag(item);
            TextView textView = ((TextView) helper.getView(R.id.item_name));
            // The selected row gets #FF7800; otherwise an is_read of exactly "1" gives #CCCCCC and
            // any other value gives #333333.
            textView.setTextColor(selectedChapterId.equals(item.getId()) ? Color.parseColor("#FF7800") : Color.parseColor("1".equals(item.getIs_read()) ? "#CCCCCC" : "#333333"));
            // Only a getFree value of exactly "1" hides the status marker.
            helper.getView(R.id.item_status).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
            textView.setText(item.getChapter_name());
            ImageView view = ((ImageView) helper.getView(R.id.item_cover));

            // Rounded 3dp corners are applied only on API 21 and up, where outline providers
            // exist.
            if (Build.VERSION.SDK_INT >= 21) {
                view.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(3.0f)));
            }
            TextView item_duration = ((TextView) helper.getView(R.id.item_duration));
            // The addtime string is shown as given, with no formatting.
            item_duration.setText(item.getAddtime());
            ImageLoader.getInstance().loadImage(view, item.getChaptercover());

        }
    }


    public void setSelectedChapterId(String id) {
        this.selectedChapterId = TextUtils.isEmpty(id) ? "" : id;
    }
}
