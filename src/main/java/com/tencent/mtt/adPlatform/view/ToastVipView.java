/*
 * Message-only toast using view_toast_vip_layout. It overrides the base hooks to style window_text
 * and window_root. It has no setInfo override, so setInfo stays a no-op here. To change the
 * message, use setText.
 */
package com.tencent.mtt.adPlatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.util.helper.AppHelper;

import com.ls.huli.gangtiezhuzhu.R;

public class ToastVipView extends BaseToastView {
    public ToastVipView(@NonNull Context context) {
        this(context, null);
    }

    public ToastVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_vip_layout;
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        findViewById(R.id.window_root).setBackgroundColor(color);
    }

    /**
     * toSpanned renders markup in the message, matching ToastAppView.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        TextView textView = findViewById(R.id.window_text);
        textView.setText(AppHelper.getInstance().toSpanned(text));
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        ((TextView) findViewById(R.id.window_text)).setTextColor(color);
    }

    /**
     * dp units, like ToastAppView, so the text size ignores the system font scale.
     */
    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        ((TextView) findViewById(R.id.window_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Pixels, applied to window_root's layout params, while the outer frame keeps its own size.
     */
    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        findViewById(R.id.window_root).getLayoutParams().height = height;
    }
}
