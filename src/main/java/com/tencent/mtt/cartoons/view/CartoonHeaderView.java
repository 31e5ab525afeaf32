/*
 * Shows one cartoon's cover, title, intro and category tags as a header, and opens its details
 * screen when tapped. The constructor inflates the layout and sizes the cover, content area,
 * status-bar spacer and root, all from a 102dp cover width. bind fills the views and stores the
 * CartoonInfo as the root's tag. The root's click listener reads that tag back and passes it
 * through openCartoon to openDetail, so a tap before bind, or after bind(null), opens nothing.
 */
package com.tencent.mtt.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import app.support.RoundOutlineProvider;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.ls.huli.gangtiezhuzhu.R;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.entity.CartoonCategoryInfo;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.views.ShapeTextView;

import java.util.List;

public class CartoonHeaderView extends LinearLayout {
    public CartoonHeaderView(Context context) {
        this(context,null);
    }

    public CartoonHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CartoonHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cartoon_header_layout,this);

        // Cover width in pixels, used only to derive the cover height. For example, if
        // dpToPx(102f) returns 306, then hh = 306*139/102 = 417, with integer division after the
        // multiplication.
        int hw = ScreenUtils.getInstance().dpToPx(102f);
        // cover keeps a 102:139 width-to-height ratio
        int hh = hw* 139/102;
        ImageView coverView = (ImageView)findViewById(R.id.view_cover);
        // The outline provider is only set from Lollipop on; older releases skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(6f)));
        }
        // Only the height is forced here; the width comes from the inflated layout.
        coverView.getLayoutParams().height = hh;
        int padding = ScreenUtils.getInstance().dpToPx(12f);
        // The content area is the cover height plus 12dp.
        findViewById(R.id.view_content).getLayoutParams().height = hh + padding;
        // The spacer matches the status bar height, so the header content starts below the status
        // bar.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        View cv = findViewById(R.id.view_root);
        // Root height = cover height + 52dp + status bar height; if the cover or spacing changes,
        // keep this sum in step with the heights set above.
        cv.getLayoutParams().height = hh + ScreenUtils.getInstance().dpToPx(52f)+ ScreenUtils.getInstance().getStatusBarHeight(getContext());
        cv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the CartoonInfo stored by bind; any other tag, or none, makes the tap
                // a no-op.
                if (v.getTag() != null && v.getTag() instanceof CartoonInfo) {
                    CartoonInfo info = (CartoonInfo) v.getTag();
                    openCartoon(CartoonHeaderView.this ,info);
                }
            }
        });
    }

    public static void openCartoon(CartoonHeaderView view, CartoonInfo info) {
        view.openDetail(info);
    }

    /**
     * Does nothing for a null info or an empty id; otherwise it starts the details screen with the
     * "id" and "cover" extras. It uses plain startActivity without FLAG_ACTIVITY_NEW_TASK.
     */
    public final void openDetail(CartoonInfo cartoonInfo) {
        if(cartoonInfo == null) return;
        if (!TextUtils.isEmpty(cartoonInfo.getId())) {
            Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
            intent.putExtra("id",cartoonInfo.getId());
            intent.putExtra("cover",cartoonInfo.getCover());
            getContext().startActivity(intent);
        }
    }

    /**
     * Clears the tags and sets the root tag before the null check, so bind(null) removes the tags
     * and disables the tap but leaves the old cover, title and intro on screen.
     */
    public void bind(CartoonInfo cartoonInfo) {
        FlexboxLayout tagLayout = (FlexboxLayout)findViewById(R.id.book_category);
        tagLayout.removeAllViews();
        findViewById(R.id.view_root).setTag(cartoonInfo);
        if (cartoonInfo == null) {
            return;
        }
        ImageView imageView = (ImageView)findViewById(R.id.view_cover);
        ImageLoader.getInstance().loadImage(imageView,cartoonInfo.getCover());
        TextView titleView = (TextView)findViewById(R.id.view_title);
        titleView.setText(cartoonInfo.getTitle());
        TextView describeView = (TextView)findViewById(R.id.view_describe);
        describeView.setText(cartoonInfo.getIntro());
        // A null or empty category list leaves the tag area empty after the clear above.
        List<CartoonCategoryInfo> categoryList = cartoonInfo.getCategory();
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                CartoonCategoryInfo categoryInfo = categoryList.get(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ShapeTextView shapeTextView = new ShapeTextView(tagLayout.getContext());
                // Transparent fill in both normal and selected states, so each tag shows only its
                // 1dp outline and its text.
                shapeTextView.setBackGroundColor(Color.parseColor("#00000000"));
                shapeTextView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                shapeTextView.setStroke(ScreenUtils.getInstance().dpToPx(1f));
                shapeTextView.setRadius(ScreenUtils.getInstance().dpToPx(20f));
                // An empty color falls back to #4A90E2. Any non-empty value goes to
                // Color.parseColor, which throws IllegalArgumentException on a string it cannot
                // parse.
                shapeTextView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(categoryInfo.getColor())?"#4A90E2":categoryInfo.getColor()));
                shapeTextView.setTextColor(Color.parseColor(TextUtils.isEmpty(categoryInfo.getColor())?"#4A90E2":categoryInfo.getColor()));
                shapeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
                shapeTextView.setIncludeFontPadding(false);
                layoutParams.setMargins(0, 0, 0, 0);
                shapeTextView.setPadding(ScreenUtils.getInstance().dpToPx(8f),ScreenUtils.getInstance().dpToPx(1f),ScreenUtils.getInstance().dpToPx(8f),ScreenUtils.getInstance().dpToPx(1f));
                // Text is set after the padding and 12dp size, and each tag wraps its own content
                // inside the flexbox.
                shapeTextView.setText(categoryInfo.getTitle());
                layoutParams.gravity = 128;
                tagLayout.addView(shapeTextView, layoutParams);
            }
        }
    }
}
