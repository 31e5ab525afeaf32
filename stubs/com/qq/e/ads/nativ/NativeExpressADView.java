/*
 * Stand-in for the GDT ad SDK (com.qq.e): one template ad's view. Written from the project's
 * callers.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * render() puts a plain "广告" box in the view (as wide as asked, its height left to the content
 * when the size says AUTO_HEIGHT) and reports, on the main thread, render success and exposure; a
 * click on the box reports a click. After destroy() nothing more is reported.
 */
public class NativeExpressADView extends FrameLayout {

    private final ADSize adSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (getChildCount() == 0) {
                    TextView box = new TextView(getContext());
                    box.setGravity(Gravity.CENTER);
                    box.setText("广告");
                    box.setTextColor(Color.WHITE);
                    box.setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
                    box.setMinHeight(adSize.height > 0 ? adSize.height : 0);
                    box.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onADClicked(NativeExpressADView.this);
                            }
                        }
                    });
                    addView(box, new LayoutParams(adSize.width > 0 ? adSize.width : LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                }
                listener.onRenderSuccess(NativeExpressADView.this);
                if (listener != null) {
                    listener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
