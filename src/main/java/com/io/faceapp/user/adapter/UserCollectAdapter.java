package com.io.faceapp.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.ls.huli.gangtiezhuzhu.R;

import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;

import java.util.List;

/**
 * Grid of the user's followed cartoons (UserCollectFragment); each cell carries its CartoonInfo in
 * the item view's tag, which the click handler reads.
 */
public class UserCollectAdapter extends BaseQuickAdapter<CartoonInfo, BaseViewHolder> {

    public UserCollectAdapter(List<CartoonInfo> data) {
        super(R.layout.item_recyler_cartoon_items, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonInfo item) {
        helper.itemView.setTag(item);
        helper.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_category, AppHelper.getInstance().joinCategoryTitles(item.getCategory()));
        ImageView cover = helper.getView(R.id.item_book_cover);
        ImageLoader.getInstance().loadCover(cover, item.getCover());
    }
}
