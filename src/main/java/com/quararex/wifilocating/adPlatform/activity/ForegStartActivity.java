/*
 * Shows one splash ad and closes once it ends or fails. initViews first takes a splash ad already
 * held by KsAdManager, TtAdManager or GdtAdManager, checked in that order, registers this activity
 * as its listener and displays it. Otherwise it reads the splash PostConfig and asks the manager
 * that matches ad_source to load one, with this activity receiving the SplashAdListener callbacks.
 * Timeout, close and error each call finish, as do a missing config and an unrecognised source.
 * The back key is consumed, so the ad cannot be dismissed with it.
 */
package com.quararex.wifilocating.adPlatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.core.ad.listener.SplashAdListener;
import app.common.core.ad.manager.AdConfigManager;
import app.common.core.ad.manager.GdtAdManager;
import app.common.core.ad.manager.KsAdManager;
import app.common.core.ad.manager.TtAdManager;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.splash.SplashAD;
import com.quararex.wifilocating.aBase.BaseActivity;
import com.quararex.wifilocating.adPlatform.data.PostConfig;

public class ForegStartActivity extends BaseActivity implements SplashAdListener {

    public FrameLayout splashContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseTopActivity decides about the CPL overlay
        // inside onCreate.
        setCplAdEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initViews() {
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        KsSplashScreenAd splashScreenAd = KsAdManager.getInstance().getSplashAd();
        TTSplashAd ttSplashAd = TtAdManager.getInstance().getSplashAd();
        SplashAD splashAD = GdtAdManager.getInstance().getSplashAd();
        // Only the first cached ad found is used, and its manager gets this activity as listener
        // before the ad is shown.
        if (splashScreenAd != null) {
            KsAdManager.getInstance().setSplashListener(this);
            onSuccess(splashScreenAd, "0");
            return;
        }
        if (ttSplashAd != null) {
            TtAdManager.getInstance().setSplashListener(this);
            onSuccess(ttSplashAd);
            return;
        }
        if (splashAD != null) {
            GdtAdManager.getInstance().setSplashListener(this);
            onSuccess(splashAD);
            return;
        }
        PostConfig postConfig = AdConfigManager.getInstance().getSplashConfig();
        // Both ad_source and ad_code must be non-empty; otherwise nothing can be loaded and the
        // activity closes at once.
        if (postConfig != null
                && !TextUtils.isEmpty(postConfig.getAd_source())
                && !TextUtils.isEmpty(postConfig.getAd_code())) {
            if ("5".equals(postConfig.getAd_source())) {
                KsAdManager.getInstance().loadSplashAd(postConfig.getAd_code(), this);
            } else if ("3".equals(postConfig.getAd_source())) {
                // Only this manager takes the container, because this SDK draws into it itself.
                GdtAdManager.getInstance().loadSplashAd(postConfig.getAd_code(), splashContainer, this);
            } else if ("1".equals(postConfig.getAd_source())) {
                TtAdManager.getInstance().loadSplashAd(postConfig.getAd_code(), this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any ad views left in the container after the base teardown.
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }

    /**
     * Left empty, so a back press routed here by onKeyDown does nothing while the splash is up.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onTimeOut() {
        finish();
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onError(int code, String message) {
        finish();
    }

    @Override
    public void onSuccess(KsSplashScreenAd splashScreenAd, String adLabel) {
        // Nothing is attached to an activity that is already finishing, for example after
        // onTimeOut has fired first.
        if (isFinishing()) {
            return;
        }
        // Maps the SDK's interaction events onto this activity's SplashAdListener methods; show
        // error, end and skip each release the manager's splash ad before the activity finishes.
        KsSplashScreenAd.SplashScreenAdInteractionListener listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ForegStartActivity.this.onClick();
            }

            @Override
            public void onAdShowError(int code, String extra) {
                KsAdManager.getInstance().releaseSplashAd();
                ForegStartActivity.this.onError(code, extra);
            }

            @Override
            public void onAdShowEnd() {
                KsAdManager.getInstance().releaseSplashAd();
                ForegStartActivity.this.onClose();
            }

            @Override
            public void onAdShowStart() {
                ForegStartActivity.this.onShow();
            }

            @Override
            public void onSkippedAd() {
                KsAdManager.getInstance().releaseSplashAd();
                ForegStartActivity.this.onClose();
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
        };

        // The ad fragment replaces whatever is in splash_container; commitAllowingStateLoss lets
        // the transaction commit even after the activity state has been saved.
        Fragment fragment = splashScreenAd.getFragment(listener);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.splash_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSuccess(TTSplashAd splashAd) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer == null || splashAd == null) {
            return;
        }
        // Old views are removed first so the container holds only one splash view if this runs
        // again.
        splashContainer.removeAllViews();
        splashContainer.addView(splashAd.getSplashView());
    }

    @Override
    public void onSuccess(SplashAD splashAD) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer == null || splashAD == null) {
            return;
        }
        splashContainer.removeAllViews();
        // The SDK renders into the container itself, rather than handing back a view as the other
        // source does.
        splashAD.showAd(splashContainer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed; key repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
