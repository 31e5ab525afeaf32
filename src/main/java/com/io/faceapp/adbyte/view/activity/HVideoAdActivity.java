/*
 * Shows one reward or full-screen video ad inside this activity, choosing one of three ad manager
 * singletons (TtAdManager, AdManager, SdkAdManager) by the adSource and adType strings. onCreate
 * sets the layout and calls parseIntent, which calls loadAdByConfig to pick a load method. Each
 * load method registers a listener, then shows an ad that is already cached or asks the manager to
 * load one, and the listener's cached callback shows it. Callbacks set rewardFlag and end in
 * finish, which clears that manager's ad. onDestroy then starts the next load and reports
 * rewardFlag, so fallbacks must rewrite adSource, adType and codeId to match.
 */
package com.io.faceapp.adbyte.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.io.faceapp.adbyte.adbase.HBaseAdActivity;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.ls.huli.gangtiezhuzhu.R;

import app.ads.callback.RewardVideoAdListener;
import ads.AdConfigManager;
import ads.AdManager;
import ads.SdkAdManager;
import ads.TtAdManager;
import ads.VideoAdManager;
import app.ui.reward.RewardTipManager;
import app.util.helper.ToastUtils;

/**
 * Callbacks, finish and onDestroy all read the inherited fields adSource, adType, codeId,
 * rewardName and rewardFlag, so whichever method last wrote them decides which manager is cleared
 * and reloaded.
 */
public class HVideoAdActivity extends HBaseAdActivity {

    /**
     * Only read in onDestroy; when non-empty it starts an extra AdManager reward video load, on
     * top of whatever the source branch already loaded.
     */
    public String reportPending;

    /**
     * Source "5", type "4" path. The adCode argument is not used; loading reads the codeId field,
     * which loadAdByConfig has set just before the call.
     */
    public final void loadSourceFiveAd(final String adCode, final String rewardName) {
        // The listener is installed before the ready check and the load, so a cached callback
        // fired by the load reaches this activity.
        SdkAdManager.getInstance().setRewardCallback(new RewardVideoAdListener() {

            @Override
            public void onRewardVideoReady() {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoCached() {
                // If the activity is already finishing, for example because it was closed while
                // the ad loaded, the cached ad is not shown.
                if (!isFinishing()) {
                    if (loadingText != null) {
                        loadingText.setText("加载成功");
                    }
                    SdkAdManager.getInstance().showRewardAd(null, HVideoAdActivity.this);
                }
            }

            @Override
            public void onRewardVerified(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoComplete() {
                rewardFlag = true;
                VideoAdManager.getInstance().notifyAdClicked();
                // Completion counts as rewarded. Skipping below takes the same path, so rewardFlag
                // is true either way.
                showAd();
            }

            @Override
            public void onAdClose() {
                rewardFlag = true;
                RewardTipManager.getInstance().cancel();
                // Going through the overridden finish clears the SdkAdManager reward ad while
                // adSource is still "5".
                finish();
            }

            @Override
            public void onAdError(final int code, final String message) {
                if (loadingText != null) {
                    loadingText.setText("快手激励视频无返回，切换中..." + "[" + message + "]");
                }
                // Fall back to the source "1" reward video
                adSource = "1";
                adType = "4";
                codeId = "";
                loadVideoAdTypeTwo(codeId, HVideoAdActivity.this.rewardName);
            }

            @Override
            public void onAdShow() {
                VideoAdManager.getInstance().notifyVideoPlayEnd();
                RewardTipManager.getInstance().showTip(showToast);
            }

            @Override
            public void onSkippedVideo() {
                rewardFlag = true;
                VideoAdManager.getInstance().notifyAdClicked();
                showAd();
            }

            @Override
            public void onRewardVideoLoaded(TTRewardVideoAd rewardVideoAd) {
            }

            @Override
            public void onFullScreenVideoLoaded(TTFullScreenVideoAd fullScreenVideoAd) {
            }

        });
        // A reward ad left ready by the preload in a previous onDestroy is shown at once, with no
        // load round trip.
        if (SdkAdManager.getInstance().isRewardAdReady()) {
            if (loadingText != null) {
                loadingText.setText("加载成功");
            }
            SdkAdManager.getInstance().showRewardAd(null, HVideoAdActivity.this);
        } else {
            // A load result arrives through onRewardVideoCached or onAdError on the listener
            // installed above.
            SdkAdManager.getInstance().loadRewardAd(HVideoAdActivity.this.codeId, null, HVideoAdActivity.this.adScene);
        }
    }

    /**
     * Picks the ad and dispatches it. Example: adCode empty and a reward config with source "5",
     * type "4" and a non-empty code sets the three fields, passes the check and reaches
     * loadSourceFiveAd. If adCode is non-empty, the existing fields are used unchanged.
     */
    public final void loadAdByConfig(String adCode, String rewardName, boolean showLoading) {
        if (showLoading && loadingText != null) {
            loadingText.setText("马上就好...请稍等~");
        }

        AdConfig rewardConfig = null;
        AdConfig insertConfig = null;
        // Without a code passed in, take the ad from the stored configs
        if (TextUtils.isEmpty(adCode)) {
            // Both configs are fetched only in this branch, so later code that reads rewardConfig
            // sees null whenever adCode was non-empty.
            rewardConfig = AdConfigManager.getInstance().getRewardConfig();
            insertConfig = AdConfigManager.getInstance().getInsertConfig();
            // The reward config wins over the insert config. A config with an empty code is
            // skipped, and if both are skipped the fields keep their earlier values.
            if (rewardConfig != null && !TextUtils.isEmpty(rewardConfig.getAd_code())) {
                adSource = rewardConfig.getAd_source();
                adType = rewardConfig.getAd_type();
                codeId = rewardConfig.getAd_code();
            } else if (insertConfig != null && !TextUtils.isEmpty(insertConfig.getAd_code())) {
                adSource = insertConfig.getAd_source();
                adType = insertConfig.getAd_type();
                codeId = insertConfig.getAd_code();
            }
        }

        // Any empty field shows a toast and finishes. The return keeps the dispatch below from
        // running with incomplete fields.
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(codeId)) {
            ToastUtils.showMessage("非法");
            closeActivity();
            return;
        }
        // Type "4" sources "1", "3" and "5" go to their own reward loaders. Any other type uses
        // the full-screen loaders, which exist only for sources "1" and "5".
        if ("4".equals(adType)) {
            if ("1".equals(adSource)) {
                loadVideoAdTypeTwo(codeId, rewardName);
            } else if ("3".equals(adSource)) {
                loadThirdPartyAd(codeId, rewardName);
            } else if ("5".equals(adSource)) {
                loadSourceFiveAd(codeId, rewardName);
            } else {
                // Unknown source with type "4": the reward config is used again, and it always
                // loads through loadVideoAdTypeTwo whatever source the config names. When adCode
                // was non-empty, rewardConfig is still null here and the activity closes.
                if (rewardConfig != null && !TextUtils.isEmpty(rewardConfig.getAd_code())) {
                    adSource = rewardConfig.getAd_source();
                    adType = rewardConfig.getAd_type();
                    codeId = rewardConfig.getAd_code();
                    loadVideoAdTypeTwo(codeId, rewardName);
                } else {
                    closeActivity();
                }
            }
        } else {
            if ("1".equals(adSource)) {
                loadVideoAdTypeOne(codeId, rewardName);
            } else if ("5".equals(adSource)) {
                loadVideoAdTypeThree(codeId, rewardName);
            } else {
                // Configs are fetched here if the branch above skipped them, that is, when adCode
                // was non-empty.
                if (rewardConfig == null) {
                    rewardConfig = AdConfigManager.getInstance().getRewardConfig();
                }
                if (insertConfig == null) {
                    insertConfig = AdConfigManager.getInstance().getInsertConfig();
                }
                // Only the insert config is tried. Its code always goes to loadVideoAdTypeOne,
                // even when its own source is not "1".
                if (insertConfig != null && !TextUtils.isEmpty(insertConfig.getAd_code())) {
                    adSource = insertConfig.getAd_source();
                    adType = insertConfig.getAd_type();
                    codeId = insertConfig.getAd_code();
                    loadVideoAdTypeOne(codeId, rewardName);
                } else {
                    closeActivity();
                }
            }
        }
    }

    /**
     * Source "3", type "4" path through AdManager. Like loadSourceFiveAd, it ignores the adCode
     * argument and loads with the codeId field.
     */
    public final void loadThirdPartyAd(final String adCode, final String rewardName) {
        AdManager.getInstance().setRewardListener(new RewardVideoAdListener() {
            @Override
            public void onRewardVideoReady() {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoCached() {
                // Skips showing if the activity began finishing while the video loaded.
                if (!isFinishing()) {
                    if (loadingText != null) {
                        loadingText.setText("加载成功");
                    }
                    AdManager.getInstance().showRewardVideo();
                }
            }

            @Override
            public void onRewardVerified(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoComplete() {
                rewardFlag = true;
                VideoAdManager.getInstance().notifyAdClicked();
                showAd();
            }

            @Override
            public void onAdClose() {
                // Unlike the source "5" reward listener, close does not set rewardFlag here, so
                // the value reported in onDestroy depends on earlier callbacks.
                RewardTipManager.getInstance().cancel();
                // finish resets AdManager while adSource is still "3", unless the error fallback
                // below has already switched it to "1".
                finish();
            }

            @Override
            public void onAdError(int code, String message) {
                if (loadingText != null) {
                    loadingText.setText("腾讯激励视频无返回，切换中..." + "[" + message + "]");
                }
                // Fall back to the source "1" reward video
                adSource = "1";
                adType = "4";
                codeId = "";
                loadVideoAdTypeTwo(codeId, HVideoAdActivity.this.rewardName);
            }

            @Override
            public void onAdShow() {
                VideoAdManager.getInstance().notifyVideoPlayEnd();
                RewardTipManager.getInstance().showTip(showToast);
            }

            @Override
            public void onSkippedVideo() {
                rewardFlag = true;
                VideoAdManager.getInstance().notifyAdClicked();
                showAd();
            }

            @Override
            public void onRewardVideoLoaded(TTRewardVideoAd rewardVideoAd) {
            }

            @Override
            public void onFullScreenVideoLoaded(TTFullScreenVideoAd fullScreenVideoAd) {
            }

        });

        // Uses a reward video already held by AdManager, for example one started by a previous
        // onDestroy.
        if (AdManager.getInstance().hasRewardVideo()) {
            if (loadingText != null) {
                loadingText.setText("加载成功");
            }
            AdManager.getInstance().showRewardVideo();
        } else {
            // The application context is passed rather than the activity. The load result comes
            // back through the listener above.
            AdManager.getInstance().loadRewardVideo(getApplicationContext(), codeId, this.rewardName, "9");
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // notifyAdLoaded is sent before any loading starts, so it fires even when loadAdByConfig
        // fails validation and closes.
        VideoAdManager.getInstance().notifyAdLoaded();
        loadAdByConfig(codeId, rewardName, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before parseIntent starts loading, so views exist before any ad
        // callback or loading message runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        parseIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // finish has cleared the current ad by now; this block starts a fresh load of the same
        // source and type so the next screen can show it at once.
        RewardTipManager.getInstance().cancel();
        if ("1".equals(adSource)) {
            if ("4".equals(adType)) {
                TtAdManager.getInstance().loadRewardVideo("9", HVideoAdActivity.this.codeId, HVideoAdActivity.this.rewardName);
            } else if ("5".equals(adType)) {
                TtAdManager.getInstance().loadFullScreenVideo(this, "9", HVideoAdActivity.this.codeId, HVideoAdActivity.this.rewardName);
            }
        } else if ("3".equals(adSource)) {
            AdManager.getInstance().loadRewardVideo(getApplicationContext(), codeId, rewardName, "9");
        } else if ("5".equals(adSource)) {
            // Both cached SdkAdManager ads are cleared again before the reload, whatever adType
            // is, so a stale ad of the other kind never stays ready.
            SdkAdManager.getInstance().clearRewardAd();
            SdkAdManager.getInstance().clearFullScreenAd();
            if ("4".equals(adType)) {
                SdkAdManager.getInstance().loadRewardAd(HVideoAdActivity.this.codeId, null, HVideoAdActivity.this.adScene);
            } else if ("5".equals(adType)) {
                SdkAdManager.getInstance().loadFullScreenAd(HVideoAdActivity.this.codeId, null);
            }
        }
        if (!TextUtils.isEmpty(reportPending)) {
            AdManager.getInstance().loadRewardVideo(getApplicationContext(), codeId, rewardName, "9");
        }

        // Reports whether any reward callback fired, before the base class tears down the
        // activity.
        VideoAdManager.getInstance().notifyAdFinished(rewardFlag);
        super.onDestroy();
    }

    public final void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        VideoAdManager.getInstance().setPlaying(false);
        if ("1".equals(adSource)) {
            if ("4".equals(adType)) {
                TtAdManager.getInstance().clearRewardVideo();
            } else if ("5".equals(adType)) {
                TtAdManager.getInstance().clearFullScreenVideo();
            }
        } else if ("3".equals(adSource)) {
            // Source "3" resets AdManager as a whole rather than clearing a single ad kind.
            AdManager.getInstance().reset();
        } else if ("5".equals(adSource)) {
            SdkAdManager.getInstance().clearRewardAd();
            SdkAdManager.getInstance().clearFullScreenAd();
        }
        RewardTipManager.getInstance().cancel();
        super.finish();
    }

    /**
     * Full-screen video through TtAdManager, used for source "1" with a non-"4" type and for the
     * insert-config fallback. Unlike the other loaders, it loads with the adCode argument.
     */
    public final void loadVideoAdTypeOne(final String adCode, final String rewardName) {
        TtAdManager.getInstance().setFullScreenListener(new RewardVideoAdListener() {

            @Override
            public void onRewardVideoReady() {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoCached() {
                // A cached video is not shown once the activity is finishing.
                if (!isFinishing()) {
                    if (loadingText != null) {
                        loadingText.setText("成功");
                    }
                    TtAdManager.getInstance().showFullScreenVideo(HVideoAdActivity.this);
                }
            }

            @Override
            public void onRewardVerified(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoComplete() {
                rewardFlag = true;
                showAd();
                VideoAdManager.getInstance().notifyAdClicked();
            }

            @Override
            public void onAdClose() {
                RewardTipManager.getInstance().cancel();
                finish();
            }

            @Override
            public void onAdError(final int code, final String message) {
                // Errors only show the message; there is no fallback loader and the activity stays
                // open.
                showMessage(message);
            }

            @Override
            public void onAdShow() {
                RewardTipManager.getInstance().showTip(showToast);
                VideoAdManager.getInstance().notifyVideoPlayEnd();
            }

            @Override
            public void onSkippedVideo() {
                rewardFlag = true;
                // Skipping goes through showAdAfterDelay instead of showAd, unlike the other
                // listeners.
                showAdAfterDelay(600L);
                VideoAdManager.getInstance().notifyAdClicked();
            }

            @Override
            public void onRewardVideoLoaded(TTRewardVideoAd rewardVideoAd) {
            }

            @Override
            public void onFullScreenVideoLoaded(TTFullScreenVideoAd fullScreenVideoAd) {
            }
        });

        // A full-screen video preloaded in an earlier onDestroy is shown without loading.
        if (TtAdManager.getInstance().hasFullScreenVideo()) {
            if (loadingText != null) {
                loadingText.setText("成功");
            }
            TtAdManager.getInstance().showFullScreenVideo(HVideoAdActivity.this);
        } else {
            TtAdManager.getInstance().loadFullScreenVideo(HVideoAdActivity.this, "9", adCode, rewardName);
        }
    }

    /**
     * Reward video through TtAdManager. It is also the target of the error fallbacks in the source
     * "3" and "5" paths, which reach it with an empty adCode.
     */
    public final void loadVideoAdTypeTwo(final String adCode, final String rewardName) {
        TtAdManager.getInstance().setRewardListener(new RewardVideoAdListener() {
            @Override
            public void onRewardVideoReady() {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoCached() {
                if (!isFinishing()) {
                    if (loadingText != null) {
                        loadingText.setText("成功");
                    }
                    // Shows the video only while the activity is not finishing.
                    TtAdManager.getInstance().showRewardVideo(HVideoAdActivity.this);
                }
            }

            @Override
            public void onRewardVerified(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoComplete() {
                rewardFlag = true;
                showAd();
                VideoAdManager.getInstance().notifyAdClicked();
            }

            @Override
            public void onAdClose() {
                RewardTipManager.getInstance().cancel();
                finish();
            }

            @Override
            public void onAdError(final int code, final String message) {
                // The tip is cancelled because no ad will play. The activity is left open with the
                // message shown.
                RewardTipManager.getInstance().cancel();
                showMessage(message);
            }

            @Override
            public void onAdShow() {
                RewardTipManager.getInstance().showTip(showToast);
                VideoAdManager.getInstance().notifyVideoPlayEnd();
            }

            @Override
            public void onSkippedVideo() {
                rewardFlag = true;
                showAd();
                VideoAdManager.getInstance().notifyAdClicked();
            }

            @Override
            public void onRewardVideoLoaded(TTRewardVideoAd rewardVideoAd) {
            }

            @Override
            public void onFullScreenVideoLoaded(TTFullScreenVideoAd fullScreenVideoAd) {
            }
        });
        // A reward video preloaded by an earlier onDestroy with source "1" and type "4" is shown
        // right away.
        if (TtAdManager.getInstance().hasRewardVideo()) {
            if (loadingText != null) {
                loadingText.setText("成功");
            }
            TtAdManager.getInstance().showRewardVideo(HVideoAdActivity.this);
        } else {
            // adCode is the argument here; on the fallback path it is empty.
            TtAdManager.getInstance().loadRewardVideo("9", adCode, rewardName);
        }
    }

    /**
     * Source "5" full-screen path through SdkAdManager. Like loadSourceFiveAd, it loads with the
     * codeId field rather than the adCode argument.
     */
    public final void loadVideoAdTypeThree(final String adCode, final String rewardName) {
        SdkAdManager.getInstance().setFullScreenCallback(new RewardVideoAdListener() {
            @Override
            public void onRewardVideoReady() {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoCached() {
                // A cached ad is not shown if the activity is already finishing.
                if (!isFinishing()) {
                    if (loadingText != null) {
                        loadingText.setText("加载成功");
                    }
                    SdkAdManager.getInstance().showFullScreenAd(null, HVideoAdActivity.this);
                }
            }

            @Override
            public void onRewardVerified(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewardFlag = true;
            }

            @Override
            public void onRewardVideoComplete() {
                rewardFlag = true;
                VideoAdManager.getInstance().notifyAdClicked();
                showAd();
            }

            @Override
            public void onAdClose() {
                // Close counts as rewarded on this path, as in loadSourceFiveAd.
                rewardFlag = true;
                RewardTipManager.getInstance().cancel();
                finish();
            }

            @Override
            public void onAdError(final int code, final String message) {
                // Errors put the message in the loading text and a toast; no other source is
                // tried.
                if (loadingText != null) {
                    loadingText.setText(message);
                }
                ToastUtils.showMessage(message);
            }

            @Override
            public void onAdShow() {
                VideoAdManager.getInstance().notifyVideoPlayEnd();
                RewardTipManager.getInstance().showTip(showToast);
            }

            @Override
            public void onSkippedVideo() {
                rewardFlag = true;
                VideoAdManager.getInstance().notifyAdClicked();
                showAd();
            }

            @Override
            public void onRewardVideoLoaded(TTRewardVideoAd rewardVideoAd) {
            }

            @Override
            public void onFullScreenVideoLoaded(TTFullScreenVideoAd fullScreenVideoAd) {
            }

        });

        // Shows a full-screen ad left ready by the previous onDestroy, which reloads it for source
        // "5" with type "5".
        if (SdkAdManager.getInstance().isFullScreenAdReady()) {
            if (loadingText != null) {
                loadingText.setText("加载成功");
            }
            SdkAdManager.getInstance().showFullScreenAd(null, HVideoAdActivity.this);
        } else {
            SdkAdManager.getInstance().loadFullScreenAd(codeId, null);
        }

    }

}
