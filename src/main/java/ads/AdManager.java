/*
 * Wraps the com.qq.e ad SDK in one shared manager that initializes it and requests splash, native
 * template, banner and rewarded video ads. It forwards SDK callbacks to the app's listener
 * interfaces and reports load, show and failure events to AdReporter. Splash and reward state sits
 * in singleton fields, so the latest listener set receives every event of that kind, including
 * events from ads requested earlier. Native and banner requests create a fresh helper per call,
 * and each helper holds its own listener. A rewarded video is loaded before showRewardVideo plays
 * it; closing or failing clears the held ad so a new load can start.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ads.callback.BannerAdListener;
import app.ads.callback.NativeExpressAdListener;
import app.ads.callback.RewardVideoAdListener;
import app.ads.callback.SplashAdListener;
import app.util.helper.ScreenUtils;

import com.io.faceapp.BookApplication;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class AdManager {
    /**
     * Created lazily by getInstance. The setters return this field rather than this, so chained
     * calls reach the same object only when the manager was obtained through getInstance.
     */
    public static volatile AdManager instance;
    public String appId;
    /**
     * Holds the ad fetched by loadSplashAd. While it is non-null, further loadSplashAd calls do
     * nothing, until onADDismissed or onNoAD sets it back to null.
     */
    public SplashAD splashAD;//开屏广告
    /**
     * Non-null from the moment loadRewardVideoWithListener creates the ad, before it has loaded,
     * until the ad closes, reports an error or reset runs. hasRewardVideo and showRewardVideo both
     * test only this reference.
     */
    public RewardVideoAD rewardVideoAD;//激励视频
    /**
     * Shared by every reward callback. It is replaced whenever a non-null listener is passed to a
     * load call, and cleared by reset.
     */
    public RewardVideoAdListener rewardListener;
    /**
     * Shared by both splash paths. A listener passed to showSplashAdInView overwrites it, so the
     * replacement also receives events from an ad fetched earlier by loadSplashAd.
     */
    public SplashAdListener splashListener;
    /**
     * Passed to each SplashAD constructor when the ad is created, so a change affects only ads
     * created after it.
     */
    public int timeoutMs = 3000;//开屏广告超时时间

    /**
     * The class lock is taken on every call, so two threads racing on the first call still create
     * only one manager.
     */
    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(Context applicationContext) {
        if (TextUtils.isEmpty("")) {
            return;
        }
        initSdk(applicationContext, "");
    }

    /**
     * Stores the ID, sets channel 999 and then hands the application context and ID to the SDK
     * manager. The SDK is initialized here, before the ad classes below are used.
     */
    public void initSdk(Context applicationContext, String appID) {

        setAppId(appID);
        // 多渠道需求配置信息
        GlobalSetting.setChannel(999);

        //初始化广告SDK
        GDTADManager.getInstance().initWith(applicationContext, appID);
    }

    /**
     * 设置开屏页面监听广告时间监听器
     *
     * @return 管理者
     */
    public AdManager setSplashListener(SplashAdListener listener) {
        // Returns the shared instance for chaining, not necessarily this object.
        this.splashListener = listener;
        return instance;
    }

    public AdManager setAppId(String appId) {
        this.appId = appId;
        return instance;
    }

    /**
     * Fetches a splash ad without displaying it. Success is signalled through onSplashAdLoad, and
     * the fetched SDK object stays in splashAD for the caller to obtain through getSplashAD.
     */
    public void loadSplashAd(Context context, final String splashPosID) {
        if (TextUtils.isEmpty("")) {
            return;
        }
        // An empty position ID ends the call with error code 4 and sends no request.
        if (TextUtils.isEmpty(splashPosID)) {
            if (splashListener != null) {
                splashListener.onAdError(4, "\u65e0\u6548ID");
            }
            return;
        }

        // A fetch already pending or completed blocks a duplicate request, and nothing is reported
        // to the listener in that case.
        if (splashAD != null) {
            return;
        }
        // 创建开屏广告，只拉取广告不展示
        splashAD = new SplashAD(context, splashPosID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Clearing the field lets the next loadSplashAd call fetch a fresh ad.
                splashAD = null;
                if (splashListener != null) {
                    splashListener.onAdTimeOver();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                splashAD = null;
                // The numeric error code is turned into text by concatenation, so code 5004 is
                // reported as "5004".
                AdReporter.getInstance().reportLoadFailure("3", "9", "6", splashPosID, "" + error.getErrorCode(), error.getErrorMsg()
                );
                if (splashListener != null) {
                    splashListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(long expireTime) {
                if (splashListener != null) {
                    splashListener.onSplashAdLoad();
                }
            }

            @Override
            public void onADPresent() {
                //圖成功展示
                AdReporter.getInstance().reportShown("3", "9", "6", splashPosID);
                if (splashListener != null) {
                    splashListener.onAdShow(null);
                }

            }

            @Override
            public void onADClicked() {
                if (splashListener != null) {
                    splashListener.onAdClicked(null);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                // On this path load success is reported at exposure, while the show event is
                // reported earlier, in onADPresent.
                AdReporter.getInstance().reportLoadSuccess("3", "9", "6", splashPosID);
            }
        }, timeoutMs);
        // Fetching only means onADPresent and onADExposure fire later, when the caller shows the
        // ad it got through getSplashAD.
        splashAD.fetchAdOnly();//只加載廣告
    }

    public SplashAD getSplashAD() {
        return splashAD;
    }

    /**
     * 显示开屏广告
     *
     * @param eventID_ad_front 事件ID
     * @param ctx            上下文
     * @param splashposID    posiD
     * @param decorViewGroup 广告容器，为null时只预加载
     * @param listener       开屏广告监听器
     */
    public void showSplashAd(String eventID_ad_front, Activity ctx, String splashposID, final ViewGroup decorViewGroup, SplashAdListener listener) {
        // Delegates with no header view.
        showSplashAdInView(eventID_ad_front, null, ctx, splashposID, decorViewGroup, listener);
    }


    public void showSplashAdInView(String eventID_ad_front, View adHeaderView, Activity ctx, String splashposID, final ViewGroup decorViewGroup, SplashAdListener listener) {
        if (TextUtils.isEmpty("")) {
            if (listener != null) {
                listener.onAdError(0, "APP_ID\u4e3a\u7a7a");
            }
            return;
        }
        // A null listener keeps whatever splash listener was set before.
        if (listener != null) {
            this.splashListener = listener;
        }
        // An empty position ID reports error code 4 to the shared listener and creates no ad.
        if (TextUtils.isEmpty(splashposID)) {
            if (splashListener != null) {
                splashListener.onAdError(4, "\u65e0\u6548ID");
            }
            return;
        }

        // This local variable shadows the field, so this ad is never stored in splashAD and the
        // duplicate guard in loadSplashAd is unaffected by it.
        SplashAD splashAD = new SplashAD(ctx, adHeaderView, splashposID, new SplashADListener() {

            @Override
            public void onADClicked() {
                if (splashListener != null) {
                    splashListener.onAdClicked(null);
                }
            }

            @Override
            public void onADDismissed() {
                if (splashListener != null) {
                    splashListener.onAdTimeOver();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (splashListener != null) {
                    splashListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                // onAdShow also fires from onADExposure, so one display can reach the listener
                // twice.
                if (splashListener != null) {
                    splashListener.onAdShow(null);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Passes the SDK countdown in milliseconds straight through to the listener.
                if (splashListener != null) {
                    splashListener.onADTick(millisUntilFinished);
                }
            }

            @Override
            public void onADExposure() {
                AdReporter.getInstance().reportShown("3", eventID_ad_front, "6", splashposID);
                if (splashListener != null) {
                    splashListener.onAdShow(null);
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Load success is reported here, at load time, unlike the fetch-only path, which
                // reports it at exposure.
                AdReporter.getInstance().reportLoadSuccess("3", eventID_ad_front, "6", splashposID);
            }

        }, timeoutMs);
        // With a container the ad is fetched and shown in it; preLoad runs whether or not a
        // container was given.
        if (decorViewGroup != null) {
            splashAD.fetchAndShowIn(decorViewGroup);
        }
        splashAD.preLoad();
    }


    /**
     * 按屏幕宽度加载原生模板广告
     */
    public void loadNativeExpressDefault(Activity context, String promotionPositionID, String eventID_ad_front, int ad_total_count, NativeExpressAdListener listener) {
        // Uses the full screen width in dp as the ad width.
        loadNativeExpress(context, promotionPositionID, eventID_ad_front, ad_total_count, ScreenUtils.getInstance().getScreenWidthDp(), listener);
    }

    /**
     * 加载原生模板广告单广告加载
     */
    public void loadNativeExpressSingle(Activity context, String promotionPositionID, String eventID_ad_front, NativeExpressAdListener listener) {
        // Requests exactly one ad at screen width.
        loadNativeExpressDefault(context, promotionPositionID, eventID_ad_front, 1, listener);
    }

    /**
     * 加载原生模板广告
     */
    public void loadNativeExpress(Activity context, String promotionPositionID, String eventID_ad_front, int ad_total_count, float adWidth, NativeExpressAdListener listener) {
        if (TextUtils.isEmpty("")) {
            if (listener != null) {
                listener.onAdError(0, "APP_ID\u4e3a\u7a7a");
            }
            return;
        }
        // An empty position ID reports error code 4 and no helper is created.
        if (TextUtils.isEmpty(promotionPositionID)) {
            if (listener != null) {
                listener.onAdError(4, "\u65e0\u6548ID");
            }
            return;
        }
        // A new helper is created for each request so that concurrent requests keep separate
        // listeners.
        new NativeAdHelper().loadAd(context, promotionPositionID, eventID_ad_front, ad_total_count, adWidth, listener);
    }

    // 原生模板广告加载器
    public class NativeAdHelper {
        /**
         * Receives every callback of this helper's single request.
         */
        public NativeExpressAdListener listener;

        /**
         * 创建原生模板广告，并请求广告
         *
         * @param promotionPositionID 推广位置ID
         * @param eventID_ad_front    事件ID
         * @param dp                  广告宽度
         * @param listener            广告监听器
         */
        public void loadAd(Activity context, String promotionPositionID, String eventID_ad_front, int ad_total_count, float dp, NativeExpressAdListener listener) {
            // A null listener leaves the field null, so callbacks for this request reach no one
            // apart from the reports sent to AdReporter.
            if (listener != null) {
                this.listener = listener;
            }
            // The requested width is converted from dp to px, and height is left to the SDK with
            // AUTO_HEIGHT.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(ScreenUtils.getInstance().dpToPx(dp), ADSize.AUTO_HEIGHT), promotionPositionID, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (NativeAdHelper.this.listener != null) {
                        NativeAdHelper.this.listener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (list == null) {
                        if (splashListener != null) {
                            splashListener.onAdError(7, "\u4e3a\u7a7a");
                        }
                        return;
                    }
                    // Load success is reported before the views are handed over. The listener then
                    // gets render results per view through onRenderSuccess or onRenderFail.
                    AdReporter.getInstance().reportLoadSuccess("3", eventID_ad_front, "1", promotionPositionID);
                    if (NativeAdHelper.this.listener != null)
                        NativeAdHelper.this.listener.onExpressAdsLoaded(list);


                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // A render failure is reported with code "0" and the same message that the
                    // listener receives.
                    AdReporter.getInstance().reportRenderFailed("3", eventID_ad_front, "1", promotionPositionID, "0", "\u6e32\u67d3\u5931\u8d25");
                    if (NativeAdHelper.this.listener != null) {
                        NativeAdHelper.this.listener.onAdRenderFailed(nativeExpressADView.getRootView(), "\u6e32\u67d3\u5931\u8d25", 0);
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    // Rendered size is converted back from px to dp before it reaches the
                    // listener.
                    if (NativeAdHelper.this.listener != null)
                        NativeAdHelper.this.listener.onAdRendered(nativeExpressADView.getRootView(), ScreenUtils.getInstance().pxToDp(nativeExpressADView.getWidth())
                                , ScreenUtils.getInstance().pxToDp(nativeExpressADView.getHeight()));
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    AdReporter.getInstance().reportShown("3", eventID_ad_front, "1", promotionPositionID);
                    if (NativeAdHelper.this.listener != null)
                        NativeAdHelper.this.listener.onAdViewShown(nativeExpressADView.getRootView());
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    if (NativeAdHelper.this.listener != null)
                        NativeAdHelper.this.listener.onAdViewClicked(nativeExpressADView.getRootView());
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    if (NativeAdHelper.this.listener != null)
                        NativeAdHelper.this.listener.onAdViewClosed(nativeExpressADView.getRootView());
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }
            });
            // 设置本次拉取的视频广告，从用户角度看到的视频播放策略
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) //只有在WIFI下自动播放
                    .setAutoPlayMuted(true)  // 设置自动播放时静音
                    .build());

            // 设置视频播放的方案
            nativeExpressAD.setVideoPlayPolicy(1);

            // The count passed in is the number of ads requested. From loadNativeExpressSingle it
            // is 1.
            nativeExpressAD.loadAD(ad_total_count);
        }
    }


    /**
     * 加载横幅广告
     * @param context      activity
     * @param bannerUnitId id
     * @param eventID_ad_front 事件ID
     * @param listener    广告监听器
     */
    public void loadBanner(Activity context, String bannerUnitId, String eventID_ad_front, BannerAdListener listener) {
        // Results go only through the listener, so without one the call returns before any
        // request.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty("")) {
            if (listener != null) {
                listener.onAdError(0, "APP_ID\u4e3a\u7a7a");
            }
            return;
        }
        if (TextUtils.isEmpty(bannerUnitId)) {
            if (listener != null) {
                listener.onAdError(4, "\u65e0\u6548ID");
            }
            return;
        }
        // A new helper per call keeps each banner's listener separate.
        new BannerAdHelper().loadBanner(context, bannerUnitId, eventID_ad_front, listener);
    }

    public class BannerAdHelper {
        public BannerAdListener bannerListener;

        public BannerAdHelper() {
        }

        /**
         * 获得一个Banner广告的实例，并请求广告
         * @param context      activity
         * @param bannerUnitId id
         * @param eventID_ad_front 事件ID
         * @param listener    广告监听器
         */
        public void loadBanner(Activity context, String bannerUnitId, String eventID_ad_front, BannerAdListener listener) {
            // The listener passed in is always non-null here, because loadBanner in the outer
            // class returned early otherwise.
            this.bannerListener = listener;
            // The SDK callbacks below arrive later, routed to the listener stored in this helper.
            final UnifiedBannerView bv = new UnifiedBannerView(context, bannerUnitId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    if (bannerListener != null)
                        bannerListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    /*上报广告请求成功*/
                    AdReporter.getInstance().reportLoadSuccess("3", eventID_ad_front, "3", bannerUnitId);
                    if (bannerListener != null)
                        bannerListener.onBannerClicked(null, 0, 0);
                }

                @Override
                public void onADExposure() {
                    /*上报广告展示成功*/
                    AdReporter.getInstance().reportShown("3", eventID_ad_front, "3", bannerUnitId);
                    if (bannerListener != null) {
                        bannerListener.onAdViewShown(null);
                    }
                }

                @Override
                public void onADClosed() {
                    if (bannerListener != null)
                        bannerListener.onBannerClosed();
                }

                @Override
                public void onADClicked() {
                    if (bannerListener != null)
                        bannerListener.onAdViewClicked(null);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {
                    if (bannerListener != null)
                        bannerListener.onBannerReceived();
                }

                @Override
                public void onADCloseOverlay() {
                    if (bannerListener != null)
                        bannerListener.onBannerClosed();
                }
            });
            // The created view is delivered synchronously, before any SDK callback, so the caller
            // can place it in its layout.
            if (bannerListener != null)
                bannerListener.onBannerLoaded(bv);
        }
    }


    /**
     * Needed before loadRewardVideo, which passes no listener of its own.
     */
    public void setRewardListener(RewardVideoAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }


    /**
     * 显示广告
     */
    public void showRewardVideo() {
        // A non-null reference does not mean the video is ready. The ad is assigned when loading
        // starts, and onRewardVideoCached signals readiness; with no ad at all the listener gets
        // error code 8.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        } else {
            if (rewardListener != null) {
                rewardListener.onAdError(8,
                        "\u65e0\u5185\u5bb9");
            }
        }
    }

    /**
     * 是否已有激励视频广告
     */
    public boolean hasRewardVideo() {
        return rewardVideoAD != null;
    }

    /**
     * Drops both the held ad and the listener, so hasRewardVideo returns false and the next load
     * creates a new ad.
     */
    public void reset() {
        rewardListener = null;
        rewardVideoAD = null;
    }

    public void loadRewardVideo(Context baseActivity, final String rewardPositionId, String customData, String eventID_ad_front) {
        // Without a listener this relies on one set earlier through setRewardListener, and it
        // skips loading when an ad is already held.
        loadRewardVideoWithListener(baseActivity, rewardPositionId, customData, eventID_ad_front, null);
    }

    /**
     * 加载激励视频
     *  @param context        上下文
     * @param rewardPositionId 广告位ID
     * @param customData      发放奖励时回传的数据
     * @param eventID_ad_front 事件ID
     * @param listener        激励视频监听器
     */
    public void loadRewardVideoWithListener(Context context, final String rewardPositionId, String customData, String eventID_ad_front, RewardVideoAdListener listener) {
        //未配置APP_ID
        if (TextUtils.isEmpty("")) {
            if (listener != null) {
                listener.onAdError(0, "APP_ID\u4e3a\u7a7a");
            }
            return;
        }
        // A null listener keeps the current shared reward listener.
        if (listener != null) {
            rewardListener = listener;
        }
        //广告位置
        if (TextUtils.isEmpty(rewardPositionId)) {
            // An empty position ID reports error code 4 and leaves any held ad in place.
            if (rewardListener != null) {
                rewardListener.onAdError(4, "\u65e0\u6548ID");
            }
            return;
        }
        if (TextUtils.isEmpty(customData)) {
            // Normalizes null to an empty string, so onRewardVerified never receives null custom
            // data.
            customData = "";
        }
        //已有广告且未传入监听器时不重复加载
        if (listener == null && hasRewardVideo()) {
            // With a null listener and an ad already held, the call returns without a new request.
            // A call that passes a listener always replaces the held ad with a new one.
            return;
        }
        // Copied into an effectively final local so the anonymous listener can capture it.
        String finalCustomData = customData;
        rewardVideoAD = new RewardVideoAD(context, rewardPositionId, new RewardVideoADListener() {
            /**
             * 广告加载成功，可在此回调后进行广告展示
             */
            @Override
            public void onADLoad() {
                // Only reported to AdReporter; the app listener first hears about the ad through
                // onRewardVideoCached.
                AdReporter.getInstance().reportLoadSuccess("3", eventID_ad_front, "4", rewardPositionId);

            }

            /**
             * 视频素材缓存成功，可在此回调后进行广告展示
             */
            @Override
            public void onVideoCached() {
                if (rewardListener != null) {
                    rewardListener.onRewardVideoCached();
                }
            }

            /**
             *  广告展示时的回调
             */
            @Override
            public void onADShow() {
                AdReporter.getInstance().reportShown("3", eventID_ad_front, "4", rewardPositionId);
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }

            /**
             * 广告曝光时的回调
             */
            @Override
            public void onADExpose() {

            }

            /**
             *  广告曝光后点击广告时的回调
             */
            @Override
            public void onADClick() {
                if (rewardListener != null) {
                    rewardListener.onRewardVideoReady();
                }
            }

            /**
             *  激励视频播放完毕的回调
             */
            @Override
            public void onVideoComplete() {
                if (rewardListener != null) {
                    rewardListener.onRewardVideoComplete();
                }
            }

            /**
             * 激励视频被关闭时的回调
             */
            @Override
            public void onADClose() {
                //清理原有的广告
                rewardVideoAD = null;
                // By this point the held ad has been cleared, so hasRewardVideo is false when the
                // listener runs.
                if (rewardListener != null) {
                    rewardListener.onAdClose();
                }
            }

            /**
             * 广告出错时的回调
             */
            @Override
            public void onError(AdError error) {
                //上报
                AdReporter.getInstance().reportRewardLoadError(BookApplication.getInstance().getApplicationContext(), rewardPositionId, error.getErrorCode(), error.getErrorMsg(),
                        eventID_ad_front);
                //丢弃无效广告
                rewardVideoAD = null;
                // The ad was discarded just before this, so the listener may start a new load
                // straight from this callback.
                if (rewardListener != null) {
                    rewardListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            /**
             * 奖励条件达成时的回调，广告方确认有效展示后回调通知开发者该广告可以给用户发放激励
             */
            @Override
            public void onReward() {
                if (rewardListener != null) {
                    // The reward is always reported as verified, with a fixed amount of 100 and
                    // the custom data captured when loading started.
                    rewardListener.onRewardVerified(true, 100, finalCustomData);
                }
            }
        });
        //加载视频
        rewardVideoAD.loadAD();
    }

}
