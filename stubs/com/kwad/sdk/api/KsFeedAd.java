/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded feed ad. Written from the
 * project's callers.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Its view is a plain "广告" box, made once and handed out on every call.
 */
public class KsFeedAd {

    // transient: the app's list entities hold the ad in fields that Gson reads
    private transient View feedView;

    KsFeedAd() {
    }

    /**
     * Has no effect: the stand-in ad has no video.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            TextView box = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            box.setPadding(padding, padding, padding, padding);
            box.setGravity(Gravity.CENTER);
            box.setText("广告");
            box.setTextColor(Color.WHITE);
            box.setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
            feedView = box;
        }
        return feedView;
    }
}
