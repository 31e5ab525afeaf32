/*
 * Wraps the TTAdSdk ad library behind one shared manager that loads, caches and shows splash,
 * reward-video, full-screen-video and template (native, interaction, banner) ads. Every load first
 * checks APP_ID and the code id, builds an AdSlot with one of the builder methods, and hands it to
 * a TTAdNative obtained through getAdManager, which initialises the SDK on first use. The SDK
 * callbacks forward to the listener currently stored in the manager's fields and send load, show
 * and failure events to AdReporter. Loaded video and splash ads are kept in fields until the
 * caller shows or clears them, so one load and one show per ad kind share that state.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ads.callback.BaseAdListener;
import app.ads.callback.RewardVideoAdListener;
import app.ads.callback.SplashAdListener;
import app.network.okhttp.OkHttpStack;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.io.faceapp.BookApplication;
import com.io.faceapp.main.entity.ConfigSdk;

import java.util.List;

/**
 * Process-wide ad holder; only one cached ad and one listener per ad kind exist at a time, so a
 * second load of the same kind replaces the first one's listener and ad.
 */
public class TtAdManager {
    // APP_ID为空：SDK不会初始化，所有加载请求都直接返回错误
    private static final String APP_ID = "";

    /**
     * Receives full-screen-video callbacks; loadFullScreenVideoWithListener replaces it only when
     * a non-null listener is passed.
     */
    public RewardVideoAdListener fullScreenListener;
    /**
     * The last loaded full-screen video; it is set when the load succeeds and left in place after
     * showing until clearFullScreenVideo is called.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Reward-video callbacks are read from this field when each SDK event fires, not when the load
     * starts.
     */
    public RewardVideoAdListener rewardListener;
    public SplashAdListener splashListener;
    /**
     * Filled only when a template loader has no listener; it then holds the first ad of the
     * returned list.
     */
    public TTNativeExpressAd expressAd;
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Passed only to loadSplashAd as its timeout argument; the other ad kinds ignore it.
     */
    public int timeout = 5000;
    /**
     * Set by initSdk whether or not TTAdSdk.init actually ran, so getAdManager never retries
     * initialisation.
     */
    public boolean initialized = false;
    public TTSplashAd splashAd;

    /**
     * Dropping the listener here also silences callbacks from a splash load still in flight,
     * because every callback reads the field at the moment it fires.
     */
    public void clearSplash() {
        splashListener = null;
        splashAd = null;
    }

    /**
     * After this, hasRewardVideo returns false and the next loadRewardVideo without a listener
     * starts a fresh request.
     */
    public void clearRewardVideo() {
        rewardVideoAd = null;
        rewardListener = null;
    }

    /**
     * Clears both the listener and the cached ad, so the next loadFullScreenVideo with no listener
     * loads again instead of keeping the old ad.
     */
    public void clearFullScreenVideo() {
        fullScreenListener = null;
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    public boolean hasSplashAd() {
        return splashAd != null;
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    public void setFullScreenListener(RewardVideoAdListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Returns this so a caller can chain, for example
     * getInstance().setTimeout(3000).loadSplash(...); the new value applies to splash loads
     * started afterwards.
     */
    public TtAdManager setTimeout(int time) {
        timeout = time;
        return this;
    }

    public void setSplashListener(SplashAdListener listener) {
        splashListener = listener;
    }

    public void setRewardListener(RewardVideoAdListener listener) {
        rewardListener = listener;
    }


    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * reference to a partly built object.
     */
    public volatile static TtAdManager instance;

    /**
     * Lazy singleton: the unlocked check avoids locking after the first call, and the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static TtAdManager getInstance() {
        if (instance == null) {
            synchronized (TtAdManager.class) {
                if (instance == null) {
                    instance = new TtAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatches on type: "1" native, "2" interaction, "3" banner; an empty type counts as "1".
     * Any other value starts nothing and calls no listener method, so the caller gets no answer at
     * all.
     */
    public void loadExpressAd(String position, String type, String adId, int count, float expW, BaseAdListener listener) {
        if (TextUtils.isEmpty(APP_ID)) {
            if (null != listener)
                listener.onAdError(0, "APP_ID为空");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }
        if ("1".equals(type)) {
            loadNativeExpress(position, adId, count, expW, listener);
        } else if ("2".equals(type)) {
            loadInteractionExpress(position, adId, count, expW, listener);
        } else if ("3".equals(type)) {
            loadBannerExpress(position, adId, expW, listener);
        }
    }

    /**
     * Requests count template ads at width expW with height 0; an empty codeId is answered at once
     * with error 4 and no SDK call.
     */
    public void loadNativeExpress(String position, String codeId, int count, float expW, BaseAdListener listener) {
        if (TextUtils.isEmpty(APP_ID)) {
            if (null != listener)
                listener.onAdError(0, "APP_ID为空");
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onAdError(4, "无效ID");
            }
            return;
        }
        // A new loader per request keeps this request's listener, so concurrent template loads do
        // not overwrite each other's callbacks the way the video fields do.
        NativeExpressLoader nativeExpressLoader = new NativeExpressLoader(listener);
        nativeExpressLoader.loadAd(buildExpressSlotWithCount(codeId, count, expW), position);
    }

    /**
     * Same checks and slot as loadNativeExpress, but the request goes through
     * loadInteractionExpressAd.
     */
    public void loadInteractionExpress(String position, String codeId, int count, float expW, BaseAdListener listener) {
        if (TextUtils.isEmpty(APP_ID)) {
            if (null != listener)
                listener.onAdError(0, "APP_ID为空");
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onAdError(4, "无效ID");
            }
            return;
        }
        InteractionExpressLoader nativeExpressLoader = new InteractionExpressLoader(listener);
        nativeExpressLoader.loadAd(buildExpressSlotWithCount(codeId, count, expW), position);
    }

    /**
     * Banner requests ignore any count and always ask for one ad, with an expected height of 0.
     */
    public void loadBannerExpress(String position, String codeId, float expW, BaseAdListener listener) {
        if (TextUtils.isEmpty(APP_ID)) {
            if (null != listener)
                listener.onAdError(0, "APP_ID为空");
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onAdError(4, "无效ID");
            }
            return;
        }
        BannerLoader bannerLoader = new BannerLoader(listener);
        bannerLoader.loadAd(buildExpressSlot(codeId, expW, 0), position);
    }

    /**
     * With no listener this reuses rewardListener from an earlier call, and it only loads when no
     * reward video is cached yet.
     */
    public void loadRewardVideo(final String position, final String codeId, final String rewardName) {
        loadRewardVideoWithListener(position, codeId, rewardName, null);
    }

    /**
     * Passes no listener, so the load starts only when no full-screen video is cached, and
     * callbacks go to whatever fullScreenListener already holds.
     */
    public void loadFullScreenVideo(Activity activity, final String position, final String codeId, final String rewardName) {
        loadFullScreenVideoWithListener(activity, position, codeId, rewardName, null);
    }

    /**
     * Loads a full-screen video, caches it in fullScreenVideoAd and forwards SDK events to
     * fullScreenListener; showFullScreenVideo plays it later.
     */
    public void loadFullScreenVideoWithListener(Activity activity, final String position, final String codeId, final String rewardName, RewardVideoAdListener listener) {
        // The APP_ID check only reports to the passed listener; a listener stored from an earlier
        // call is not told.
        if (TextUtils.isEmpty(APP_ID)) {
            if (null != listener)
                listener.onAdError(0, "APP_ID为空");
            return;
        }
        // A null argument keeps the previous listener, so a preload without a listener still
        // reports to the caller that set one before.
        if (null != listener) {
            this.fullScreenListener = listener;
        }
        // The invalid-id error goes to the stored listener, which may belong to an earlier caller
        // when listener was null.
        if (TextUtils.isEmpty(codeId)) {
            if (null != fullScreenListener)
                fullScreenListener.onAdError(4, "无效ID");
            return;
        }
        // A null or empty rewardName becomes an empty string for the slot.
        String reward = !TextUtils.isEmpty(rewardName) ? rewardName : "";
        // Loads when the caller passed a listener or nothing is cached. Example: after a
        // successful preload, loadFullScreenVideo(activity, p, id, name) does nothing, while the
        // same call with a listener loads again and replaces the cached ad.
        if (listener != null || fullScreenVideoAd == null) {
            // A non-null activity gets its own TTAdNative; a null one falls back to the shared
            // application-context instance.
            TTAdNative ttAdNative = createAdNative(activity);
            ttAdNative.loadFullScreenVideoAd(buildFullScreenSlot(codeId, reward), new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    AdReporter.getInstance().reportLoadFailure("1", position, "5", codeId, code + "", message);
                    if (null != getFullScreenListener(TtAdManager.this))
                        getFullScreenListener(TtAdManager.this).onAdError(code, message);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // A null ad is reported as error 0 and is never cached, so hasFullScreenVideo
                    // keeps its previous value.
                    if (null == ttFullScreenVideoAd) {
                        if (null != getFullScreenListener(TtAdManager.this))
                            getFullScreenListener(TtAdManager.this).onAdError(0, "无内容");
                        return;
                    }
                    // The listener hears of the ad before it is stored, so inside
                    // onFullScreenVideoLoaded hasFullScreenVideo and showFullScreenVideo still see
                    // the earlier cached value.
                    if (null != getFullScreenListener(TtAdManager.this))
                        getFullScreenListener(TtAdManager.this).onFullScreenVideoLoaded(ttFullScreenVideoAd);
                    // Stores the ad and then reads it back from the field to attach the
                    // interaction listener; both happen in this callback, before any show.
                    setFullScreenVideoAd(TtAdManager.this, ttFullScreenVideoAd);
                    getFullScreenVideoAd(TtAdManager.this).setShowDownLoadBar(true);
                    getFullScreenVideoAd(TtAdManager.this).setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            AdReporter.getInstance().reportShown("1", position, "5", codeId);
                            if (null != getFullScreenListener(TtAdManager.this))
                                getFullScreenListener(TtAdManager.this).onAdShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            if (null != getFullScreenListener(TtAdManager.this))
                                getFullScreenListener(TtAdManager.this).onAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            if (null != getFullScreenListener(TtAdManager.this))
                                getFullScreenListener(TtAdManager.this).onRewardVideoComplete();
                        }

                        @Override
                        public void onSkippedVideo() {
                            if (null != getFullScreenListener(TtAdManager.this))
                                getFullScreenListener(TtAdManager.this).onSkippedVideo();
                        }
                    });
                    // Load success is reported only after the interaction listener is attached,
                    // and never for a null ad.
                    AdReporter.getInstance().reportLoadSuccess("1", position, "5", codeId);
                }

                @Override
                public void onFullScreenVideoCached() {
                    if (null != getFullScreenListener(TtAdManager.this))
                        getFullScreenListener(TtAdManager.this).onRewardVideoCached();
                }
            });
        }
    }

    /**
     * Plays the cached reward video only when both the ad and a non-finishing activity are
     * present; otherwise it returns silently. The cached ad is not cleared here.
     */
    public void showRewardVideo(Activity activity) {
        if (rewardVideoAd != null && null != activity && !activity.isFinishing()) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    public boolean hasRewardVideo() {
        return rewardVideoAd != null;
    }


    /**
     * Same guard as showRewardVideo; a missing ad or a finishing activity means nothing is shown
     * and no callback fires.
     */
    public void showFullScreenVideo(Activity activity) {
        if (fullScreenVideoAd != null && null != activity && !activity.isFinishing()) {
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    public boolean hasFullScreenVideo() {
        return fullScreenVideoAd != null;
    }


    /**
     * Loads a reward video through the shared application-context TTAdNative, caches it in
     * rewardVideoAd and forwards events to rewardListener.
     */
    public void loadRewardVideoWithListener(final String position, final String codeId, final String rewardName, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(APP_ID)) {
            if (null != listener)
                listener.onAdError(0, "APP_ID为空");
            return;
        }
        if (null != listener) {
            this.rewardListener = listener;
        }
        if (TextUtils.isEmpty(codeId)) {
            if (null != rewardListener) rewardListener.onAdError(4, "无效ID");
            return;
        }

        String reward = !TextUtils.isEmpty(rewardName) ? rewardName : "";
        // As with the full-screen path, a cached ad blocks a listener-less reload; passing a
        // listener always forces a new request.
        if (listener != null || rewardVideoAd == null) {
            TTAdNative ttAdNative = getAdNative();
            ttAdNative.loadRewardVideoAd(buildRewardSlot(codeId, reward), new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Failures are reported twice: once to reportRewardLoadError with the application
                    // context and once to reportLoadFailure, before the listener is told.
                    AdReporter.getInstance().reportRewardLoadError(BookApplication.getInstance().getApplicationContext(), codeId, code, message,position);
                    AdReporter.getInstance().reportLoadFailure("1", position, "4", codeId, code + "", message);
                    if (null != getRewardListener(TtAdManager.this))
                        getRewardListener(TtAdManager.this).onAdError(code, message);
                }


                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    // Unlike the full-screen path there is no null check, so a null ad reaches the
                    // listener and is then stored, and the next line would dereference that null
                    // value.
                    if (null != getRewardListener(TtAdManager.this))
                        getRewardListener(TtAdManager.this).onRewardVideoLoaded(ttRewardVideoAd);
                    setRewardVideoAd(TtAdManager.this, ttRewardVideoAd);
                    getRewardVideoAd(TtAdManager.this).setShowDownLoadBar(true);
                    getRewardVideoAd(TtAdManager.this).setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {

                            if (null != getRewardListener(TtAdManager.this))
                                getRewardListener(TtAdManager.this).onAdShow();
                            AdReporter.getInstance().reportShown("1", position, "4", codeId);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            if (null != getRewardListener(TtAdManager.this))
                                getRewardListener(TtAdManager.this).onAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            if (null != getRewardListener(TtAdManager.this))
                                getRewardListener(TtAdManager.this).onRewardVideoComplete();
                        }

                        // A playback error is reported as a render error with "300" and reaches
                        // the listener as onAdError code 1, not as a separate callback.
                        @Override
                        public void onVideoError() {

                            AdReporter.getInstance().reportRenderFailed("1", position, "4", codeId, "300", "渲染失败");
                            if (null != getRewardListener(TtAdManager.this))
                                getRewardListener(TtAdManager.this).onAdError(1, "重试中");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                                   String rewardName) {
                            if (null != getRewardListener(TtAdManager.this))
                                getRewardListener(TtAdManager.this).onRewardVerified(rewardVerify, rewardAmount, rewardName);
                        }

                        // A skipped reward video reaches the listener as onAdError with code 2,
                        // while the full-screen path calls onSkippedVideo instead.
                        @Override
                        public void onSkippedVideo() {
                            if (null != getRewardListener(TtAdManager.this))
                                getRewardListener(TtAdManager.this).onAdError(2, "被跳过");

                        }
                    });
                    AdReporter.getInstance().reportLoadSuccess("1", position, "4", codeId);
                }

                @Override
                public void onRewardVideoCached() {
                    if (null != getRewardListener(TtAdManager.this))
                        getRewardListener(TtAdManager.this).onRewardVideoCached();

                }
            });
        }

    }

    /**
     * With a container the splash view is placed in it at once; with a null container the ad is
     * only preloaded into splashAd for later use through getSplashAd.
     */
    public void loadSplash(final String position, final String codeId, final ViewGroup container, SplashAdListener listener) {
        if (TextUtils.isEmpty(APP_ID)) {
            if (null != listener)
                listener.onAdError(0, "APP_ID为空");
            return;
        }
        if (null != listener) {
            this.splashListener = listener;
        }
        // The invalid-id error goes to the stored splash listener, which may come from an earlier
        // call when listener was null.
        if (TextUtils.isEmpty(codeId)) {
            if (null != splashListener) splashListener.onAdError(4, "无效ID");
            return;
        }
        // A load starts when a container is given or no splash is cached; a preload call with a
        // null container while one is cached does nothing.
        if (container != null || splashAd == null) {
            TTAdNative ttAdNative = getAdNative();
            // The splash slot is built by buildRewardSlot with reward name "splash", so it gets
            // the same image size, user id and orientation as reward videos.
            ttAdNative.loadSplashAd(buildRewardSlot(codeId, "splash"), new TTAdNative.SplashAdListener() {
                @Override
                @MainThread
                public void onError(int code, String message) {
                    AdReporter.getInstance().reportLoadFailure("1", position, "6", codeId, code + "", message);
                    if (null!=getSplashListener(TtAdManager.this))
                        getSplashListener(TtAdManager.this).onAdError(code, message);
                }

                // An SDK timeout is reported with "300" and reaches the listener as error code 3.
                @Override
                @MainThread
                public void onTimeout() {
                    AdReporter.getInstance().reportLoadFailure("1", position, "6", codeId, "300", "加载广告超时");
                    if (null!=getSplashListener(TtAdManager.this))
                        getSplashListener(TtAdManager.this).onAdError(3, "超时");
                }

                @Override
                @MainThread
                public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                    if (ttSplashAd == null) {
                        if (null!=getSplashListener(TtAdManager.this))
                            getSplashListener(TtAdManager.this).onAdError(7, "无效");
                        return;
                    }
                    // SDK countdown is turned off for every splash ad, including preloaded ones.
                    ttSplashAd.setNotAllowSdkCountdown();
                    // Preloading stops here: no listener callback, no interaction listener and no
                    // load-success report.
                    if (container == null) {
                        setSplashAd(TtAdManager.this, ttSplashAd);
                        return;
                    }
                    // Without a listener, or when the listener says its activity is finishing, the
                    // view is never attached; error 6 is sent only when a listener exists.
                    if (null==getSplashListener(TtAdManager.this)||getSplashListener(TtAdManager.this).activityIsFinishing()) {
                        if (null!=getSplashListener(TtAdManager.this))
                            getSplashListener(TtAdManager.this).onAdError(6, "失败");
                        return;
                    }

                    // Clears the container first so repeated loads into the same container never
                    // stack splash views.
                    container.removeAllViews();

                    //把SplashView 添加到ViewGroup中
                    container.addView(ttSplashAd.getSplashView());
                    if (null!=getSplashListener(TtAdManager.this))
                        getSplashListener(TtAdManager.this).onSplashAdLoad();
                    //设置SplashView的交互监听器
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (null!=getSplashListener(TtAdManager.this))
                                getSplashListener(TtAdManager.this).onAdClicked(view);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdReporter.getInstance().reportShown("1", position, "6", codeId);
                            if (null!=getSplashListener(TtAdManager.this))
                                getSplashListener(TtAdManager.this).onAdShow(view);
                        }

                        @Override
                        public void onAdSkip() {
                            if (null!=getSplashListener(TtAdManager.this))
                                getSplashListener(TtAdManager.this).onAdSkip();
                        }

                        @Override
                        public void onAdTimeOver() {
                            if (null!=getSplashListener(TtAdManager.this))
                                getSplashListener(TtAdManager.this).onAdTimeOver();
                        }
                    });
                    // Load success for a shown splash is reported after the view is attached and
                    // the interaction listener is set.
                    AdReporter.getInstance().reportLoadSuccess("1", position, "6", codeId);
                }
            }, timeout);
        }

    }

    /**
     * Loads banner template ads for one request, renders every returned ad and passes the list to
     * its own listener.
     */
    public class BannerLoader {
        public BaseAdListener listener;

        public BannerLoader(BaseAdListener listener) {
            this.listener = listener;
        }

        public void loadAd(AdSlot adSlot, final String position) {

            getAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String message) {
                    AdReporter.getInstance().reportLoadFailure("1", position, "3", adSlot.getCodeId(), i + "", message);
                    // Load errors go to this loader's listener only; the manager's fields are not
                    // touched.
                    if (null != listener) listener.onAdError(i, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list is reported as error 0 with no load-success report.
                    if (null == list || list.size() == 0) {
                        if (listener != null) listener.onAdError(0, "无内容");
                        return;
                    }
                    // Success is reported before rendering, so it is logged even if rendering
                    // later fails.
                    AdReporter.getInstance().reportLoadSuccess("1", position, "3", adSlot.getCodeId());
                    // Each ad gets its own renderer carrying the position, the slot's code id and
                    // the loader's code, so render results are attributed per ad.
                    for (TTNativeExpressAd ad : list) {
                        ExpressAdRenderer renderer = new ExpressAdRenderer();
                        renderer.withPosition(position);
                        renderer.withType("3");
                        renderer.withCode(adSlot.getCodeId());
                        renderer.renderAd(ad);
                    }
                    // With a listener the whole list is handed over and nothing is cached; without
                    // one only the first ad is kept in expressAd and the rest are rendered but not
                    // held by the manager.
                    if (null != listener) {
                        listener.onNativeAdsLoaded(list);
                    } else {
                        setExpressAd(TtAdManager.this, list.get(0));
                    }
                }
            });
        }
    }

    /**
     * Same flow as BannerLoader but through loadNativeExpressAd and with code "1"; it writes
     * expressAd directly instead of through setExpressAd.
     */
    public class NativeExpressLoader {
        public final BaseAdListener listener;

        public NativeExpressLoader(BaseAdListener listener) {
            this.listener = listener;
        }

        public void loadAd(AdSlot adSlot, final String position) {

            getAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String message) {
                    AdReporter.getInstance().reportLoadFailure("1", position, "1", adSlot.getCodeId(), i + "", message);
                    if (null != listener) listener.onAdError(i, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (null == list || list.size() == 0) {
                        if (listener != null) listener.onAdError(0, "无内容");
                        return;
                    }
                    AdReporter.getInstance().reportLoadSuccess("1", position, "1", adSlot.getCodeId());
                    for (TTNativeExpressAd ad : list) {
                        ExpressAdRenderer renderer = new ExpressAdRenderer();
                        renderer.withPosition(position);
                        renderer.withType("1");
                        renderer.withCode(adSlot.getCodeId());
                        renderer.renderAd(ad);
                    }
                    if (null != listener) {
                        listener.onNativeAdsLoaded(list);
                    } else {
                        TtAdManager.this.expressAd = list.get(0);
                    }
                }
            });
        }
    }

    /**
     * Same flow as NativeExpressLoader but through loadInteractionExpressAd and with code "2".
     */
    public class InteractionExpressLoader {
        public final BaseAdListener listener;

        public InteractionExpressLoader(BaseAdListener listener) {
            this.listener = listener;
        }

        public void loadAd(AdSlot adSlot, final String position) {
            getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String message) {
                    AdReporter.getInstance().reportLoadFailure("1", position, "2", adSlot.getCodeId(), i + "", message);
                    if (null != listener) listener.onAdError(i, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (null == list || list.size() == 0) {
                        if (listener != null) listener.onAdError(0, "无内容");
                        return;
                    }
                    AdReporter.getInstance().reportLoadSuccess("1", position, "2", adSlot.getCodeId());
                    for (TTNativeExpressAd ad : list) {
                        ExpressAdRenderer renderer = new ExpressAdRenderer();
                        renderer.withPosition(position);
                        renderer.withType("2");
                        renderer.withCode(adSlot.getCodeId());
                        renderer.renderAd(ad);
                    }
                    if (null != listener) {
                        listener.onNativeAdsLoaded(list);
                    }

                    else {
                        TtAdManager.this.expressAd = list.get(0);
                    }
                }
            });
        }
    }

    /**
     * Slot for reward videos and splash ads: one ad, deep links allowed, a fixed reward amount of
     * 3 and the current user id from UserManager.
     */
    public final AdSlot buildRewardSlot(String codeId, String rewardName) {
        // Image height is screen height minus dpToPx(106). Example: if dpToPx(106) returns 318, a
        // 1080×2340 screen gives 1080×2022.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight() - ScreenUtils.getInstance().dpToPx(106.0F))
                .setRewardName(rewardName)  //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(UserManager.getInstance().getUserId())//用户id
                .setOrientation(1)
                .build();
        return adSlot;
    }

    /**
     * Single template ad of the given width and height with a fixed 640×320 image size; the banner
     * path passes height 0.
     */
    public final AdSlot buildExpressSlot(String codeId, float width, float height) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)

                .setExpressViewAcceptedSize(width, height)//期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
    }

    /**
     * Like buildExpressSlot but with a caller-chosen ad count and a fixed height of 0; count is
     * passed to the SDK as given, with no range check here.
     */
    public final AdSlot buildExpressSlotWithCount(String codeId, int count, float width) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(width, 0)//期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
    }

    /**
     * Full-screen slot uses the whole screen size as the image size and a fixed reward amount of
     * 200; unlike buildRewardSlot it sets no ad count.
     */
    public final AdSlot buildFullScreenSlot(String codeId, String rewardName) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight())
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(200)  //奖励的数量
                .setOrientation(1)
                .setUserID(UserManager.getInstance().getUserId())//用户id
                .build();
    }

    /**
     * The SDK app id and app name come from the ConfigSdk built by AppHelper, not from APP_ID, and
     * network traffic goes through OkHttpStack.
     */
    public final TTAdConfig buildAdConfig() {
        ConfigSdk sdk = AppHelper.getInstance().createConfigSdk();

        return new TTAdConfig.Builder()
                .appId(sdk.getByte_app_id())
                .useTextureView(false)
                .appName(sdk.getByte_app_name())
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .httpStack(new OkHttpStack())//自定义网络库
                .build();
    }

    /**
     * TTAdSdk.init runs only when APP_ID is not empty, but initialized becomes true in both cases,
     * so a later call through getAdManager never tries again.
     */
    public void initSdk(Context context) {
        if (!TextUtils.isEmpty(APP_ID))
            TTAdSdk.init(context, buildAdConfig());
        this.initialized = true;
    }

    /**
     * Initialises lazily with the application context the first time any path needs the manager,
     * so callers need not call initSdk first.
     */
    public TTAdManager getAdManager() {
        if (!initialized) initSdk(BookApplication.getInstance().getContext());
        return TTAdSdk.getAdManager();
    }

    /**
     * Creates one TTAdNative on the application context and caches it in the static adNative;
     * later calls reuse it even after the instance changes.
     */
    @Deprecated
    public TTAdNative getAdNative() {
        if (adNative == null) adNative = getAdManager().createAdNative(BookApplication.getInstance().getContext());
        return adNative;
    }

    /**
     * Each call with an activity creates a new, uncached TTAdNative tied to that activity; a null
     * activity falls back to the shared cached instance.
     */
    public TTAdNative createAdNative(Activity activity) {
        return null == activity ? getAdNative() : getAdManager().createAdNative(activity);
    }

    /**
     * Static, so it outlives and is shared by every TtAdManager instance.
     */
    public static TTAdNative adNative;


    /**
     * These static accessors let the anonymous SDK callbacks read and write the manager's fields
     * at the moment an event fires. For example, load with listener A, then call
     * setRewardListener(B) before the load finishes: B, not A, gets onRewardVideoLoaded.
     */
    public static RewardVideoAdListener getRewardListener(TtAdManager adSdkManager) {
        return adSdkManager.rewardListener;
    }

    public static TTRewardVideoAd getRewardVideoAd(TtAdManager adSdkManager) {
        return adSdkManager.rewardVideoAd;
    }


    /**
     * Writes the field and returns the stored value, so a caller can chain on the ad it just
     * cached.
     */
    public static TTRewardVideoAd setRewardVideoAd(TtAdManager adSdkManager, TTRewardVideoAd rewardVideoAd) {
        adSdkManager.rewardVideoAd = rewardVideoAd;
        return adSdkManager.rewardVideoAd;
    }

    public static SplashAdListener getSplashListener(TtAdManager adSdkManager) {
        return adSdkManager.splashListener;
    }

    public static TTFullScreenVideoAd getFullScreenVideoAd(TtAdManager adSdkManager) {
        return adSdkManager.fullScreenVideoAd;
    }

    public static TTFullScreenVideoAd setFullScreenVideoAd(TtAdManager adSdkManager, TTFullScreenVideoAd fullScreenVideoAd) {
        adSdkManager.fullScreenVideoAd = fullScreenVideoAd;
        return adSdkManager.fullScreenVideoAd;
    }

    public static TTSplashAd setSplashAd(TtAdManager adSdkManager, TTSplashAd splashAd) {
        adSdkManager.splashAd = splashAd;
        return adSdkManager.splashAd;
    }

    public static TTNativeExpressAd setExpressAd(TtAdManager adSdkManager, TTNativeExpressAd expressAd) {
        adSdkManager.expressAd = expressAd;
        return adSdkManager.expressAd;
    }

    public static RewardVideoAdListener getFullScreenListener(TtAdManager adSdkManager) {
        return adSdkManager.fullScreenListener;
    }
}
