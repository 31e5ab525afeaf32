/*
 * Toast that shows an app icon beside a message, using view_toast_app_layout. It overrides the
 * base hooks to write into window_text and window_root. setInfo turns the text into spanned markup
 * and loads the icon image. Each setter looks up its view again by id on every call instead of
 * caching it.
 */
package com.tencent.mtt.adPlatform.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.support.RoundOutlineProvider;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import com.ls.huli.gangtiezhuzhu.R;

public class ToastAppView extends BaseToastView {
    public ToastAppView(@NonNull Context context) {
        this(context, null);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_app_layout;
    }

    @Override
    public void setInfo(String text, String icon) {
        super.setInfo(text, icon);
        // The text goes through AppHelper.toSpanned, so markup in the string is rendered, not
        // shown literally.
        TextView textView = findViewById(R.id.window_text);
        textView.setText(AppHelper.getInstance().toSpanned(text));
        final ImageView imageView = findViewById(R.id.view_app_icon);
        // The rounded outline, with a 9 dp radius converted to pixels, is only installed on API 21
        // and above. Older devices keep the plain icon shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(9)));
        }
        // An empty or null icon URL skips loading, so the layout's own icon remains.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().loadImage(imageView, icon);
        }
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        findViewById(R.id.window_root).setBackgroundColor(color);
    }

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
     * The size is applied in dp units, not the TextView default of sp, so it does not follow the
     * user's font scale.
     */
    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        ((TextView) findViewById(R.id.window_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Height is in pixels and set on window_root's existing layout params, not on this frame.
     */
    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        findViewById(R.id.window_root).getLayoutParams().height = height;
    }
}
