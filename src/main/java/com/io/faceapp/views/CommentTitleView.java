package com.io.faceapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar with a back button on the left and a centred title, both made here in code. The
 * title text can come from android:text in the layout or from setTitle. Taps go to an
 * OnTitleClickListener: the back button is also the left button, so a tap on it calls onBackClick
 * and then onLeftClick; every tap on the bar, on the button or on the title, then calls
 * onTitleClick.
 */
public class CommentTitleView extends RelativeLayout implements View.OnClickListener {
    public ImageView backView;
    public TextView titleView;
    public OnTitleClickListener titleClickListener;

    public CommentTitleView(Context context) {
        this(context, null);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        backView = new AppCompatImageView(context);
        backView.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(this);
        LayoutParams backParams = new LayoutParams(barHeight, barHeight);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setOnClickListener(this);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        addView(titleView, titleParams);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(array.getText(0));
            array.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (titleClickListener == null) return;
        if (v == backView) {
            titleClickListener.onBackClick(v);
            titleClickListener.onLeftClick(v);
        }
        titleClickListener.onTitleClick(v);
    }

    /**
     * Subclasses override only the taps they need; the bodies here do nothing, so overrides may
     * call super.
     */
    public static class OnTitleClickListener {
        public void onBackClick(View view) {
        }

        public void onLeftClick(View view) {
        }

        public void onTitleClick(View view) {
        }
    }
}
