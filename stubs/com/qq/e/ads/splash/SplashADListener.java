/*
 * Stand-in for the GDT ad SDK (com.qq.e): what a splash ad reports. Written from the project's
 * callers.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Callbacks of a SplashAD, all on the main thread.
 */
public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
