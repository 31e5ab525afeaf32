/*
 * Callback contract for banner ads built on UnifiedBannerView: subclasses must handle load, click
 * and close, while exposure and receive are optional empty hooks added to the generic base events.
 */
package app.ads.callback;

import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * 自定义横幅广告的回调
 */
public abstract class BannerAdListener extends BaseAdListener {

    /**
     * 广告加载成功
     */
    public abstract void onBannerLoaded(UnifiedBannerView unifiedBannerView);

    /**
     * 广告点击的回调
     */
    public abstract void onBannerClicked(View viewGroup, float x, float y);

    /**
     * 广告曝光的回调
     */
    public void onBannerExposed() {
    }

    /**
     * 广告关闭的回调
     */
    public abstract void onBannerClosed();

    public void onBannerReceived() {

    }
}
