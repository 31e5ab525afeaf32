/*
 * Callback interface for reward and full-screen video ads: implementers must handle every stage,
 * from load and cache through show, skip, completion, reward verification and close, plus errors.
 */
package app.ads.callback;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface RewardVideoAdListener {
    void onRewardVideoReady();

    void onRewardVideoLoaded(TTRewardVideoAd ad);

    void onRewardVideoCached();

    void onFullScreenVideoLoaded(TTFullScreenVideoAd ad);

    void onRewardVerified(boolean rewardVerify, int rewardAmount, String rewardName);

    void onSkippedVideo();

    void onRewardVideoComplete();

    void onAdClose();

    void onAdShow();

    void onAdError(int code, String msg);
}
