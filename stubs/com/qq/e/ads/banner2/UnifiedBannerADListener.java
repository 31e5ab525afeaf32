/*
 * Stand-in for the GDT ad SDK (com.qq.e): what a banner ad reports. Written from the project's
 * callers.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Callbacks of a UnifiedBannerView, all on the main thread.
 */
public interface UnifiedBannerADListener {

    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
