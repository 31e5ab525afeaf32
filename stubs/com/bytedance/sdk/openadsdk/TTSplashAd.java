/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): a loaded splash ad. Written from the
 * project's callers.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Its view is a plain "广告" box with a "跳过 n" countdown in the corner (hidden after
 * setNotAllowSdkCountdown, when the app shows its own). Once the interaction listener is set the
 * ad reports itself shown, counts down {@link #SHOW_SECONDS} seconds on the main thread and then
 * reports time over; a click on the countdown reports skip instead, a click on the box a click.
 */
public class TTSplashAd {

    static final int SHOW_SECONDS = 5;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout splashView;
    private TextView countdownView;
    private boolean sdkCountdown = true;
    private AdInteractionListener listener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
                return;
            }
            showCountdown();
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = new FrameLayout(context);
            final TextView box = AdBox.create(context);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(splashView, 0);
                    }
                }
            });
            splashView.addView(box, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            countdownView = new TextView(context);
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacks(tick);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            splashView.addView(countdownView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            showCountdown();
        }
        return splashView;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
        showCountdown();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        handler.removeCallbacks(tick);
        secondsLeft = SHOW_SECONDS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TTSplashAd.this.listener != null) {
                    TTSplashAd.this.listener.onAdShow(getSplashView(), 0);
                }
            }
        });
        handler.post(tick);
    }

    private void showCountdown() {
        if (countdownView != null) {
            countdownView.setText("跳过 " + secondsLeft);
            countdownView.setVisibility(sdkCountdown ? View.VISIBLE : View.GONE);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
