/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): a loaded template (express) ad. Written
 * from the project's callers.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Its view is a plain "广告" box. render() reports, on the main thread, render success with the
 * size asked for in the slot (dp; {@link #DEFAULT_WIDTH_DP} x {@link #DEFAULT_HEIGHT_DP} where
 * none was given) and then the ad shown; a click on the box reports a click. After destroy()
 * nothing more is reported.
 */
public class TTNativeExpressAd {

    static final float DEFAULT_WIDTH_DP = 320;
    static final float DEFAULT_HEIGHT_DP = 60;

    // transient: the app's list entities hold the ad in fields that Gson reads
    private final transient Context context;
    private final transient Handler handler = new Handler(Looper.getMainLooper());
    private final transient float widthDp;
    private final transient float heightDp;
    private transient View adView;
    private transient ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp > 0 ? widthDp : DEFAULT_WIDTH_DP;
        this.heightDp = heightDp > 0 ? heightDp : DEFAULT_HEIGHT_DP;
    }

    public View getExpressAdView() {
        if (adView == null) {
            adView = AdBox.create(context);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, 0);
                    }
                }
            });
        }
        return adView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Has no effect: the stand-in shows one fixed box.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(getExpressAdView(), widthDp, heightDp);
                }
                if (listener != null) {
                    listener.onAdShow(getExpressAdView(), 0);
                }
            }
        });
    }

    /**
     * Nothing more is reported after this.
     */
    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
