/*
 * Builds a settings-row widget by inflating a fixed child layout into this LinearLayout and
 * binding its icon, title, secondary text, arrow, divider, bottom spacer and empty-placeholder
 * views. When XML attributes are present, init reads them once to set texts, colors, sizes,
 * visibilities, backgrounds and the row height. Without attributes, the inflated layout's own
 * defaults stay. After construction, the public getters and setters change the title, secondary
 * text and icon through the four view fields that init fills.
 */
package com.io.faceapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ls.huli.gangtiezhuzhu.R;

import app.util.helper.ScreenUtils;

public class SettingItemLayout extends LinearLayout {
    /**
     * Filled by init from the inflated layout; the setters below do nothing when their field is
     * null.
     */
    public ImageView itemIcon;
    public TextView titleView;
    public TextView moreTextView;
    public ImageView moreIconView;

    public SettingItemLayout(Context context) {
        // Passes null attributes, so init only inflates and binds the child views and applies no
        // styled values.
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Inflation must come first, because every findViewById below searches the children this
        // call attaches to this view.
        View.inflate(context, R.layout.view_commen_item_layout, this);

        itemIcon = (ImageView) findViewById(R.id.view_item_icon);
        titleView = (TextView) findViewById(R.id.view_item_title);
        moreTextView = (TextView) findViewById(R.id.view_more_title);
        moreIconView = (ImageView) findViewById(R.id.view_more_icon);
        View line = findViewById(R.id.view_line);
        View bottomSpace = findViewById(R.id.view_bottom_space);
        View empty = findViewById(R.id.view_empty);

        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);

            // Attribute indices follow the order of R.styleable.SettingItemLayout. Reordering
            // that array changes which attribute each index reads.
            String title = typedArray.getString(13);
            int titleColor = typedArray.getInt(14,
                    ContextCompat.getColor(getContext(), R.color.color_33));
            // The fallback is a raw 16 pixels, not dp, because the size is applied with
            // COMPLEX_UNIT_PX below; 16 px renders smaller on denser screens.
            int titleSize = typedArray.getDimensionPixelSize(15, 16);

            String moreTitle = typedArray.getString(4);
            int moreTitleColor = typedArray.getInt(5,
                    ContextCompat.getColor(getContext(), R.color.color_99));
            // The same pixel-unit rule applies here: the fallback 14 means 14 pixels.
            int moreTitleSize = typedArray.getDimensionPixelSize(7, 14);

            // All four visibility flags default to false, so a row declared in XML hides the
            // divider, arrow, icon and empty view unless each one is enabled.
            boolean showLine = typedArray.getBoolean(9, false);
            boolean showMoreArrow = typedArray.getBoolean(10, false);
            boolean showItemIcon = typedArray.getBoolean(8, false);
            boolean showEmpty = typedArray.getBoolean(11, false);
            empty.setVisibility(showEmpty ? VISIBLE : GONE);

            Drawable line_bg = typedArray.getDrawable(3);
            Drawable bottom_bg = typedArray.getDrawable(12);
            line.setBackground(line_bg);
            bottomSpace.setBackground(bottom_bg);
            itemIcon.setVisibility(showItemIcon ? VISIBLE : GONE);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            moreTextView.setText(moreTitle);
            moreTextView.setTextColor(moreTitleColor);
            moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleSize);

            // The icon background is replaced only when the attribute supplies a drawable, so the
            // layout's own background stays otherwise; moreIcon below follows the same rule.
            Drawable itemBg = typedArray.getDrawable(1);
            if (itemBg != null) {
                itemIcon.setBackground(itemBg);
            }
            line.setVisibility(showLine ? VISIBLE : GONE);

            Drawable moreIcon = typedArray.getDrawable(6);

            moreIconView.setVisibility(showMoreArrow ? VISIBLE : GONE);
            if (moreIcon != null) {
                moreIconView.setImageDrawable(moreIcon);
            }
            // Row height defaults to 45dp converted to pixels by ScreenUtils; on a 3x density
            // screen, for example, that is 135 px. The value is written straight into the inner
            // root's existing layout params, which inflation must already have set.
            int height=typedArray.getDimensionPixelSize(0,ScreenUtils.getInstance().dpToPx(45f));
            LinearLayout tv= (LinearLayout) findViewById(R.id.view_root_item);
            tv.getLayoutParams().height=height;
            // Recycling returns the array to the shared pool, so it must not be read after this
            // call.
            typedArray.recycle();
        }
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }

    public String getMoreTextContent() {
        return moreTextView != null ? moreTextView.getText().toString() : "";
    }

    public String getTitleTextContent() {
        return titleView != null ? titleView.getText().toString() : "";
    }

    public void setItemIcon(int res) {
        if (itemIcon != null) {
            itemIcon.setImageResource(res);
        }
    }

    public void setItemMoreTitle(String text) {
        if (moreTextView != null) {
            moreTextView.setText(text);
        }
    }

    public void setItemMoreTitleColor(int color) {
        if (moreTextView != null) {
            moreTextView.setTextColor(color);
        }
    }

    /**
     * Unlike init, this uses TextView.setTextSize(float), which treats the value as sp; passing a
     * pixel size such as the one read in init gives a different rendered size.
     */
    public void setItemMoreTitleSize(int size) {
        if (moreTextView != null) {
            moreTextView.setTextSize(size);
        }
    }

    public void setItemTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setItemTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setItemTitleSize(int size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }
}
