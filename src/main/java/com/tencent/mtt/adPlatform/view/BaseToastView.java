/*
 * Base class for small toast-like views. The constructor inflates the layout a subclass returns
 * from getLayoutId into this frame. The empty setters are hooks that subclasses override to style
 * that layout. startCountDown can show a seconds countdown and then remove the view from its
 * parent. Detaching cancels any running timer, so the removal callback does not fire for a view
 * that is already off screen.
 */
package com.tencent.mtt.adPlatform.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import app.util.helper.AppHelper;

import com.ls.huli.gangtiezhuzhu.R;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {
    public CountDownTimer countDownTimer;
    public TextView textView;

    public BaseToastView(Context context) {
        this(context, null);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called here, inside the superclass constructor and before any subclass
        // field is set, so an override must return a value that does not depend on subclass state.
        inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    /**
     * This and the setters below do nothing unless a subclass overrides them, so a subclass that
     * skips one silently ignores that call.
     */
    public void setInfo(String text, String icon) {

    }

    public void setBackGroundColor(int color) {

    }

    public void setText(String text) {
    }

    public void setTextColor(int color) {

    }

    public void setTextSize(float textSize) {
    }

    public void setViewHeight(int height) {

    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * limitTime is in seconds. A countdown starts only when it is above zero and the layout has a
     * window_delayed view; otherwise the view is never removed automatically. Any earlier timer is
     * cancelled first so two timers never run at once.
     */
    public void startCountDown(int limitTime) {
        if (limitTime > 0 && findViewById(R.id.window_delayed) != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            textView = (TextView) findViewById(R.id.window_delayed);
            // The extra 500 ms offsets the truncating division in onTick. For limitTime 3 the
            // timer runs 3500 ms, the ticks show 3, 2 and 1, and the last half second ends in
            // onFinish.
            countDownTimer = new CountDownTimer(limitTime * 1000 + 500, 1000) {

                @Override
                public void onFinish() {
                    AppHelper.getInstance().removeFromParent(BaseToastView.this);
                }

                @Override
                public void onTick(long arg0) {
                    if (textView != null) {
                        long sec = arg0 / 1000;
                        textView.setText(String.format(Locale.CHINESE, "(%d秒)", sec));
                    }
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }
}
