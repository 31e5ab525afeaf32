/*
 * Shows a full-screen splash ad and closes itself once that ad is over. loadSplashAd first reuses
 * an ad already held by one of three ad managers. If none holds one, it reads the remote splash
 * config and picks a provider from its ad_source, and each provider path forwards its SDK
 * callbacks into this activity's SplashAdListener methods. Those methods share the adPending,
 * adClicked and adEnded flags: adPending decides whether a load or show starts the local
 * countdown, and every terminal event sets adEnded and leaves through finishIfEnded. finish and
 * onDestroy remove this activity as listener from all three managers.
 */
package com.io.faceapp.main.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseTopActivity;
import com.io.faceapp.views.ShapeTextView;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.splash.SplashAD;

import app.ads.callback.SplashAdListener;
import ads.AdConfigManager;
import ads.AdManager;
import ads.AdReporter;
import ads.AdSplashLauncher;
import ads.SdkAdManager;
import ads.TtAdManager;
import app.util.helper.AppHelper;

import java.util.Locale;

public class AdSplashActivity extends BaseTopActivity implements SplashAdListener {
    public
    @Nullable
    ShapeTextView skipView;
    /**
     * Set by skip, time-over, timeout, a non-retried error, and a return after a click;
     * finishIfEnded exits only when it is true, and onDestroy resets it.
     */
    public boolean adEnded;
    /**
     * Set on any ad click, so that the next onResume ends the splash instead of showing it again.
     */
    public boolean adClicked;
    /**
     * Set only on the Tt path (showTtSplash and the onAdError retry). Only then do onAdShow and
     * onSplashAdLoad start the countdown, and only then does onDestroy clear the held Tt splash.
     */
    public boolean adPending = false;
    /** Set when the onAdError retry has started, so a failing fallback is not retried again. */
    public boolean fallbackTried;
    public
    @Nullable
    CountDownTimer countDownTimer;

    @Override
    public boolean activityIsFinishing() {
        return isFinishing();
    }

    /**
     * Order of preference: a cached ad in AdManager, then SdkAdManager, then TtAdManager, each
     * shown with a null code because no new request is made. Only when none is cached is the
     * remote config read; for example ad_source "3" calls showGdtSplash with the config's ad_code.
     * An unknown source, or a RuntimeException such as a null config, finishes at once.
     */
    public final void loadSplashAd() {
        if (AdManager.getInstance().getSplashAD() != null) {
            showGdtSplash(null);
        } else if (SdkAdManager.getInstance().getSplashAd() != null) {
            showKsSplash(null);
        } else if (TtAdManager.getInstance().getSplashAd() != null) {
            showTtSplash(null);
        } else {
            try {
                AdConfig adConfig = AdConfigManager.getInstance().getRemoteSplashConfig();
                if ("1".equals(adConfig.getAd_source())) {
                    showTtSplash(adConfig.getAd_code());
                } else if ("3".equals(adConfig.getAd_source())) {
                    showGdtSplash(adConfig.getAd_code());
                } else if ("5".equals(adConfig.getAd_source())) {
                    showKsSplash(adConfig.getAd_code());
                } else {
                    finish();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Listeners are detached here as well as in onDestroy, so SDK callbacks that arrive between
     * finish and destruction no longer reach this activity.
     */
    @Override
    public void finish() {
        super.finish();
        SdkAdManager.getInstance().setSplashCallback(null);
        AdManager.getInstance().setSplashListener(null);
        TtAdManager.getInstance().setSplashListener(null);
    }

    /**
     * With a loaded Tt ad, its view is put into the container and its callbacks are forwarded
     * here. Otherwise a fresh load is started with this activity as listener. Any RuntimeException
     * finishes the activity.
     */
    public final void showTtSplash(String adCode) {
        adPending = true;
        if (TtAdManager.getInstance().hasSplashAd()) {
            try {
                TTSplashAd ttSplashAd = TtAdManager.getInstance().getSplashAd();
                ViewGroup adContainer = findViewById(R.id.start_ad_group);
                adContainer.removeAllViews();
                // The splash view can still be attached to an earlier parent, and addView throws
                // for a child that already has one, so it is detached first.
                AppHelper.getInstance().removeFromParent(ttSplashAd.getSplashView());
                adContainer.addView(ttSplashAd.getSplashView());
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdSplashActivity.this.onAdClicked(view);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdSplashActivity.this.onAdShow(view);
                    }

                    @Override
                    public void onAdSkip() {
                        AdSplashActivity.this.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdSplashActivity.this.onAdTimeOver();
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
                finish();
            }
        } else {
            try {
                TtAdManager.getInstance().loadSplash("10", adCode, findViewById(R.id.start_ad_group), this);
            } catch (RuntimeException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * A held ad is rendered directly through onSplashScreenAdLoad after registering this activity
     * as callback. Otherwise a load is requested into the container with this activity as
     * listener.
     */
    public final void showKsSplash(String adCode) {
        KsSplashScreenAd kuaishouSplashAd = SdkAdManager.getInstance().getSplashAd();
        if (kuaishouSplashAd != null) {
            SdkAdManager.getInstance().setSplashCallback(this);
            onSplashScreenAdLoad(adCode, kuaishouSplashAd);
        } else {
            SdkAdManager.getInstance().loadSplashScreenAd("开屏", adCode, findViewById(R.id.start_ad_group), this);
        }
    }

    /**
     * A held ad is shown straight into the container. Otherwise the skip label is made visible and
     * passed to showSplashAdInView together with the container.
     */
    public final void showGdtSplash(String adCode) {
        SplashAD splashAD = AdManager.getInstance().getSplashAD();
        if (splashAD != null) {
            AdManager.getInstance().setSplashListener(this);
            splashAD.showAd(findViewById(R.id.start_ad_group));
        } else {
            if (skipView != null) {
                skipView.setVisibility(View.VISIBLE);
            }
            AdManager.getInstance().showSplashAdInView("10",
                    findViewById(R.id.start_skip_view), this, adCode, findViewById(R.id.start_ad_group),
                    this);
        }
    }

    /**
     * Any running timer is cancelled first, so two timers never write to the same label.
     */
    public final void startCountdown() {
        if (skipView == null) {
            return;
        }
        skipView.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks arrive with about 5500, 4500, 3500, 2500 and 1500 ms left, so integer division
        // shows 5 down to 1. onFinish then hides the label and ends the ad the same way a
        // time-over does.
        countDownTimer = new CountDownTimer(5500, 1000) {
            @Override
            public void onFinish() {
                skipView.setVisibility(View.INVISIBLE);
                onAdTimeOver();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                skipView.setText(String.format(Locale.CHINESE, "%d 关闭", millisUntilFinished / 1000));
            }
        };
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Exits through onBackPressed, not finish, and does nothing until a terminal event has set
     * adEnded.
     */
    public final void finishIfEnded() {
        if (adEnded) {
            onBackPressed();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    /**
     * Stops the countdown so the splash is not closed while the user is on the ad's target;
     * onResume ends the splash on return.
     */
    @Override
    public void onAdClicked(View view) {
        adClicked = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onAdError(int code, String msg) {
        // The first code 4011 or message containing "102006" starts a new Tt load with the
        // fallback config's code and sets adPending, so the countdown runs when it shows. Any
        // other error ends the splash.
        if ((4011 == code || msg.contains("102006")) && !fallbackTried) {
            fallbackTried = true;
            adPending = true;
            TtAdManager.getInstance().loadSplash("10", AdConfigManager.getInstance().getFallbackConfig().getAd_code(), findViewById(R.id.start_ad_group), this);
        } else {
            adEnded = true;
            finishIfEnded();
        }
    }

    @Override
    public void onAdShow(View view) {
        // Only the Tt path sets adPending, so shows from the other providers rely on their own
        // timing.
        if (adPending) {
            startCountdown();
        }
    }

    @Override
    public void onAdSkip() {
        adEnded = true;
        finishIfEnded();
    }

    @Override
    public void onAdTimeOver() {
        adEnded = true;
        finishIfEnded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams restoreParams = getWindow().getAttributes();
        // Hides both the navigation and status bars; the sticky immersive flag lets swiped-in bars
        // hide again by themselves.
        restoreParams.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(restoreParams);

        setContentView(R.layout.activity_start);
        skipView = findViewById(R.id.start_skip_view);
        // Tapping the countdown label is handled exactly like an SDK skip.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdSkip();
            }
        });

        // MainActivity.onResume checks this flag and launches no second splash while it is true.
        BookApplication.getInstance().setAdSplashShow(true);
        AdSplashLauncher.getInstance().dispatchCreate();
        loadSplashAd();
    }

    /**
     * The timer is cancelled so its onFinish cannot fire after destruction. The application flag
     * is cleared last, so MainActivity may launch the splash again. AdSplashLauncher is told of
     * the destruction through dispatchDestroy, matching the dispatchCreate call in onCreate.
     */
    @Override
    public void onDestroy() {
        SdkAdManager.getInstance().setSplashCallback(null);
        AdManager.getInstance().setSplashListener(null);
        TtAdManager.getInstance().setSplashListener(null);
        if (adPending) {
            TtAdManager.getInstance().clearSplash();
        }
        getWindow().setBackgroundDrawable(null);
        adEnded = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
        AdSplashLauncher.getInstance().dispatchDestroy();
        BookApplication.getInstance().setAdSplashShow(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning after a click ends the splash; an ordinary resume changes nothing.
        if (adClicked) {
            adEnded = true;
            finishIfEnded();
        }
    }

    @Override
    public void onSplashAdLoad() {
        if (adPending) {
            startCountdown();
        }
    }

    @Override
    public void onSplashScreenAdLoad(final String adCode, KsSplashScreenAd launchAd) {

        // The Ks ad is delivered as a Fragment. A show error goes to onAdError, which can fall
        // back to a Tt load, and a show start is reported before onAdShow is called.
        Fragment fragment = launchAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdSplashActivity.this.onAdClicked(null);
            }

            @Override
            public void onAdShowEnd() {
                AdSplashActivity.this.onAdTimeOver();
            }

            @Override
            public void onAdShowError(int i, String s) {
                AdSplashActivity.this.onAdError(i, s);
            }

            @Override
            public void onAdShowStart() {
                AdReporter.getInstance().reportShown("5", "10", "6", adCode);
                AdSplashActivity.this.onAdShow(null);
            }

            @Override
            public void onSkippedAd() {
                AdSplashActivity.this.onAdSkip();
            }
        });
        // The fragment is not added once the activity is finishing. commitAllowingStateLoss keeps
        // a commit made after state saving from throwing.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.start_ad_group, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A timeout ends the splash just like a time-over.
     */
    public void onTimeout() {
        adEnded = true;
        finishIfEnded();
    }
}
