/*
 * Draws text over a rounded GradientDrawable background whose corner radius, border and fill come
 * from XML attributes or the setters, and swaps the fill color while a finger is down. The view
 * registers itself as its own touch listener. ACTION_DOWN applies the selected color, and
 * ACTION_UP or ACTION_CANCEL restores the normal one. Every draw also paints the glyphs with a
 * fill-and-stroke style of width textStrokeWidth, which thickens the text.
 */
package com.io.faceapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ls.huli.gangtiezhuzhu.R;

public class ShapeTextView extends AppCompatTextView implements View.OnTouchListener {
    public int cornerRadius;
    public int strokeWidth;
    /**
     * These colors start fully transparent and keep those values only when the view is built
     * without XML attributes. Otherwise both background colors fall back to colorAccent and the
     * stroke falls back to transparent.
     */
    public int strokeColor = Color.parseColor("#00000000");
    public int normalBackgroundColor = Color.parseColor("#00000000");
    public int selectedBackgroundColor = Color.parseColor("#00000000");

    /**
     * This is the stroke width in pixels for the text glyphs, not for the border; the default 0.5
     * thickens text slightly, and 0 draws a plain fill.
     */
    public float textStrokeWidth = 0.5f;

    public ShapeTextView(@NonNull Context context) {
        this(context, null);
    }


    public ShapeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint's style and stroke width are set before every super.onDraw, not once at
        // construction.
        TextPaint tp = getPaint();
        tp.setStrokeWidth(textStrokeWidth);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public ShapeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Listening to its own touches lets the view recolor the background before its normal
        // click handling runs.
        setOnTouchListener(this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
            cornerRadius = array.getDimensionPixelSize(3, 0);
            strokeWidth = array.getDimensionPixelSize(5, 0);
            strokeColor = array.getColor(4, ContextCompat.getColor(getContext(), android.R.color.transparent));
            normalBackgroundColor = array.getColor(0, ContextCompat.getColor(getContext(), R.color.colorAccent));
            selectedBackgroundColor = array.getColor(1, ContextCompat.getColor(getContext(), R.color.colorAccent));
            textStrokeWidth = array.getFloat(2, textStrokeWidth);
            array.recycle();
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(normalBackgroundColor);
        setBackground(drawable);
        // A clickable view's onTouchEvent consumes the whole gesture, so the UP or CANCEL event
        // that restores the normal color is delivered here too.
        setClickable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each cast in this class assumes the background is still the GradientDrawable
                // made in the constructor; setting a different drawable type through setBackground
                // makes the cast throw ClassCastException.
                GradientDrawable bg = (GradientDrawable) getBackground();
                if (bg != null) {
                    bg.setColor(selectedBackgroundColor);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                GradientDrawable bg1 = (GradientDrawable) getBackground();
                if (bg1 != null) {
                    bg1.setColor(normalBackgroundColor);
                }
                break;
        }

        // When this returns true, the framework skips its own onTouchEvent call, so each event is
        // processed once even though the listener calls it directly.
        return super.onTouchEvent(event);
    }

    /**
     * 设置默认的背景颜色
     */
    public void setBackGroundColor(@ColorInt int color) {
        this.normalBackgroundColor = color;
        GradientDrawable bg = (GradientDrawable) getBackground();
        if (bg != null) {
            bg.setColor(normalBackgroundColor);
        }
    }

    /**
     * 设置选中时的背景颜色
     */
    public void setBackGroundSelectedColor(@ColorInt int color) {
        // The color is only stored here; it shows on the next ACTION_DOWN.
        this.selectedBackgroundColor = color;
    }

    public void setRadius(int radius) {
        this.cornerRadius = radius;
        GradientDrawable bg = (GradientDrawable) getBackground();
        if (bg != null) {
            bg.setCornerRadius(cornerRadius);
        }
    }


    public void setStroke(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        GradientDrawable bg = (GradientDrawable) getBackground();
        if (bg != null) {
            bg.setStroke(this.strokeWidth, strokeColor);
        }
    }

    public void setStrokeColor(@ColorInt int color) {
        this.strokeColor = color;
        GradientDrawable bg = (GradientDrawable) getBackground();
        if (bg != null) {
            bg.setStroke(strokeWidth, this.strokeColor);
        }
    }

    /**
     * This changes the stroke of the text glyphs, not the border set by setStroke; invalidate
     * makes onDraw apply the new width.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.textStrokeWidth = strokeWidth;
        invalidate();
    }
}
