/*
 * Lists a comic's chapters and marks the one being read. Each row's background and text colour
 * come from comparing currentChapterId with the item's id. Chapters marked read get lighter text,
 * and chapters not marked free show a marker view. setCurrentChapterId only swaps the field, so a
 * row changes style only when it is next bound.
 */
package com.io.faceapp.cartoon.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.cartoon.entity.CartoonChapterInfo;
import com.ls.huli.gangtiezhuzhu.R;

import app.util.helper.AppHelper;

import java.util.List;

public class CartoonChaptersAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {
    /**
     * This must not be null, because convert calls equals on it for every row. The constructor
     * replaces the "" default with whatever is passed in.
     */
    public String currentChapterId = "";

    public CartoonChaptersAdapter(@Nullable List<CartoonChapterInfo> data, String currentChapterId) {
        super(R.layout.item_recyler_cartoon_chapter_item, data);

        this.currentChapterId = currentChapterId;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
        if (item != null) {
            helper.itemView.setTag(item);

            final TextView totalCount = (TextView) helper.getView(R.id.item_chapter_name);
            totalCount.setBackgroundResource(currentChapterId.equals(item.getId()) ? R.drawable.bg_chapter_current_item : R.drawable.bg_chapter_normal_item);
            // The current chapter gets #FA6657 whatever its read state. Otherwise is_read "1"
            // gives #CCCCCC, and any other value, null included, gives #666666.
            totalCount.setTextColor(currentChapterId.equals(item.getId()) ? Color.parseColor("#FA6657") : Color.parseColor("1".equals(item.getIs_read()) ? "#CCCCCC" : "#666666"));

            View productSuper = helper.getView(R.id.item_chapter_super);
            // Only a free value of exactly "1" hides the marker. A null or any other value shows
            // it.
            productSuper.setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);

            helper.setText(R.id.item_chapter_name, AppHelper.getInstance().toSpanned(item.getChapter_name()));
        }
    }

    /**
     * Nothing is refreshed here, so the caller must rebind rows, for example with
     * notifyDataSetChanged, before the highlight moves.
     */
    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }
}
