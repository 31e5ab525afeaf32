/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the SDK entry point. Written from the
 * project's callers.
 */
package com.kwad.sdk.api;

import android.content.Context;

/**
 * Holds the one KsLoadManager; nothing is fetched at init.
 */
public final class KsAdSDK {

    private static KsLoadManager loadManager;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        getLoadManager();
    }

    public static synchronized KsLoadManager getLoadManager() {
        if (loadManager == null) {
            loadManager = new KsLoadManager();
        }
        return loadManager;
    }
}
