package ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import app.ads.callback.BaseAdListener;
import app.ads.callback.DismissAdListener;

/**
 * Holds the self-render ad of the main screen: loadAd preloads one template ad for a code and
 * width and keeps it until destroyAd. The show listener hears onAdDismiss when a shown ad is
 * destroyed.
 */
public class PlayerManager {
    public static volatile PlayerManager instance;
    public TTNativeExpressAd expressAd;
    public DismissAdListener adShowListener;
    public boolean shown;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public void setAdShowListener(DismissAdListener listener) {
        adShowListener = listener;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Loads one template ad (type "1") at the width in dp under position "8"; a new ad replaces
     * the one held. The listener, when given, gets the same callbacks.
     */
    public void loadAd(String adCode, float width, final BaseAdListener listener) {
        TtAdManager.getInstance().loadExpressAd("8", "1", adCode, 1, width, new BaseAdListener() {
            @Override
            public void onAdError(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
            }

            @Override
            public void onNativeAdsLoaded(List<TTNativeExpressAd> ads) {
                destroyAd();
                expressAd = ads.get(0);
                expressAd.render();
                if (listener != null) {
                    listener.onNativeAdsLoaded(ads);
                }
            }
        });
    }

    public void destroyAd() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        if (shown) {
            shown = false;
            if (adShowListener != null) {
                adShowListener.onAdDismiss();
            }
        }
    }

    /**
     * Same as destroyAd; the show listener stays set.
     */
    public void release() {
        destroyAd();
    }
}
