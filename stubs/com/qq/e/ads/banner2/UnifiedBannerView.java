/*
 * Stand-in for the GDT ad SDK (com.qq.e): a banner ad view. Written from the project's callers.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * loadAD answers on the main thread: no ad when the position id is empty, otherwise a plain "广告"
 * box fills the view and it reports received and exposed; a click on the box reports a click.
 * The refresh interval is not used (the box never changes). After destroy() nothing more is
 * reported.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int refreshInterval) {
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(-1, "position id is empty"));
                    return;
                }
                if (getChildCount() == 0) {
                    TextView box = new TextView(getContext());
                    box.setGravity(Gravity.CENTER);
                    box.setText("广告");
                    box.setTextColor(Color.WHITE);
                    box.setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
                    box.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onADClicked();
                            }
                        }
                    });
                    addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                listener.onADReceive();
                if (listener != null) {
                    listener.onADExposure();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
