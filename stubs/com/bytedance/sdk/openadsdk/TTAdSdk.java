/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): the SDK entry point. Written from the
 * project's callers.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Holds the one TTAdManager; nothing is fetched at init.
 */
public final class TTAdSdk {

    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, TTAdConfig config) {
        getAdManager();
    }

    public static synchronized TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }
}
