/*
 * Binds chapter entries into list rows. The row whose id equals currentChapterId gets the
 * current-item background and red text, chapters flagged read get light grey text, and the rest
 * get darker grey. A marker view shows for chapters not flagged free. setCurrentChapterId only
 * stores the id, so the caller must refresh the list for the highlight to move.
 */
package com.io.faceapp.book.adapter;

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

public class BookChaptersAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {

    /**
     * Compared with equals on every bind, so it must not be null; the constructor and setter store
     * whatever they are given.
     */
    public String currentChapterId = "";

    public BookChaptersAdapter(@Nullable List<CartoonChapterInfo> data, String currentChapterId) {
        super(R.layout.item_recyler_cartoon_chapter_item, data);
        this.currentChapterId = currentChapterId;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CartoonChapterInfo cartoonChapterInfo) {
        if (cartoonChapterInfo != null) {
            baseViewHolder.itemView.setTag(cartoonChapterInfo);
            TextView item_chapter_name = baseViewHolder.getView(R.id.item_chapter_name);
            item_chapter_name.setBackgroundResource(this.currentChapterId.equals(cartoonChapterInfo.getId()) ? R.drawable.bg_book_chapter_current_item : R.drawable.bg_book_chapter_normal_item);
            // Colour order: the current chapter wins (#D0021B), then is_read equal to "1" gives
            // #CCCCCC, and any other value, null included, gives #666666.
            item_chapter_name.setTextColor(this.currentChapterId.equals(cartoonChapterInfo.getId()) ? Color.parseColor("#D0021B") : Color.parseColor("1".equals(cartoonChapterInfo.getIs_read()) ? "#CCCCCC" : "#666666"));

            // Only the exact string "1" hides the marker; null or any other value shows it.
            baseViewHolder.getView(R.id.item_chapter_super).setVisibility("1".equals(cartoonChapterInfo.getFree()) ? View.GONE : View.VISIBLE);
            baseViewHolder.setText(R.id.item_chapter_name, AppHelper.getInstance().toSpanned(cartoonChapterInfo.getChapter_name()));
        }
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }
}
