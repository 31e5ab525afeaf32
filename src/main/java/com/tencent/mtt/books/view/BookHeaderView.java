package com.tencent.mtt.books.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import b.i.a.c.c.AppConfigManager;
import b.i.a.m.LoginRouter;
import b.i.a.n.RoundOutlineProvider;
import b.i.a.q.c.LoginManager;
import b.i.a.r.AppConfigHelper;
import b.i.a.r.ImageLoader;
import b.i.a.r.ScreenUtil;

import com.google.android.flexbox.FlexboxLayout;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.books.activity.BookDetailsActivity;
import com.tencent.mtt.books.entity.BookInfo;
import com.tencent.mtt.cartoons.entity.CartoonCategoryInfo;
import com.tencent.mtt.main.entity.BookConfig;
import com.tencent.mtt.views.ShapeTextView;

import java.util.List;

public class BookHeaderView extends LinearLayout {
    public BookHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Does nothing for a null book. When LoginManager.l().w() returns false, it calls
     * LoginRouter.b().f(0L) and stops. Otherwise it starts BookDetailsActivity with the book id
     * under the "id" extra, and skips books whose id is null or empty. NEW_TASK is added because
     * the start goes through the view's Context, which need not be an Activity.
     */
    public final void openBookDetail(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        if (!LoginManager.l().w()) {
            LoginRouter.b().f(0L);
            return;
        }
        if (!TextUtils.isEmpty(bookInfo.getId())) {
            Intent intent = new Intent(getContext(), BookDetailsActivity.class);
            intent.putExtra("id", bookInfo.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * The chips are cleared first so that rebinding never stacks old categories. The tag is set
     * even when the book is null, and a null tag makes later root taps do nothing.
     */
    public void bindBook(BookInfo book) {
        FlexboxLayout flexboxLayout = findViewById(R.id.book_category);
        flexboxLayout.removeAllViews();
        findViewById(R.id.view_root).setTag(book);
        if (book != null) {
            ImageView bookCover = findViewById(R.id.view_cover);
            BookConfig cfg = AppConfigHelper.u().o().getNovel_cover();
            if (cfg != null) {
                ((TextView) findViewById(R.id.view_copyright)).setText(AppConfigHelper.u().j(cfg.getDesc()));
                if ("1".equals(cfg.getUnify_image())) {
                    ImageLoader.a().j(bookCover, cfg.getImage());
                } else {
                    ((TextView) findViewById(R.id.view_copyright)).setText("");
                    ImageLoader.a().j(bookCover, book.getCover());
                }
            } else {
                ((TextView) findViewById(R.id.view_copyright)).setText(AppConfigHelper.u().j(AppConfigManager.a().b().getBook_copyright()));
                bookCover.setImageResource(R.drawable.ic_ueik_default_wlueys_book);
            }
            ((TextView) findViewById(R.id.view_title)).setText(book.getTitle());
            ((TextView) findViewById(R.id.view_describe)).setText(book.getIntro());

            List<CartoonCategoryInfo> categoryList = book.getCategory();
            // Each category becomes an outlined chip with a transparent background. A null or
            // empty color falls back to #4A90E2 for both stroke and text, and Color.parseColor
            // throws IllegalArgumentException for any other string it cannot parse.
            if (categoryList != null && categoryList.size() > 0) {
                for (int i = 0; i < categoryList.size(); i++) {
                    CartoonCategoryInfo cartoonCategoryInfo = categoryList.get(i);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ShapeTextView t = new ShapeTextView(flexboxLayout.getContext());
                    t.setBackGroundColor(Color.parseColor("#00000000"));
                    t.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                    t.setStroke(ScreenUtil.b().a(1.0F));
                    t.setRadius(ScreenUtil.b().a(20.0F));
                    t.setStrokeColor(Color.parseColor(TextUtils.isEmpty(cartoonCategoryInfo.getColor()) ? "#4A90E2" : cartoonCategoryInfo.getColor()));
                    t.setTextColor(Color.parseColor(TextUtils.isEmpty(cartoonCategoryInfo.getColor()) ? "#4A90E2" : cartoonCategoryInfo.getColor()));
                    t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    t.setIncludeFontPadding(false);
                    lp.setMargins(0, 0, 0, 0);
                    t.setPadding(ScreenUtil.b().a(8.0F), ScreenUtil.b().a(1.0F), ScreenUtil.b().a(8.0F), ScreenUtil.b().a(1.0F));
                    t.setText(cartoonCategoryInfo.getTitle());
                    lp.gravity = Gravity.CLIP_VERTICAL;
                    flexboxLayout.addView(t, lp);
                }
            }
        }
    }

    public BookHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_book_header_layout, this);
        // cover keeps a 102:139 aspect ratio
        int coverHeight = ScreenUtil.b().a(102.0F) * 139 / 102;
        ImageView bookCover = findViewById(R.id.view_cover);
        // View outlines exist only from Lollipop on, so the rounded RoundOutlineProvider is set
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bookCover.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.b().a(6.0F)));
        }
        // coverHeight is integer math that multiplies before dividing. If ScreenUtil.b().a(102.0F)
        // returned 306, the height would be 306*139/102 = 417.
        bookCover.getLayoutParams().height = coverHeight;
        int padding = ScreenUtil.b().a(12.0F);
        // The content area is the cover height plus ScreenUtil.b().a(12.0F), leaving room below
        // the cover.
        findViewById(R.id.view_content).getLayoutParams().height = coverHeight + padding;
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtil.b().h(getContext());

        View root = findViewById(R.id.view_root);
        // The root height is the sum of the cover height, ScreenUtil.b().a(52.0F) and the same
        // value given to the status_bar spacer, so all three stack inside it.
        root.getLayoutParams().height = coverHeight + ScreenUtil.b().a(52.0F) + ScreenUtil.b().h(getContext());

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a BookInfo tag set by bindBook is acted on. A root that is untagged or was
                // bound with null ignores taps.
                if (v.getTag() != null && v.getTag() instanceof BookInfo) {
                    BookInfo book = (BookInfo) v.getTag();
                    handleBookClick(BookHeaderView.this, book);
                }
            }
        });
    }

    /**
     * This static bridge, used by the root's click listener, only forwards to openBookDetail on
     * the given view.
     */
    public static void handleBookClick(BookHeaderView bhv, BookInfo book) {
        bhv.openBookDetail(book);
    }
}
