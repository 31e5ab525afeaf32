/*
 * Stand-in for the GDT ad SDK (com.qq.e): a splash ad. Written from the project's callers.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * A load answers on the main thread: no ad when the position id is empty, otherwise loaded.
 * Showing adds a plain "广告" box to the container, reports it presented and exposed, ticks each
 * second for {@link #SHOW_MILLIS} ms and then reports it dismissed; a click on the box reports a
 * click. The app's own skip view and the fetch delay are not used.
 */
public class SplashAD {

    static final long SHOW_MILLIS = 5000;
    /** How long a loaded ad stays valid, for onADLoaded's expiry time. */
    static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                listener.onADDismissed();
                return;
            }
            listener.onADTick(millisLeft);
            millisLeft -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (load()) {
                    show(container);
                }
            }
        });
    }

    /**
     * Has no effect: there is nothing to cache.
     */
    public void preLoad() {
    }

    public void showAd(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(container);
            }
        });
    }

    private boolean load() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(-1, "position id is empty"));
            return false;
        }
        listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
        return true;
    }

    private void show(ViewGroup container) {
        TextView box = new TextView(context);
        box.setGravity(Gravity.CENTER);
        box.setText("广告");
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(box, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        handler.removeCallbacks(tick);
        millisLeft = SHOW_MILLIS;
        tick.run();
    }
}
