/*
 * Stand-in for the GDT ad SDK (com.qq.e): what a reward video reports. Written from the project's
 * callers.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/**
 * Callbacks of a RewardVideoAD, all on the main thread.
 */
public interface RewardVideoADListener {

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
