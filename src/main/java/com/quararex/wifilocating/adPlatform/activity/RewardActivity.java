/*
 * Hosts a rewarded or full-screen video ad and reports whether the user earned the reward.
 * handleIntent reads the "type", "scene" and "setScene" extras. loadAdForType then picks a
 * PostConfig, and a loadSource or loadDirectSource method passes its ad_code to the matching
 * manager together with the shared adListener. The listener shows a loaded ad over this activity,
 * sets rewarded and clicked, retries once through tryLoadAd and otherwise shows an error with a
 * close button. As lifecycle callbacks, the activity captures the SDK's own ad activity for
 * VideoPopupManager. onDestroy publishes the outcome on RewardStateManager's result subject.
 */
package com.quararex.wifilocating.adPlatform.activity;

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

import app.common.core.ad.listener.VideoAdListener;
import app.common.core.ad.manager.AdConfigManager;
import app.common.core.ad.manager.AdTextManager;
import app.common.core.ad.manager.GdtAdManager;
import app.common.core.ad.manager.KsAdManager;
import app.common.core.ad.manager.RewardStateManager;
import app.common.core.ad.manager.SceneAdLoader;
import app.common.core.ad.manager.TtAdManager;
import app.common.core.ad.manager.VideoPopupManager;
import app.common.core.ad.manager.WnAdManager;
import app.common.core.popup.PopupManager;
import app.common.core.util.ConfigManager;
import app.common.core.util.LogUtil;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.quararex.wifilocating.aBase.BaseActivity;
import com.quararex.wifilocating.adPlatform.data.PostConfig;
import com.quararex.wifilocating.adPlatform.data.Tips;
import com.quararex.wifilocating.adPlatform.view.LoadingView;
import com.wannuosili.sdk.WNRewardVideoAd;
import com.wannuosili.sdk.ad.video.RewardVideoActivity;

public class RewardActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    public static final int WINDOW_STYLE_APP = 2;
    public static final int WINDOW_STYLE_BOOK = 3;
    public static final int WINDOW_STYLE_VIP = 1;

    public LoadingView loadingView;
    public TextView closeView;
    /**
     * The SDK's ad activity captured in onActivityCreated; null until one is created.
     */
    public Activity adActivity;
    public String rewardType;
    public String scene;
    /**
     * Set by the show, click, close, reward-verify and complete callbacks; onDestroy reads it to
     * choose the published result.
     */
    public boolean rewarded = false;
    public boolean clicked;
    /**
     * From the "setScene" extra, 0 by default; a positive value lets the popup be placed on the ad
     * activity.
     */
    public int sceneSetting;
    /**
     * Zero until tryLoadAd runs. Once it is positive, any further failure shows the error instead
     * of retrying, so each instance makes at most one retry.
     */
    public int retryCount;
    /**
     * adSource, adType and configAdCode describe the config whose load started last; onDestroy
     * reports them.
     */
    public String adSource;
    public String adType;
    public String configAdCode;
    /**
     * The last code handed to a load method; tryLoadAd passes it to the retry lookup.
     */
    public String adCode;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setCplAdEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // 广告播放中 不显示插屏广告
        RewardStateManager.getInstance().setAdPlaying(true);

        // Registered before handleIntent starts a load, so the ad activity that the load opens
        // reaches onActivityCreated.
        getApplication().registerActivityLifecycleCallbacks(this);

        handleIntent(getIntent());
    }

    @Override
    public void initViews() {
        loadingView = (LoadingView) findViewById(R.id.lo_view);
        loadingView.setTextColor(Color.parseColor("#333333"));
        closeView = (TextView) findViewById(R.id.tv_close);
        // The close text comes from AdTextManager.
        closeView.setText(AdTextManager.getInstance().getTexts().getAd_close());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown; the playing flag and the result are published
        // after super.onDestroy.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        // 广告播放结束 显示插屏广告
        RewardStateManager.getInstance().setAdPlaying(false);
        // When rewarded, subscribers receive a PostConfig naming the ad and its click state ("1"
        // or "0"); otherwise they receive null. onCompleted follows in both cases.
        RewardStateManager.getInstance().setRewarded(rewarded);
        if (rewarded) {
            PostConfig postConfig = new PostConfig();
            postConfig.setAd_source(adSource);
            postConfig.setAd_type(adType);
            postConfig.setAd_code(configAdCode);
            postConfig.setIs_click(clicked ? "1" : "0");
            RewardStateManager.getInstance().getResultSubject().onNext(postConfig);
        } else {
            RewardStateManager.getInstance().getResultSubject().onNext(null);
        }
        RewardStateManager.getInstance().getResultSubject().onCompleted();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The first back press goes to the inherited onBackPressed, unlike the splash screen,
            // which ignores it.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any PopupManager popup is dismissed each time this activity becomes visible.
        PopupManager.getInstance().dismiss();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance loads again with the new extras.
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        // A missing or empty type shows the unknown-type message and loads nothing, and scene and
        // setScene keep their old values.
        if (TextUtils.isEmpty(type)) {
            error(String.format(AdTextManager.getInstance().getTexts().getAd_unknown_type(), type));
            return;
        }
        this.rewardType = type;
        this.scene = intent.getStringExtra("scene");
        this.sceneSetting = intent.getIntExtra("setScene", 0);

        loadAdForType(rewardType);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final boolean shouldShowVideoPopup() {
        Tips tips = ConfigManager.getInstance().getConfig().getVideo_ad_popup();
        // True only when sceneSetting is positive, the ad activity exists and is not finishing,
        // and video_ad_popup has offon_window "1".
        return sceneSetting > 0 && adActivity != null && !adActivity.isFinishing() && tips != null && "1".equals(tips.getOffon_window());
    }

    public final void loadDefaultAd() {
        PostConfig data = AdConfigManager.getInstance().getRewardConfig();
        // Needs non-empty ad_source and ad_code; sources "5", "1", "3" and "8" each go to their
        // loadSource method, and any other value is reported as an unknown source.
        if (data != null && !TextUtils.isEmpty(data.getAd_source()) && !TextUtils.isEmpty(data.getAd_code())) {
            adSource = data.getAd_source();
            adType = data.getAd_type();
            configAdCode = data.getAd_code();
            //快手
            if ("5".equals(data.getAd_source())) {
                loadSource5Ad(data.getAd_code());
            } else if ("1".equals(data.getAd_source())) {//穿山甲
                loadSource1Ad(data.getAd_code());
            } else if ("3".equals(data.getAd_source())) {//广点通
                loadSource3Ad(data.getAd_code());
            } else if ("8".equals(data.getAd_source())) {
                loadSource8Ad(data.getAd_code());
            } else {
                error(String.format(AdTextManager.getInstance().getTexts().getAd_unknown_source(), data.getAd_source()));
            }
        } else {
            error(AdTextManager.getInstance().getTexts().getAd_unknown_config());
        }
    }

    public final void loadAdForType(String type) {
        if ("4".equals(type)) {
            // Scene "8" tries the scene reward config first; a missing config or an unrecognised
            // source falls back to loadDefaultAd instead of failing.
            if ("8".equals(scene)) {
                PostConfig data = AdConfigManager.getInstance().getSceneRewardConfig();
                if (data != null && !TextUtils.isEmpty(data.getAd_source()) && !TextUtils.isEmpty(data.getAd_code())) {
                    adSource = data.getAd_source();
                    adType = data.getAd_type();
                    configAdCode = data.getAd_code();

                    if ("5".equals(data.getAd_source())) {//快手
                        loadSource5Ad(data.getAd_code());
                    } else if ("1".equals(data.getAd_source())) {//穿山甲
                        loadSource1Ad(data.getAd_code());
                    } else if ("3".equals(data.getAd_source())) {//广点通
                        loadSource3Ad(data.getAd_code());
                    } else if ("8".equals(data.getAd_source())) {
                        loadSource8Ad(data.getAd_code());
                    } else {
                        loadDefaultAd();
                    }
                } else {
                    loadDefaultAd();
                }
            } else {
                loadDefaultAd();
            }

        } else if ("5".equals(type)) {
            // The direct path accepts only sources "5" and "1" and has no fallback, so anything
            // else ends in error.
            PostConfig data = AdConfigManager.getInstance().getDirectConfig();
            if (data != null && !TextUtils.isEmpty(data.getAd_source()) && !TextUtils.isEmpty(data.getAd_code())) {
                adSource = data.getAd_source();
                adType = data.getAd_type();
                configAdCode = data.getAd_code();

                if ("5".equals(data.getAd_source())) {//快手
                    loadDirectSource5Ad(data.getAd_code());
                } else if ("1".equals(data.getAd_source())) {//穿山甲
                    loadDirectSource1Ad(data.getAd_code());
                } else {
                    error(String.format(AdTextManager.getInstance().getTexts().getAd_unknown_source(), data.getAd_source()));
                }
            } else {
                error(AdTextManager.getInstance().getTexts().getAd_unknown_config());
            }
        } else {
            // Any type other than "4" or "5", including one that repeats handleIntent's check, is
            // reported as unknown.
            error(String.format(AdTextManager.getInstance().getTexts().getAd_unknown_type(), type));
        }
    }

    public VideoAdListener adListener = new VideoAdListener() {
        @Override
        public void onSourceError(String sourceId, int code, String message) {
            // sourceId becomes the type for the retry lookup. For example, the first failure finds
            // retryCount 0 and calls tryLoadAd, which raises it to 1; a second failure then goes
            // straight to error.
            if (retryCount > 0) {
                error(String.format(AdTextManager.getInstance().getTexts().getAd_unknown_error(), code, message));
            } else {
                tryLoadAd(sourceId, String.format(AdTextManager.getInstance().getTexts().getAd_unknown_try(), code, message), String.format(AdTextManager.getInstance().getTexts().getAd_unknown_error(), code, message));
            }
        }

        @Override
        public void onComplete() {
            // error() is used to display the success text and to reveal the close button.
            error(AdTextManager.getInstance().getTexts().getAd_unknown_success());
            rewarded = true;
        }

        @Override
        public void onLoading() {
            loading(AdTextManager.getInstance().getTexts().getAd_unknown_loading());
        }

        @Override
        public void onClick() {
            // A click also counts as rewarded, and clicked makes the reported is_click "1".
            clicked = true;
            rewarded = true;
        }

        @Override
        public void onClose() {
            rewarded = true;
            // The popup is dismissed and detached from the ad activity before finishing.
            VideoPopupManager.getInstance().dismiss();
            VideoPopupManager.getInstance().detach(adActivity);
            finish();
        }

        @Override
        public void onError(int code, String message) {
            if (retryCount > 0) {
                error(String.format(AdTextManager.getInstance().getTexts().getAd_unknown_error(), code, message));
            } else {
                // Generic errors retry with the fixed type "4" instead of a source id.
                tryLoadAd("4", String.format(AdTextManager.getInstance().getTexts().getAd_unknown_try(), code, message), String.format(AdTextManager.getInstance().getTexts().getAd_unknown_error(), code, message));
            }
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onShow() {
            // Rewarded is set as soon as the ad appears. The popup goes on the ad activity when
            // shouldShowVideoPopup allows it; otherwise VideoPopupManager picks one by scene.
            rewarded = true;
            if (shouldShowVideoPopup()) {
                VideoPopupManager.getInstance().showOnActivity(adActivity, sceneSetting);
            } else {
                VideoPopupManager.getInstance().showForScene(scene);
            }
        }

        @Override
        public void onGdtRewardVideoLoaded(RewardVideoAD rewardVideoAD) {
            // Each loaded callback drops an ad that arrives after this activity began finishing,
            // and otherwise shows it with this activity as host.
            if (isFinishing()) {
                return;
            }
            if (rewardVideoAD != null) {
                rewardVideoAD.showAD(RewardActivity.this);
            }
        }

        @Override
        public void onWnRewardVideoLoaded(WNRewardVideoAd wnRewardVideoAd) {
            if (isFinishing()) {
                return;
            }
            if (wnRewardVideoAd != null) {
                wnRewardVideoAd.showRewardVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onTtRewardVideoLoaded(TTRewardVideoAd ttRewardVideoAd) {
            if (isFinishing()) {
                return;
            }
            if (ttRewardVideoAd != null) {
                ttRewardVideoAd.showRewardVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onKsRewardVideoLoaded(KsRewardVideoAd ksRewardVideoAd) {
            if (isFinishing()) {
                return;
            }
            if (ksRewardVideoAd != null) {
                ksRewardVideoAd.showRewardVideoAd(RewardActivity.this, null);
            }
        }

        @Override
        public void onTtFullScreenVideoLoaded(TTFullScreenVideoAd ttFullScreenVideoAd) {
            if (isFinishing()) {
                return;
            }
            if (ttFullScreenVideoAd != null) {
                ttFullScreenVideoAd.showFullScreenVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onKsFullScreenVideoLoaded(KsFullScreenVideoAd ksFullScreenVideoAd) {
            if (isFinishing()) {
                return;
            }
            if (ksFullScreenVideoAd != null) {
                ksFullScreenVideoAd.showFullScreenVideoAd(RewardActivity.this, null);
            }
        }
    };

    public final void loadDirectSource5Ad(String adCode) {
        // Direct loads ignore the scene and always use the platform manager.
        this.adCode = adCode;
        KsAdManager.getInstance().loadDirectVideoAd(adCode, adListener);
    }

    public final void loadSource5Ad(String adCode) {
        this.adCode = adCode;
        // Scene "8" routes the load through SceneAdLoader instead of the platform manager;
        // loadSource1Ad, loadSource3Ad and loadSource8Ad split the same way.
        if ("8".equals(this.scene)) {
            SceneAdLoader.getInstance().loadKsAd(adCode, adListener);
        } else {
            KsAdManager.getInstance().loadRewardVideoAd(adCode, adListener);
        }
    }

    public final void loadDirectSource1Ad(String adCode) {
        this.adCode = adCode;
        TtAdManager.getInstance().loadDirectVideoAd(adCode, adListener);
    }

    public final void loadSource1Ad(String adCode) {
        this.adCode = adCode;
        if ("8".equals(this.scene)) {
            SceneAdLoader.getInstance().loadTtAd(adCode, adListener);
        } else {
            TtAdManager.getInstance().loadRewardVideoAd(adCode, adListener);
        }
    }

    public final void loadSource3Ad(String adCode) {
        this.adCode = adCode;
        if ("8".equals(this.scene)) {
            SceneAdLoader.getInstance().loadGdtAd(adCode, adListener);
        } else {
            GdtAdManager.getInstance().loadRewardVideoAd(adCode, adListener);
        }
    }

    public final void loadSource8Ad(String adCode) {
        LogUtil.d("BaseActivity", "playYLRewardVideo-->ad_code:" + adCode + ",sene:" + scene);
        this.adCode = adCode;
        if ("8".equals(this.scene)) {
            SceneAdLoader.getInstance().loadWnAd(adCode, adListener);
        } else {
            WnAdManager.getInstance().loadRewardVideoAd(adCode, adListener);
        }
    }


    public final void tryLoadAd(String type, String tipMessage, String errorMessage) {
        // The counter rises before anything else, so a failure of the replacement ad is not
        // retried.
        retryCount++;
        // The popup is detached from the failed ad's activity before a new ad is requested.
        VideoPopupManager.getInstance().detach(adActivity);
        if ("8".equals(scene)) {
            // The scene retry state is reset before a replacement config is looked up from the
            // failed type and the last adCode.
            AdConfigManager.getInstance().resetSceneRetry();
            PostConfig postConfig = AdConfigManager.getInstance().getSceneRetryConfig(type, this.adCode);
            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source()) && !TextUtils.isEmpty(postConfig.getAd_code())) {
                loading(tipMessage);
                // Replacing these makes the published result name the replacement ad, not the
                // failed one.
                adSource = postConfig.getAd_source();
                adType = postConfig.getAd_type();
                configAdCode = postConfig.getAd_code();

                if ("5".equals(postConfig.getAd_source())) {
                    loadSource5Ad(postConfig.getAd_code());
                } else if ("1".equals(postConfig.getAd_source())) {
                    loadSource1Ad(postConfig.getAd_code());
                } else if ("3".equals(postConfig.getAd_source())) {
                    loadSource3Ad(postConfig.getAd_code());
                } else if ("8".equals(postConfig.getAd_source())) {
                    loadSource8Ad(postConfig.getAd_code());
                } else {
                    // An unknown source or a missing retry config ends with the error message
                    // built by the caller.
                    error(errorMessage);
                }
            } else {
                error(errorMessage);
            }
        } else {
            // Same steps as the scene branch, using the regular retry state and config.
            AdConfigManager.getInstance().resetRetry();
            PostConfig postConfig = AdConfigManager.getInstance().getRetryConfig(type, this.adCode);
            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source()) && !TextUtils.isEmpty(postConfig.getAd_code())) {
                loading(tipMessage);
                adSource = postConfig.getAd_source();
                adType = postConfig.getAd_type();
                configAdCode = postConfig.getAd_code();

                if ("5".equals(postConfig.getAd_source())) {//快手
                    loadSource5Ad(postConfig.getAd_code());
                } else if ("1".equals(postConfig.getAd_source())) {//穿山甲
                    loadSource1Ad(postConfig.getAd_code());
                } else if ("3".equals(postConfig.getAd_source())) {//广点通
                    loadSource3Ad(postConfig.getAd_code());
                } else if ("8".equals(postConfig.getAd_source())) {
                    loadSource8Ad(postConfig.getAd_code());
                } else {
                    error(errorMessage);
                }
            } else {
                error(errorMessage);
            }
        }
    }

    public void loading(String message) {
        if (loadingView != null) {
            loadingView.showLoading(message);
        }
        if (closeView != null) {
            // INVISIBLE hides the close button but keeps its space in the layout.
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    public void error(String message) {
        // Any popup is dismissed and detached before the error text appears.
        VideoPopupManager.getInstance().dismiss();
        VideoPopupManager.getInstance().detach(adActivity);
        if (loadingView != null) {
            loadingView.showError(message);
        }
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            // The close button only finishes the activity; the result is published later, in
            // onDestroy.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops capture of ad activities once finishing starts; onDestroy
        // unregisters again.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        RewardStateManager.getInstance().setAdPlaying(false);//恢复插屏广告
        // Type "4" resets and clears the scene or regular reward config, depending on scene; any
        // other type, null included, clears only the direct config.
        if ("4".equals(rewardType)) {
            if ("8".equals(scene)) {
                AdConfigManager.getInstance().resetSceneRetry();
                AdConfigManager.getInstance().clearSceneRewardConfig();
            } else {
                AdConfigManager.getInstance().resetRetry();
                AdConfigManager.getInstance().clearRewardConfig();
            }
        } else {
            AdConfigManager.getInstance().clearDirectConfig();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Each matching SDK activity overwrites adActivity, so the one created most recently is
        // kept; other activities are ignored.
        if (activity instanceof BaseProxyActivity) {
            this.adActivity = activity;
        } else if (activity instanceof ADActivity) {//广点通插屏广告
            this.adActivity = activity;
        } else if (activity instanceof GenerateProxyActivity) {//穿山甲安卓插屏广告
            this.adActivity = activity;
        } else if (activity instanceof RewardVideoActivity) {
            this.adActivity = activity;
        }
    }

    /**
     * The remaining lifecycle callbacks are not used.
     */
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
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
