/*
 * Draws a horizontal progress bar with rounded ends and a speech-bubble tip above the filled end.
 * It can animate progress from 0 to a target and report once when that target is drawn.
 * onSizeChanged builds the base line and loads it into pathMeasure. onDraw then paints the full
 * track, the measured segment up to progress, and the bubble placed by getPosTan at that same
 * distance. Progress is a fraction of the track length from 0 to 1. startProgressAnimation drives
 * setProgress through ObjectAnimator's "progress" property, and each setProgress refreshes
 * tipsText and invalidates.
 */
package com.tencent.mtt.books.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import android.support.annotation.Nullable;

import app.util.helper.ScreenUtils;

import com.ls.huli.gangtiezhuzhu.R;

public class BubbleProgressView extends View {
    public int progressBgColor = Color.WHITE;
    public int progressColor;
    public int tipsTextColor = Color.WHITE;


    public Paint progressPaint;
    public Paint bgPaint;
    public Paint textPaint;

    public Path basePath;
    public Path progressPath;
    public Path bubblePath;

    public PathMeasure pathMeasure;
    /**
     * This is both the bar's stroke width and the vertical gap between the line and the bubble's
     * arrow tip.
     */
    public float progressHeight = ScreenUtils.getInstance().dpToPx(16.0F);
    /**
     * This is the fraction of the track length to fill, multiplied by pathMeasure.getLength() when
     * drawing.
     */
    public float progress = 0;
    /**
     * drawProgress compares progress against this value to decide when to fire the listener.
     */
    public float targetProgress;

    /**
     * These are raw pixel values, not scaled, for the arrow half-width and the bubble corner
     * radius.
     */
    public float arrowSize = 5;
    public float bubbleRadius = 6;

    public boolean showBubble = true;
    public boolean showPercent = false;
    /**
     * When showPercent is true, setProgress uses this as a String.format pattern with the integer
     * percent.
     */
    public String tipsFormat = "即将加载完成";
    public String tipsText = "即将加载完成";
    public float tipsTextSize = ScreenUtils.getInstance().dpToPx(12.0F);
    public float tipsPadding = 15;

    /**
     * This is cleared after it fires once, so each registration gets at most one callback.
     */
    public ProgressListener progressListener;

    public interface ProgressListener {
        void onProgressReached(float progress);
    }

    public Paint.FontMetricsInt fontMetrics;

    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The track and fill use ROUND caps, so each end extends half a stroke past the path ends.
     * fontMetrics is cached here, and refreshed in setTipsTextSize, because drawBubble centers
     * text with it.
     */
    public final void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressHeight);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(tipsTextColor);
        textPaint.setTextSize(tipsTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        basePath = new Path();
        progressPath = new Path();
        bubblePath = new Path();
        pathMeasure = new PathMeasure();
        progressColor = getResources().getColor(R.color.colorAccent2);
        bgPaint.setColor(getResources().getColor(R.color.colorAccent2));
        fontMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * ObjectAnimator finds setProgress by the "progress" property name. Its last frame evaluates
     * to 0 + 1 × targetProgress, which equals the stored targetProgress that drawProgress checks
     * for.
     */
    public void startProgressAnimation(float targetProgress, long duration) {
        this.targetProgress = targetProgress;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0, targetProgress);
        animator.setDuration(duration).start();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        drawBubble(canvas);
    }

    /**
     * progressPath is reset on each frame so segments do not accumulate. For example, a 300px-wide
     * view has a track from x=30 to x=270, which is 240px long, and progress 0.5 stops at 120px,
     * which is x=150. The listener fires on the first draw where progress equals targetProgress.
     */
    public final void drawProgress(Canvas canvas) {
        progressPath.reset();
        progressPaint.setColor(progressBgColor);
        canvas.drawPath(basePath, progressPaint);
        float stop = pathMeasure.getLength() * progress;
        pathMeasure.getSegment(0, stop, progressPath, true);
        progressPaint.setColor(progressColor);
        canvas.drawPath(progressPath, progressPaint);
        if (progress == targetProgress && progressListener != null) {
            progressListener.onProgressReached(progress);
            progressListener = null;
        }
    }

    public final void drawBubble(Canvas canvas) {
        Rect textRect = new Rect();
        if (!TextUtils.isEmpty(tipsText)) {
            textPaint.getTextBounds(tipsText, 0, tipsText.length(), textRect);
        }

        // tipsPadding adds to both dimensions of the text bounds. For an empty tipsText the bounds
        // stay zero, so the bubble is just the padding.
        int bubbleWidth = (int) (textRect.width() + tipsPadding);
        int bubbleHeight = (int) (textRect.height() + tipsPadding);

        //画气泡箭头
        bubblePath.reset();
        float[] pos = new float[2];
        float[] tan = new float[2];
        float stop = pathMeasure.getLength() * progress;
        // getPosTan gives the point at the same distance as the filled end, so the arrow always
        // sits over the progress tip.
        pathMeasure.getPosTan(stop, pos, tan);
        bubblePath.moveTo(pos[0], pos[1] - progressHeight);
        bubblePath.lineTo(pos[0] + arrowSize, pos[1] - arrowSize - progressHeight);
        bubblePath.lineTo(pos[0] - arrowSize, pos[1] - arrowSize - progressHeight);
        bubblePath.close();
        // The rectangle slides across the arrow as progress grows. With arrowSize 5, radius 6,
        // bubbleWidth 100 and progress 0.25, it spans from x-33 (x-5-3-25) to x+83 (x+5+3+75). At
        // progress 0 the rectangle lies mostly right of the tip, and at 1 mostly left.
        RectF rectF = new RectF(pos[0] - arrowSize - (bubbleRadius / 2) - (bubbleWidth * progress), pos[1] - arrowSize - progressHeight - bubbleHeight, pos[0] + arrowSize + (bubbleRadius / 2) + (bubbleWidth * (1 - progress)), pos[1] - arrowSize - progressHeight);
        bubblePath.addRoundRect(rectF, bubbleRadius, bubbleRadius, Path.Direction.CW);
        // The bubble path is built on every draw, but it is painted only when showBubble is true.
        if (showBubble) {
            canvas.drawPath(bubblePath, bgPaint);
        }

        // This shifts the baseline so the text's visual middle meets the rect center. For example,
        // with ascent -20 and bottom 5, (25/2) - 5 = 12 - 5 = 7 in integer math.
        int offsetHeight = (fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom;
        //写文字
        if (showBubble) {
            canvas.drawText(tipsText, rectF.centerX(), rectF.centerY() + offsetHeight, textPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track is inset 30px from each side and placed at y = h - 2*progressHeight, which
        // leaves space above it for the bubble. pathMeasure must be reloaded here because it
        // measures the path as it was when set.
        basePath.reset();
        basePath.moveTo(30, h - (progressHeight * 2));
        basePath.lineTo(w - 30, h - (progressHeight * 2));
        pathMeasure.setPath(basePath, false);

        invalidate();
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * With showPercent, the fraction is truncated to an int percent. For example, 0.456 becomes
     * (int)45.6 = 45 before formatting. Otherwise tipsFormat is shown as is.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (showPercent) {
            tipsText = String.format(tipsFormat, (int) (this.progress * 100));
        } else {
            tipsText = tipsFormat;
        }
        invalidate();
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * The stroke width changes immediately, but the track's vertical position only changes on the
     * next onSizeChanged.
     */
    public void setProgressHeight(float progressHeight) {
        this.progressHeight = progressHeight;
        progressPaint.setStrokeWidth(progressHeight);
    }

    public void setTipsTextColor(int tipsTextColor) {
        this.tipsTextColor = tipsTextColor;
        textPaint.setColor(tipsTextColor);
    }

    /**
     * This overload sets tipsFormat, not a color. The change appears on the next setProgress.
     */
    public void setTipsTextColor(String tipsFormat) {
        this.tipsFormat = tipsFormat;
    }

    public void setTipsTextSize(float tipsTextSize) {
        this.tipsTextSize = tipsTextSize;
        textPaint.setTextSize(tipsTextSize);
        // fontMetrics is refreshed because the text centering in drawBubble depends on the current
        // text size.
        fontMetrics = textPaint.getFontMetricsInt();
    }
}
