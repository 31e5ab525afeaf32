/*
 * Binds cartoons into three-column grid cells. The cover width is the screen width minus 40dp,
 * divided by three, and its height keeps a fixed 112:150 ratio. The cover loads with 5dp rounded
 * corners, and the cell also shows the title and a line of category tags built by
 * bindCategoryTags.
 */
package com.tencent.mtt.cartoons.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lib.core.app.view.RoundOutlineProvider;
import lib.core.app.util.ImageLoader;
import lib.core.app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.cartoons.entity.CartoonCategoryInfo;
import com.tencent.mtt.cartoons.entity.CartoonInfo;

import java.util.List;

public class CartoonsVerticalAdapter extends BaseQuickAdapter<CartoonInfo, BaseViewHolder> {

    public CartoonsVerticalAdapter(@Nullable List<CartoonInfo> data) {
        super(R.layout.item_cartoons_item, data);
    }


    @Override
    public void convert(BaseViewHolder helper, CartoonInfo item) {
        if (item != null) {
            helper.itemView.setTag(item);

            //设置书籍封面
            ImageView imageView = (ImageView) helper.getView(R.id.item_book_icon);
            // Example: on a 1080px screen where 40dp is 120px, the width is (1080 - 120) / 3 =
            // 320px, and the height is 320 * 150 / 112 = 428px after integer division.
            int itemWidth = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(40.0f)) / 3;
            int itemHeight = itemWidth * 150 / 112;

            ViewGroup.LayoutParams iconParams = imageView.getLayoutParams();
            iconParams.width = itemWidth;
            iconParams.height = itemHeight;
            imageView.setLayoutParams(iconParams);

            if (Build.VERSION.SDK_INT >= 21) {
                imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(5.0f)));
            }
            ImageLoader.getInstance().loadImage(imageView, item.getCover());
            //设置书籍名称
            helper.setText(R.id.item_book_title, item.getTitle());
            //设置分类标签
            TextView category = ((TextView) helper.getView(R.id.item_book_tag));
            bindCategoryTags(category, item.getCategory());

        }
    }

    /**
     * A null TextView is ignored; a null or empty list leaves the text empty.
     */
    public final void bindCategoryTags(TextView category, List<CartoonCategoryInfo> list) {
        if (category != null) {
            // Clearing first means that a recycled cell whose new item has no tags shows nothing,
            // not the previous item's tags.
            category.setText("");
            if (list != null && list.size() > 0) {
                StringBuilder tagsBuilder = new StringBuilder();
                // Each title is followed by one space, so the text ends with a trailing space; for
                // example, tags A and B give "A B ".
                for (int i = 0; i < list.size(); i++) {
                    tagsBuilder.append(list.get(i).getTitle());
                    tagsBuilder.append(" ");
                }
                category.setText(tagsBuilder.toString());
            }
        }
    }

}
