/*
 * Splash screen that shows a splash ad already cached by one of three ad managers, or requests one
 * from the splash config, and finishes once the ad closes, times out or fails. A cached ad is
 * taken in fixed order: BannerAdManager's KsSplashScreenAd, then SplashAdManager's TTSplashAd,
 * then InterstitialAdManager's SplashAD; the owning manager gets this activity as listener before
 * the ad is rendered. Each ad type has its own onSuccess overload, and the back key is swallowed
 * so only the ad callbacks end the screen.
 */
package com.tencent.mtt.adPlatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import base.app.common.ad.listener.SplashAdListener;
import base.app.common.ad.manager.BannerAdManager;
import base.app.common.ad.manager.SplashAdManager;
import base.app.common.ad.manager.InterstitialAdManager;
import base.app.common.ad.manager.AdConfigManager;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.splash.SplashAD;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.data.PostConfig;

/**
 * 使用后台缓存广告的前台启动页
 *
 */
public class ForegStartActivity extends BaseActivity implements SplashAdListener {

    /**
     * Holds the rendered splash ad; cleared before each render and again after destroy.
     */
    public FrameLayout splashContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 不显示CPL窗口
        setCplAdEnabled(false);
        // Stays after setCplAdEnabled(false), because the base onCreate reads that flag to decide
        // on the overlay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initViews() {
        // Looked up first because the cached-ad branches below call onSuccess synchronously, and
        // the TTSplashAd and SplashAD paths draw into this container.
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        KsSplashScreenAd ksSplashScreenAd = BannerAdManager.getInstance().getSplashAd();
        TTSplashAd ttSplashAd = SplashAdManager.getInstance().getSplashAd();
        SplashAD splashAD = InterstitialAdManager.getInstance().getSplashAd();
        if (ksSplashScreenAd != null) {
            // The listener is registered before onSuccess so later show, close and error events
            // from this manager reach this activity.
            BannerAdManager.getInstance().setSplashListener(this);
            onSuccess(ksSplashScreenAd, "0");
        } else if (ttSplashAd != null) {
            SplashAdManager.getInstance().setSplashListener(this);
            onSuccess(ttSplashAd);
        } else if (splashAD != null) {
            InterstitialAdManager.getInstance().setSplashListener(this);
            onSuccess(splashAD);
        } else {
            // 读取广告配置
            PostConfig postConfig = AdConfigManager.getInstance().getSplashConfig();
            // With no cached ad, both ad_source and ad_code must be non-empty; source "5", "3" and
            // "1" start a load on BannerAdManager, InterstitialAdManager and SplashAdManager
            // respectively, and any other source or a missing config finishes at once.
            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source()) && !TextUtils.isEmpty(postConfig.getAd_code())) {
                // 启动快手广告
                if ("5".equals(postConfig.getAd_source())) {
                    BannerAdManager.getInstance().loadSplashAd(postConfig.getAd_code(), this);
                }
                // 启动GDT广告
                else if ("3".equals(postConfig.getAd_source())) {
                    // Only this loader is handed the container as well as the listener.
                    InterstitialAdManager.getInstance().loadSplashAd(postConfig.getAd_code(), splashContainer, this);
                }
                // 启动TT广告
                else if ("1".equals(postConfig.getAd_source())) {
                    SplashAdManager.getInstance().loadSplashAd(postConfig.getAd_code(), this);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Empty, so back presses do nothing and the splash can end only through the ad callbacks.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }

    @Override
    public void onSuccess(TTSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer != null && ad != null) {
            // Old content is removed first so only one splash view is ever in the container.
            splashContainer.removeAllViews();
            splashContainer.addView(ad.getSplashView());
        }
    }

    @Override
    public void onSuccess(KsSplashScreenAd ad, String nativeAdData) {
        if (isFinishing()) {
            return;
        }
        // Maps SDK events onto this activity's callbacks; on a show error, normal end or skip the
        // cached ad is cleared from BannerAdManager and the screen then finishes through onError
        // or onClose.
        KsSplashScreenAd.SplashScreenAdInteractionListener listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowStart() {
                ForegStartActivity.this.onShow();
            }

            @Override
            public void onAdShowError(int i, String s) {
                BannerAdManager.getInstance().clearSplashAd();
                ForegStartActivity.this.onError(i, s);
            }

            @Override
            public void onAdClicked() {
                ForegStartActivity.this.onClick();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onAdShowEnd() {
                BannerAdManager.getInstance().clearSplashAd();
                ForegStartActivity.this.onClose();
            }

            @Override
            public void onSkippedAd() {
                BannerAdManager.getInstance().clearSplashAd();
                ForegStartActivity.this.onClose();
            }
        };
        // The SDK supplies the ad as a Fragment that replaces whatever is in splash_container;
        // commitAllowingStateLoss avoids an exception if state was already saved.
        Fragment fragment = ad.getFragment(listener);
        getSupportFragmentManager().beginTransaction()
                // R.id.splash_container 是盛放fragment的父容器
                .replace(R.id.splash_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSuccess(SplashAD ad) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer != null && ad != null) {
            splashContainer.removeAllViews();
            ad.showAd(splashContainer);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose() {
        // Close, timeout and error all simply finish the activity; show and click are ignored.
        finish();
    }

    @Override
    public void onTimeOut() {
        finish();
    }

    @Override
    public void onError(int code, String message) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is consumed and routed to the empty onBackPressed; key
        // repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
