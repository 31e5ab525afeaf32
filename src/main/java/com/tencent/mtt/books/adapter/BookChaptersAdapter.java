/*
 * Binds each chapter to one row and styles the row whose id equals currentChapterId as the current
 * one. The id is set in the constructor and can be replaced with setCurrentChapterId. convert
 * reads it on every bind, so the highlight follows the field's value at the time a row is bound.
 */
package com.tencent.mtt.books.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.base.util.AppConfigHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.cartoons.entity.CartoonChapterInfo;

import java.util.List;

/**
 * 小说目录列表
 */
public class BookChaptersAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {

    /**
     * Each item's id is compared against this string with equals, so it must be non-null whenever
     * rows bind.
     */
    public String currentChapterId = "";

    /**
     * 构造函数
     * @param data
     * @param chapterId
     */
    public BookChaptersAdapter(@Nullable List<CartoonChapterInfo> data, String chapterId) {
        super(R.layout.item_recyler_book_chapter_item, data);
        currentChapterId = chapterId;
    }


    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
        if(item != null) {
            helper.itemView.setTag(item);
            TextView textView = helper.getView(R.id.item_chapter_name);
            textView.setBackgroundResource(currentChapterId.equals(item.getId()) ? R.drawable.bg_book_chapter_current_item : R.drawable.bg_book_chapter_normal_item);
            // The current chapter gets its own colour. Every other row takes one of two colours,
            // chosen by whether is_read equals "1".
            textView.setTextColor(currentChapterId.equals(item.getId()) ? Color.parseColor("#FA6657") : Color.parseColor("1".equals(item.getIs_read()) ? "#CCCCCC" : "#666666"));
            // The item_chapter_super view is shown for every chapter whose free value is not
            // exactly "1", including a null value.
            helper.getView(R.id.item_chapter_super).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
            helper.setText(R.id.item_chapter_name, AppConfigHelper.getInstance().formatText(item.getChapter_name()));
        }
    }

    /**
     * 设置当前记住的Id
     * @param chapterId
     */
    public void setCurrentChapterId(String chapterId) {
        // Only stores the id. Rows already bound keep their old styling until they are bound
        // again.
        currentChapterId = chapterId;
    }
}
