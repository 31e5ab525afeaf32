/*
 * Callback interface for splash ads covering load, show, click, skip, timeout, countdown ticks and
 * errors; it also receives KsSplashScreenAd objects and asks the implementer whether the splash
 * activity is finishing.
 */
package app.ads.callback;

import android.view.View;

import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * 开屏广告的回调接口
 */
public interface SplashAdListener {

    void onSplashAdLoad();

    void onAdError(int code, String msg);

    void onAdShow(View view);

    void onAdClicked(View view);

    void onAdSkip();

    void onAdTimeOver();

    /**
     * 拿到KsSplashScreenAd 时回调这个方法
     */
    void onSplashScreenAdLoad(String sid, KsSplashScreenAd ksSplashScreenAd);

    /**
     * 获取开屏页面是否销毁
     */
    boolean activityIsFinishing();

    /**
     * 开屏广告剩余的时间
     */
    void onADTick(long millisUntilFinished);


}
