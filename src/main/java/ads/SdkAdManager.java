/*
 * Wraps the Kuaishou ad SDK (KsAdSDK) in a process-wide singleton that loads and shows reward,
 * full-screen, splash and feed ads, and forwards SDK events to the app's listener interfaces.
 * Reward and full-screen ads each use a one-ad slot: a load fills the slot with the first returned
 * ad and reports onRewardVideoCached, a show plays it, and dismissal or a play or load error
 * empties the slot so the next load fetches again. Each slot, and the splash flow, has one
 * callback field that loads and setters overwrite. Feed loads instead get a fresh FeedAdLoader per
 * call. Load and show events are also reported through AdReporter.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ads.callback.FeedAdListener;
import app.ads.callback.RewardVideoAdListener;
import app.ads.callback.SplashAdListener;
import app.util.helper.AppHelper;

import com.io.faceapp.BookApplication;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

/** 快手sdk广告管理 */
public class SdkAdManager {
    public static volatile SdkAdManager instance;
    /**
     * Cached reward ad; while it is non-null, loadRewardAd skips the network and reports it cached
     * at once.
     */
    public KsRewardVideoAd rewardVideoAd;
    /**
     * Same caching rule as rewardVideoAd, driven by loadFullScreenAd.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * Holds a loaded splash ad only when no splashCallback was set at load time; it is read
     * through getSplashAd.
     */
    public KsSplashScreenAd splashAd;
    public SplashAdListener splashCallback;
    public RewardVideoAdListener rewardCallback;
    /**
     * Full-screen events reuse the reward listener type; onAdClicked is forwarded as
     * onRewardVideoReady and play end as onRewardVideoComplete.
     */
    public RewardVideoAdListener fullScreenCallback;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static SdkAdManager getInstance() {
        if (instance == null) {
            synchronized (SdkAdManager.class) {
                if (instance == null) {
                    instance = new SdkAdManager();
                }
            }
        }
        return instance;
    }

    public KsSplashScreenAd getSplashAd() {
        return splashAd;
    }

    /**
     * Ready means present and reported enabled by the SDK; showFullScreenAd uses the same test
     * before playing.
     */
    public boolean isFullScreenAdReady() {
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
            return true;
        }
        return false;
    }

    public boolean isRewardAdReady() {
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            return true;
        }
        return false;
    }

    /** 初始化SDK */
    public void initSdk(Context context) {
        // The app id literal is checked before init. Each load method repeats the same check, but
        // reports error 0 to its listener instead of returning silently.
        if(TextUtils.isEmpty("YOUR_KS_APP_ID")){
            return;
        }
        initKsSdk(context, "YOUR_KS_APP_ID");
    }

    /** 快手初始化 */
    public void initKsSdk(Context context, String ksAppId) {
        // Registers the app id and display name with the SDK; the loads below obtain their manager
        // from KsAdSDK.getLoadManager() afterwards.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(ksAppId)
                .appName("钢铁猪猪")
                .showNotification(true)
                .debug(true)
                .build());
    }

    /**
     * Dropping the callback as well means a later show with no ad fails silently rather than
     * reporting error 0.
     */
    public void clearFullScreenAd() {
        fullScreenVideoAd = null;
        fullScreenCallback = null;
    }

    /**
     * Same as clearFullScreenAd, for the reward slot.
     */
    public void clearRewardAd() {
        rewardVideoAd = null;
        rewardCallback = null;
    }

    /**
     * No container is passed; loadSplashScreenAd does not use one either way.
     */
    public void requestSplashAd(String codeId, String posId, SplashAdListener splashAdListener) {
        loadSplashScreenAd(codeId, posId,null, splashAdListener);
    }

    /**
     * The setters replace the shared callback directly, while the load methods replace it only
     * when given a non-null listener.
     */
    public void setFullScreenCallback(RewardVideoAdListener callback) {
        fullScreenCallback = callback;
    }

    public void setRewardCallback(RewardVideoAdListener callback) {
        rewardCallback = callback;
    }

    public void setSplashCallback(SplashAdListener listener) {
        splashCallback = listener;
    }

    /**
     * Plays only an enabled cached ad. Otherwise it reports error 0 with no load attempt, so
     * callers must load first. The slot is emptied later by the interaction listener, on dismiss
     * or on a play error.
     */
    public void showFullScreenAd(KsVideoPlayConfig config, Activity activity) {
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        } else {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdError(0, "无内容");
            }
        }
    }

    public void showRewardAd(KsVideoPlayConfig config, Activity activity) {
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.showRewardVideoAd(activity, config);
        } else {
            if (rewardCallback != null) {
                rewardCallback.onAdError(0, "无内容");
            }
        }
    }

    /**
     * Each call gets its own FeedAdLoader, so concurrent feed loads keep separate callbacks
     * instead of sharing one field.
     */
    public void loadFeedAds(String posId, int num, FeedAdListener callback) {
        if(TextUtils.isEmpty("YOUR_KS_APP_ID")){
            if (callback != null) {
                callback.onError(0, "APP_ID为空");
            }
            return;
        }
        FeedAdLoader feedAdLoader = new FeedAdLoader();
        feedAdLoader.load(posId, num, callback);
    }

    /**
     * Inner class that holds its own callback, so the async SDK listener below reports only to the
     * caller of this load.
     */
    public class FeedAdLoader {
        public FeedAdListener feedCallback;

        public void load(String posId, int num, FeedAdListener callback) {
            feedCallback = callback;
            try {
                long posIdLong = AppHelper.getInstance().parseLongSafe(posId);
                // adNum passes the requested count to the SDK.
                KsScene scene = new KsScene.Builder(posIdLong).adNum(num).build();
                KsLoadManager loadManager = KsAdSDK.getLoadManager();
                loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (feedCallback != null) {
                            feedCallback.onError(code, msg);
                        }
                    }

                    @Override
                    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                        // A null or empty result is reported as error -1, so onFeedAdsLoaded
                        // always gets at least one ad.
                        if (list == null || list.size() <= 0) {
                            if (feedCallback != null) {
                                feedCallback.onError(-1, "为空");
                            }
                            return;
                        }
                        // Play settings are applied to every ad before the list is handed over, so
                        // callers receive ads that are already configured.
                        for (KsFeedAd ksFeedAd : list) {
                            KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                                    .videoSoundEnable(false) // 是否有声播放
                                    .dataFlowAutoStart(false) // 非wifi网络是否自动播放
                                    .build();
                            ksFeedAd.setVideoPlayConfig(adVideoPlayConfig);
                        }
                        if (feedCallback != null) {
                            feedCallback.onFeedAdsLoaded(list);
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                if (feedCallback != null) {
                    feedCallback.onError(-1, e.getMessage());
                }
            }
        }
    }

    /**
     * A null callback keeps the previous fullScreenCallback, so events keep going to the last
     * listener given.
     */
    public void loadFullScreenAd(String posId, RewardVideoAdListener callback) {
        if(TextUtils.isEmpty("YOUR_KS_APP_ID")){
            if (callback != null) {
                callback.onAdError(0, "APP_ID为空");
            }
            return;
        }
        try {
            if (callback != null) {
                fullScreenCallback = callback;
            }
            // Only an empty slot triggers a network load; e.g. calling twice before showing loads
            // once and reports cached twice.
            if (fullScreenVideoAd == null) {
                long posIdLong = AppHelper.getInstance().parseLongSafe(posId);
                KsScene scene = new KsScene.Builder(posIdLong).build();
                KsLoadManager loadManager = KsAdSDK.getLoadManager();
                loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // A load failure leaves the slot empty, so the next call retries.
                        fullScreenVideoAd = null;
                        if (fullScreenCallback != null) {
                            fullScreenCallback.onAdError(code, msg);
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                        // Reported on every load callback before the list is checked, so an empty
                        // result still counts as a load here.
                        AdReporter.getInstance().reportLoadSuccess("5", "9", "5", posId);// 拉取

                        // Only the first ad in the list is kept. An empty list is reported as
                        // error -1.
                        if (list != null && list.size() > 0) {
                            fullScreenVideoAd = list.get(0);
                            // Interaction events are bound once per loaded ad and always read the
                            // current fullScreenCallback, so a listener set after loading still
                            // receives them.
                            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    if (fullScreenCallback != null) {
                                        fullScreenCallback.onRewardVideoReady();
                                    }
                                }

                                @Override
                                public void onPageDismiss() {
                                    // The slot is emptied before notifying, so a listener that
                                    // reloads from onAdClose starts a fresh network load.
                                    fullScreenVideoAd = null;
                                    if (fullScreenCallback != null) {
                                        fullScreenCallback.onAdClose();
                                    }
                                }

                                @Override
                                public void onSkippedVideo() {
                                    if (fullScreenCallback != null) {
                                        fullScreenCallback.onSkippedVideo();
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    if (fullScreenCallback != null) {
                                        fullScreenCallback.onRewardVideoComplete();
                                    }
                                }

                                @Override
                                public void onVideoPlayError(int code, int i1) {
                                    fullScreenVideoAd = null;
                                    if (fullScreenCallback != null) {
                                        fullScreenCallback.onAdError(code, "");
                                    }
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    AdReporter.getInstance().reportShown("5", "9", "5", posId);// 展示

                                    if (fullScreenCallback != null) {
                                        fullScreenCallback.onAdShow();
                                    }
                                }
                            });
                            // Tells the caller that the slot is filled and showFullScreenAd can
                            // play it.
                            if (fullScreenCallback != null) {
                                fullScreenCallback.onRewardVideoCached();
                            }
                        } else if (fullScreenCallback != null) {
                            fullScreenCallback.onAdError(-1, "为空");
                        }
                    }
                });
            } else {
                // Cached path: no SDK request is made, and the caller is told at once on the
                // calling thread.
                if (fullScreenCallback != null) {
                    fullScreenCallback.onRewardVideoCached();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * adScene is used only in the load-failure report; the slot and callback rules match
     * loadFullScreenAd.
     */
    public void loadRewardAd(String posId, RewardVideoAdListener callback, String adScene) {
        if(TextUtils.isEmpty("YOUR_KS_APP_ID")){
            if (callback != null) {
                callback.onAdError(0, "APP_ID为空");
            }
            return;
        }
        try {
            if (callback != null) {
                rewardCallback = callback;
            }
            // Same caching rule as the full-screen slot. The slot is emptied on dismiss, a play
            // error, a load error, or clearRewardAd.
            if (rewardVideoAd == null) {
                long posIdLong = AppHelper.getInstance().parseLongSafe(posId);
                KsScene scene = new KsScene.Builder(posIdLong).build();
                KsLoadManager loadManager = KsAdSDK.getLoadManager();
                loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Load failures are reported with the app context, posId, SDK code and
                        // message, and the scene given to this call.
                        AdReporter.getInstance().reportRewardLoadError(BookApplication.getInstance().getApplicationContext(), posId, code, msg, adScene);// 拉取失败上报
                        rewardVideoAd = null;
                        if (rewardCallback != null) {
                            rewardCallback.onAdError(code, msg);
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                        AdReporter.getInstance().reportLoadSuccess("5", "9", "4", posId);// 拉取

                        if (list != null && list.size() > 0) {
                            rewardVideoAd = list.get(0);
                            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    if (rewardCallback != null) {
                                        rewardCallback.onRewardVideoReady();
                                    }
                                }

                                @Override
                                public void onPageDismiss() {
                                    // Emptied before onAdClose, as in the full-screen slot.
                                    rewardVideoAd = null;
                                    if (rewardCallback != null) {
                                        rewardCallback.onAdClose();
                                    }
                                }

                                @Override
                                public void onRewardVerify() {
                                    if (rewardCallback != null) {
                                        rewardCallback.onRewardVerified(true, 100, "");
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    if (rewardCallback != null) {
                                        rewardCallback.onRewardVideoComplete();
                                    }
                                }

                                @Override
                                public void onVideoPlayError(int code, int i1) {
                                    // A play error empties the slot, so the next loadRewardAd
                                    // fetches a new ad.
                                    rewardVideoAd = null;
                                    if (rewardCallback != null) {
                                        rewardCallback.onAdError(code, "");
                                    }
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    // The show is reported when playback starts, before onAdShow
                                    // reaches the callback.
                                    AdReporter.getInstance().reportShown("5", "9", "4", posId);// 展示

                                    if (rewardCallback != null) {
                                        rewardCallback.onAdShow();
                                    }
                                }
                            });
                            if (rewardCallback != null) {
                                rewardCallback.onRewardVideoCached();
                            }
                        } else if (rewardCallback != null) {
                            rewardCallback.onAdError(-1, "为空");
                        }
                    }
                });
            } else {
                // Cached reward ad: reported at once, without a new request.
                if (rewardCallback != null) {
                    rewardCallback.onRewardVideoCached();
                }
            }
        } catch (Throwable e) {
            // As in loadFullScreenAd, exceptions are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Splash ads are loaded fresh on each call, with no slot check. container is accepted but not
     * used here, and codeId only feeds the AdReporter calls.
     */
    public void loadSplashScreenAd(final String codeId, final String posId, final ViewGroup container, SplashAdListener listener) {
        if(TextUtils.isEmpty("YOUR_KS_APP_ID")){
            if (listener != null) {
                listener.onAdError(0, "APP_ID为空");
            }
            return;
        }
        // A null listener keeps any earlier splashCallback, so an old listener can still receive
        // this load's result.
        if (listener != null) {
            splashCallback = listener;
        }
        // An empty posId fails with error 4 before any SDK call.
        if (TextUtils.isEmpty(posId)) {
            if (splashCallback != null) {
                splashCallback.onAdError(4, "无效ID");
            }
            return;
        }
        try {
            long posIdLong = AppHelper.getInstance().parseLongSafe(posId);
            KsScene scene = new KsScene.Builder(posIdLong).build();
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The failure report includes the SDK code as a string, along with its
                    // message.
                    AdReporter.getInstance().reportLoadFailure("5", codeId, "6", posId, code + "", msg);// 拉取失败上报

                    if (splashCallback != null) {
                        splashCallback.onAdError(code, msg);
                    }
                }

                @Override
                public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                    AdReporter.getInstance().reportLoadSuccess("5", codeId, "6", posId);// 拉取
                    // With a callback set, the ad goes straight to it with its posId and is not
                    // stored; otherwise it waits in splashAd for getSplashAd.
                    if (ksSplashScreenAd != null) {
                        if (splashCallback != null) {
                            splashCallback.onSplashScreenAdLoad(posId,ksSplashScreenAd);
                        } else {
                            splashAd = ksSplashScreenAd;
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Only printed; the listener is not told.
            e.printStackTrace();
        }
    }
}
