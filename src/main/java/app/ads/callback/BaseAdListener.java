/*
 * Base class for ad callbacks where every hook is an empty method, so a subclass overrides only
 * the events it needs: view clicks, render results, errors, shows, closes and loaded
 * TTNativeExpressAd objects.
 */
package app.ads.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 自定义广告的回调基类
 */
public abstract class BaseAdListener {

    public void onAdViewClicked(View adView) {

    }

    public void onAdRenderFailed(View adView, String msg, int code) {

    }

    public void onAdViewClosed(View adView) {

    }

    public void onAdError(int code, String msg) {

    }

    public void onAdRendered(View adView, float width, float height) {

    }

    public void onAdViewShown(View adView) {

    }

    /**
     * 穿山甲返回NativeExpressAd
     **/
    public void onNativeAdLoaded(TTNativeExpressAd ad) {

    }

    public void onNativeAdsLoaded(List<TTNativeExpressAd> ads) {

    }
}
