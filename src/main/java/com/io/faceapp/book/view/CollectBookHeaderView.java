/*
 * Inflates a header card that shows one book's cover, title, read count, intro and category tags,
 * and opens that book's details when tapped. bindBook fills every view, then stores the BookItem
 * as the view's tag. The click listener set in the constructor reads that tag back, so taps before
 * bindBook, or on a book with an empty novel id, do nothing. setCategories rebuilds the tag chips
 * in a FlexboxLayout from scratch on each call.
 */
package com.io.faceapp.book.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.book.entity.BookItem;
import com.io.faceapp.cartoon.entity.CartoonCategoryInfo;
import com.io.faceapp.views.ShapeTextView;
import com.ls.huli.gangtiezhuzhu.R;

import app.support.RoundOutlineProvider;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import java.util.List;

public class CollectBookHeaderView extends LinearLayout {

    public CollectBookHeaderView(Context context) {
        this(context, null);
    }

    public CollectBookHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectBookHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_book_class_header, this);
        // Sets the spacer's height to the status bar height so the header's content sits below the
        // status bar.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.view_statusbar_view).getLayoutParams();
        layoutParams.height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getTag() != null && getTag() instanceof BookItem) {
                    BookItem bookItem = (BookItem) getTag();
                    if (!TextUtils.isEmpty(bookItem.getNovel_id())) {
                        Intent intent = new Intent(getContext(), BookDetailsActivity.class);
                        intent.putExtra("id", bookItem.getNovel_id());
                        // NEW_TASK lets the start succeed even when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Always clears old chips first, so a null or empty list leaves the box empty instead of
     * showing stale tags. Each chip is a transparent pill with a 1dp border and 20dp radius. Its
     * border and text share the category color.
     */
    public final void setCategories(FlexboxLayout flexboxLayout, List<CartoonCategoryInfo> datas) {
        if (flexboxLayout == null) {
            return;
        }
        flexboxLayout.removeAllViews();
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            CartoonCategoryInfo categoryInfo = datas.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ShapeTextView itemTag = new ShapeTextView(flexboxLayout.getContext());
            //背景
            itemTag.setBackGroundColor(Color.parseColor("#00000000"));
            //点击后的背景
            itemTag.setBackGroundSelectedColor(Color.parseColor("#00000000"));
            //边框粗细
            itemTag.setStroke(ScreenUtils.getInstance().dpToPx(1));
            itemTag.setRadius(ScreenUtils.getInstance().dpToPx(20));
            // An empty category color falls back to the fixed blue. A non-empty string that is not
            // a valid color makes Color.parseColor throw IllegalArgumentException.
            itemTag.setStrokeColor(Color.parseColor(TextUtils.isEmpty(categoryInfo.getColor()) ? "#4A90E2" : categoryInfo.getColor()));
            itemTag.setTextColor(Color.parseColor(TextUtils.isEmpty(categoryInfo.getColor()) ? "#4A90E2" : categoryInfo.getColor()));
            itemTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            itemTag.setIncludeFontPadding(false);
            lp.setMargins(0, 0, 0, 0);
            itemTag.setPadding(ScreenUtils.getInstance().dpToPx(8), ScreenUtils.getInstance().dpToPx(1), ScreenUtils.getInstance().dpToPx(8), ScreenUtils.getInstance().dpToPx(1));
            itemTag.setText(categoryInfo.getTitle());
            lp.gravity = Gravity.CLIP_VERTICAL;
            flexboxLayout.addView(itemTag, lp);
        }
    }

    /**
     * Fixes the cover at 80dp wide with a 106:80 aspect ratio, then fills the texts and chips. It
     * sets the tag last, so the click target only changes once everything is bound.
     */
    public void bindBook(BookItem bookInfo) {
        ImageView imageView = (ImageView) findViewById(R.id.view_book_icon);
        int width = ScreenUtils.getInstance().dpToPx(80);
        // Integer math: if 80dp comes to 240px, the height is 106 * 240 / 80 = 318px. Multiplying
        // before dividing avoids losing precision.
        int height = 106 * width / 80;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);

        // View.setOutlineProvider exists only from API 21, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider outlineProvider = new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(3));
            imageView.setOutlineProvider(outlineProvider);
        }
        ImageLoader.getInstance().loadCover(imageView, bookInfo.getCover());
        TextView tvTitle = (TextView) findViewById(R.id.view_book_title);
        tvTitle.setText(bookInfo.getTitle());
        TextView tvSupport = (TextView) findViewById(R.id.view_book_num);
        // Shows getRead() through %s, so a null value prints as "null".
        tvSupport.setText(String.format("阅读数：%s", bookInfo.getRead()));
        TextView tvIntro = (TextView) findViewById(R.id.view_book_into);
        tvIntro.setText(bookInfo.getIntro());
        setCategories((FlexboxLayout) findViewById(R.id.view_book_category), bookInfo.getCategory());
        this.setTag(bookInfo);
    }

}
