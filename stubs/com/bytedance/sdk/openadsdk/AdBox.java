/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): the plain view every stand-in ad shows.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small coloured box with the word "广告"; no ad content is fetched.
 */
final class AdBox {

    private AdBox() {
    }

    static TextView create(Context context) {
        TextView box = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        box.setPadding(padding, padding, padding, padding);
        box.setGravity(Gravity.CENTER);
        box.setText("广告");
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
        return box;
    }
}
