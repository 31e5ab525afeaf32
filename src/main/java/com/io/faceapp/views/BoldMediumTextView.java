/*
 * A text view that draws its glyphs with fill plus a thin stroke to look heavier than normal
 * weight. The stroke width and whether the view reports focus come from XML attributes or from
 * setStrokeWidth.
 */
package com.io.faceapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ls.huli.gangtiezhuzhu.R;

public class BoldMediumTextView extends AppCompatTextView {
    public boolean focusable;
    /**
     * Default stroke of 0.6 px, used when no attributes or no matching value is given.
     */
    public float strokeWidth = 0.6f;

    public BoldMediumTextView(Context context) {
        this(context, null);
    }

    public BoldMediumTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldMediumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BoldMediumTextView);
            // Index 1 of the styleable is read as the stroke width and index 0 as the focus flag.
            strokeWidth = array.getFloat(1, strokeWidth);
            focusable = array.getBoolean(0, false);
            array.recycle();
        }
    }

    @Override
    public boolean isFocused() {
        // Reporting focus from the attribute lets a marquee ellipsize scroll without the view
        // really having focus.
        return focusable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is set on every draw, just before the superclass renders the text with it.
        TextPaint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // invalidate triggers onDraw, where the new width is applied.
        invalidate();
    }
}
