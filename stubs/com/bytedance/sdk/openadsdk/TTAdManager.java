/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): hands out ad loaders. Written from the
 * project's callers.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Creates a TTAdNative bound to a context.
 */
public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
