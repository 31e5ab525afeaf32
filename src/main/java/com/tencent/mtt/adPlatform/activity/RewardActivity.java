/*
 * Shows a rewarded or full-screen video ad chosen from remote config, launched with the intent
 * extras "type", "scene" and "setScene". handleIntent picks a config by type, the load methods
 * hand a manager the shared adListener, and its loaded callbacks display the ad over this activity
 * while other callbacks set rewarded and clicked. Failures go through handleAdError, which tries a
 * backup config, then one retry config, then shows an error with a close button. While open, it
 * watches app-wide activity creation to capture the ad SDK's own activity as hostActivity, and
 * onDestroy publishes the outcome on AdGate's result subject.
 */
package com.tencent.mtt.adPlatform.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.app.common.ad.listener.RewardAdListener;
import base.app.common.ad.manager.BannerAdManager;
import base.app.common.ad.manager.AdConfigManager;
import base.app.common.ad.manager.SplashAdManager;
import base.app.common.ad.manager.InterstitialAdManager;
import base.app.common.ad.manager.AdSdkInitializer;
import base.app.common.ad.manager.AppConfigManager;
import base.app.common.ad.manager.AdGate;
import base.app.common.ad.manager.AdReportManager;
import base.app.common.util.AppConfigHelper;
import base.app.common.user.LoginManager;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.data.PostConfig;
import com.tencent.mtt.adPlatform.data.Tips;
import com.tencent.mtt.adPlatform.view.LoadingView;
import com.wannuosili.sdk.WNRewardVideoAd;
import com.wannuosili.sdk.ad.video.RewardVideoActivity;

/**
 * 激励视频广告页
 *
 */
public class RewardActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_APP = 2;
    public static final int WINDOW_STYLE_BOOK = 3;

    public LoadingView loadingView;
    /**
     * From the "setScene" extra, defaulting to 0; a popup is possible only when it is above 0.
     */
    public int setSceneId;
    public TextView closeButton;
    /**
     * adSource, adSubType and adCode hold the last config attempted and are copied into the result
     * in onDestroy.
     */
    public String adSource;
    public String adSubType;
    /**
     * Set by onActivityCreated when an ad SDK activity is created; stays null until then, which
     * also rules out the popup.
     */
    public Activity hostActivity;
    public String scene;
    /**
     * Only retryLoad increments it; handleAdError reads it to choose between backup, retry and
     * final error.
     */
    public int retryCount;
    public String posId;
    public String launchType;
    public boolean clicked;
    /**
     * Becomes true on onSuccess, onShow, onRewardVerify, onClick or onClose, and is handed to
     * AdGate in onDestroy.
     */
    public boolean rewarded = false;
    public String adCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 不显示CPL窗口
        setCplAdEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        // 窗口打开状态
        AdGate.getInstance().setShowing(true);
        // Registered before any ad is loaded so the SDK activity started by the load is seen in
        // onActivityCreated; setShowing(true) above is undone in finish and onDestroy.
        getApplication().registerActivityLifecycleCallbacks(this);
        handleIntent(getIntent());
    }





    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        loadingView = (LoadingView) findViewById(R.id.lo_view);
        loadingView.setTextColor(Color.parseColor("#333333"));
        closeButton = (TextView) findViewById(R.id.tv_close);
        closeButton.setText(AppConfigManager.getInstance().getAdTexts().getAd_close());
    }

    @Override
    public void onBackPressed() {
        // Default handling finishes the activity, which runs the overridden finish below.
        super.onBackPressed();
    }

    /**
     * One listener shared by every load; each loaded callback shows its ad over this activity
     * unless it is finishing or the ad is null.
     */
    public RewardAdListener adListener = new RewardAdListener() {
        @Override
        public void onKsFullScreenVideoLoaded(KsFullScreenVideoAd ksFullScreenVideoAd) {
            if (!isFinishing() && ksFullScreenVideoAd != null) {
                ksFullScreenVideoAd.showFullScreenVideoAd(RewardActivity.this, null);
            }
        }

        @Override
        public void onKsRewardVideoLoaded(KsRewardVideoAd ksRewardVideoAd) {
            if (!isFinishing() && ksRewardVideoAd != null) {
                ksRewardVideoAd.showRewardVideoAd(RewardActivity.this, null);
            }
        }

        @Override
        public void onLoading() {
            loading(AppConfigManager.getInstance().getAdTexts().getAd_unknown_loading());
        }

        @Override
        public void onSuccess() {
            // error() is reused to show the success text, so it also dismisses any popup, finishes
            // hostActivity and reveals the close button.
            error(AppConfigManager.getInstance().getAdTexts().getAd_unknown_success());
            rewarded = true;
        }

        @Override
        public void onTtRewardVideoLoaded(TTRewardVideoAd ttRewardVideoAd) {
            if (!isFinishing() && ttRewardVideoAd != null) {
                ttRewardVideoAd.showRewardVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onGdtRewardVideoLoaded(RewardVideoAD rewardVideoAD) {
            if (!isFinishing() && rewardVideoAD != null) {
                rewardVideoAD.showAD(RewardActivity.this);
            }
        }

        @Override
        public void onWnRewardVideoLoaded(WNRewardVideoAd wnRewardVideoAd) {
            if (!isFinishing() && wnRewardVideoAd != null) {
                wnRewardVideoAd.showRewardVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onTtFullScreenVideoLoaded(TTFullScreenVideoAd ttFullScreenVideoAd) {
            if (!isFinishing() && ttFullScreenVideoAd != null) {
                ttFullScreenVideoAd.showFullScreenVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onShow() {
            // 已奖励
            rewarded = true;
            // A shown ad either opens the popup over hostActivity or, when isPopupNeeded is false,
            // is only reported for the scene.
            if (isPopupNeeded()) {
                AdReportManager.getInstance().showPopup(hostActivity, setSceneId, scene);
            } else {
                AdReportManager.getInstance().reportShow(scene);
            }
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onClick() {
            // 点击状态
            clicked = true;
            rewarded = true;
        }

        @Override
        public void onClose() {
            // Order: dismiss the popup, finish the SDK activity, then finish this one, whose
            // finish releases the ad.
            rewarded = true;
            AdReportManager.getInstance().dismissPopup();
            AdReportManager.getInstance().finishAdActivity(hostActivity);
            RewardActivity.this.finish();
        }

        @Override
        public void onError(int code, String message) {
            // A generic error is passed to the retry logic as source "4".
            handleAdError("4", code, message);
        }

        @Override
        public void onSourceError(String adSource, int code, String message) {
            handleAdError(adSource, code, message);
        }
    };

    /**
     * Reads the launch extras and starts loading; onNewIntent calls it again, overwriting scene
     * and setSceneId while retryCount and rewarded keep their values.
     */
    public final void handleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            launchType = type;
            // 场景
            scene = intent.getStringExtra("scene");
            setSceneId = intent.getIntExtra("setScene", 0);
            // 按类型加载广告
            loadAdForType(launchType);
        } else {
            error(String.format(AppConfigManager.getInstance().getAdTexts().getAd_unknown_type(), type));
        }
    }

    /**
     * Increments retryCount before anything else, so a later failure with no backup shows the
     * final error instead of retrying again; e.g. a first failure with retryCount 0 lands here and
     * makes it 1.
     */
    public final void retryLoad(String adSource, String msgRetry, String msgError) {
        retryCount++;
        // The failed attempt's SDK activity is finished and the backup state reset before the
        // retry config is requested for the failing source and posId.
        AdReportManager.getInstance().finishAdActivity(hostActivity);
        AdConfigManager.getInstance().resetBackup();
        PostConfig config = AdConfigManager.getInstance().getRetryConfig(adSource, posId);
        // Uses the same source table as loadAdFromConfig: "5" full-screen via BannerAdManager, "1"
        // full-screen via SplashAdManager, "3" reward via InterstitialAdManager, "8" via
        // AdSdkInitializer; any other source or empty fields show msgError.
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            loading(msgRetry);
            this.adSource = config.getAd_source();
            adSubType = config.getAd_type();
            adCode = config.getAd_code();
            // 启动快手广告
            if ("5".equals(config.getAd_source())) {
                loadWnRewardVideo(config.getAd_code());
            }
            // 启动TT插屏广告
            else if ("1".equals(config.getAd_source())) {
                loadTtFullScreenVideo(config.getAd_code());
            }
            // 启动广点通广告
            else if ("3".equals(config.getAd_source())) {
                loadGdtRewardVideo(config.getAd_code());
            }
            // 其他广告平台
            else if ("8".equals(config.getAd_source())) {
                loadOtherRewardVideo(config.getAd_code());
            } else {
                error(msgError);
            }
        } else {
            error(msgError);
        }
    }

    /**
     * Each load method stores the requested code in posId before calling its manager, so a later
     * retry knows which position failed.
     */
    public final void loadKsRewardVideo(String adCode) {
        posId = adCode;
        BannerAdManager.getInstance().loadRewardVideo(adCode, adListener);
    }

    public final void loadWnRewardVideo(String adCode) {
        posId = adCode;
        BannerAdManager.getInstance().loadFullScreenVideo(adCode, adListener);
    }

    public final void loadTtRewardVideo(String adCode) {
        posId = adCode;
        SplashAdManager.getInstance().loadRewardVideo(adCode, adListener);
    }

    public final void loadTtFullScreenVideo(String adCode) {
        posId = adCode;
        SplashAdManager.getInstance().loadFullScreenVideo(adCode, adListener);
    }

    public final void loadGdtRewardVideo(String adCode) {
        posId = adCode;
        InterstitialAdManager.getInstance().loadRewardVideo(adCode, adListener);
    }

    public final void loadOtherRewardVideo(String adCode) {
        posId = adCode;
        AdSdkInitializer.getInstance().loadRewardVideo(adCode, adListener);
    }

    /**
     * Type "4" takes the video config and goes through loadAdFromConfig with four sources; type
     * "5" takes the reward config and accepts only sources "5" and "1", both as reward videos; any
     * other type shows the unknown-type error.
     */
    public final void loadAdForType(String type) {
        if ("4".equals(type)) {
            PostConfig config = AdConfigManager.getInstance().getVideoAdConfig();
            if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
                loadAdFromConfig(config);
            } else {
                error(AppConfigManager.getInstance().getAdTexts().getAd_unknown_config());
            }
        }
        else if ("5".equals(type)) {
            PostConfig config = AdConfigManager.getInstance().getRewardAdConfig();
            if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
                adSource = config.getAd_source();
                adSubType = config.getAd_type();
                adCode = config.getAd_code();
                // 启动快手广告
                if ("5".equals(config.getAd_source())) {
                    loadKsRewardVideo(config.getAd_code());
                }
                // 启动TT激励广告
                else if ("1".equals(config.getAd_source())) {
                    loadTtRewardVideo(config.getAd_code());
                } else {
                    error(String.format(AppConfigManager.getInstance().getAdTexts().getAd_unknown_source(), config.getAd_source()));
                }
            } else {
                error(AppConfigManager.getInstance().getAdTexts().getAd_unknown_config());
            }

        } else {
            error(String.format(AppConfigManager.getInstance().getAdTexts().getAd_unknown_type(), type));
        }
    }

    public final void loadAdFromConfig(PostConfig config) {
        if (config == null) {
            return;
        }
        adSource = config.getAd_source();
        adSubType = config.getAd_type();
        adCode = config.getAd_code();
        // 启动快手广告
        if ("5".equals(config.getAd_source())) {
            loadWnRewardVideo(config.getAd_code());
        }
        // 启动TT插屏广告
        else if ("1".equals(config.getAd_source())) {
            loadTtFullScreenVideo(config.getAd_code());
        }
        // 启动广点通广告
        else if ("3".equals(config.getAd_source())) {
            loadGdtRewardVideo(config.getAd_code());
        }
        // 其他广告平台
        else if ("8".equals(config.getAd_source())) {
            loadOtherRewardVideo(config.getAd_code());
        } else {
            error(String.format(AppConfigManager.getInstance().getAdTexts().getAd_unknown_source(), config.getAd_source()));
        }
    }

    /**
     * True only when setSceneId is above 0, hostActivity exists and is not finishing, and the
     * popup tips have offon_window "1"; e.g. setScene 2 with a live SDK activity and offon_window
     * "1" gives true, while setScene 0 gives false.
     */
    public final boolean isPopupNeeded() {
        Tips freeAdTips = AppConfigHelper.getInstance().getInitConfig().getVideo_ad_popup();
        return setSceneId > 0 && hostActivity != null && !hostActivity.isFinishing()
                && (freeAdTips != null && "1".equals(freeAdTips.getOffon_window()));
    }

    public final void handleAdError(String adSource, int code, String message) {
        PostConfig postConfig = AdConfigManager.getInstance().getBackupConfig();
        // 有备用广告配置，重试两次
        if (postConfig != null && retryCount <= 2) {
            loadAdFromConfig(postConfig);
        } else {
            // 广告加载失败
            if (retryCount > 0) {
                error(String.format(AppConfigManager.getInstance().getAdTexts().getAd_unknown_error(), code, message));
            } else {
                retryLoad(adSource, String.format(AppConfigManager.getInstance().getAdTexts().getAd_unknown_try(), code, message)
                        , String.format(AppConfigManager.getInstance().getAdTexts().getAd_unknown_error(), code, message));
            }
        }
    }

    /**
     * Also hides the close button, so it is visible only after error().
     */
    public void loading(String message) {
        if (loadingView != null) {
            loadingView.showLoading(message);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void error(String message) {
        // Any popup and SDK activity are torn down first; each call installs a new close listener
        // that finishes this activity.
        AdReportManager.getInstance().dismissPopup();
        AdReportManager.getInstance().finishAdActivity(hostActivity);
        if (loadingView != null) {
            loadingView.showError(message);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LoginManager.getInstance().checkStatus();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void finish() {
        // super.finish runs first; then the lifecycle callbacks are dropped, the showing flag
        // cleared, and type "4" resets the backup and releases the video ad while any other type,
        // including null, releases the reward ad.
        super.finish();
        getApplication().unregisterActivityLifecycleCallbacks(this);
        // 窗口关闭状态
        AdGate.getInstance().setShowing(false);
        if ("4".equals(launchType)) {
            AdConfigManager.getInstance().resetBackup();
            AdConfigManager.getInstance().releaseVideoAd();
        } else {
            AdConfigManager.getInstance().releaseRewardAd();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering again here covers destruction that did not go through this finish().
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        AdGate.getInstance().setShowing(false);

        // The rewarded flag is stored before the result is emitted; subscribers get a PostConfig
        // with the last source, type, code and is_click when rewarded, or null otherwise, followed
        // by completion.
        AdGate.getInstance().setRewarded(rewarded);
        // 是否已领取
        if (rewarded) {
            // 通知广告结果
            PostConfig config = new PostConfig();
            config.setAd_source(adSource);
            config.setAd_type(adSubType);
            config.setAd_code(adCode);
            config.setIs_click(clicked ? "1" : "0");
            AdGate.getInstance().getResultSubject().onNext(config);
        } else {
            AdGate.getInstance().getResultSubject().onNext(null);
        }
        AdGate.getInstance().getResultSubject().onCompleted();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is consumed and routed to onBackPressed, which finishes;
        // repeats fall to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sees every activity created in the app while registered; only the four SDK activity classes
     * below are captured, and the latest one replaces any earlier one.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (activity instanceof BaseProxyActivity) {
            hostActivity = activity;
        } else if (activity instanceof ADActivity) {
            hostActivity = activity;
        } else if (activity instanceof GenerateProxyActivity) {
            hostActivity = activity;
        } else if (activity instanceof RewardVideoActivity) {
            hostActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
