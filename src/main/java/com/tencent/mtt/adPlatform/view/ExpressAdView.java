/*
 * Hosts one third-party ad inside the express_container child of its inflated layout. Callers set
 * the type, source, position, size and dislike flag, then call loadAd. loadAd picks one loader
 * from the type/source pair, and that loader hands the shared adListener to a singleton ad
 * manager. Each listener callback then fills, resizes or collapses adContainer with the result, so
 * adContainer must be set before any request starts.
 */
package com.tencent.mtt.adPlatform.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.i.a.c.b.ExpressAdListener;
import b.i.a.c.c.BannerAdManager;
import b.i.a.c.c.InterstitialAdManager;
import b.i.a.c.c.SplashAdManager;
import b.i.a.c.d.DislikeDialog;
import b.i.a.r.AppConfigHelper;
import b.i.a.r.ScreenUtil;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ExpressAdView extends FrameLayout {
    /**
     * All three are compared as strings by loadAd and must be non-empty there. adPosition is
     * passed unchanged to every ad manager.
     */
    public String adType, adSource, adPosition;
    /**
     * Sizes in dp, as passed to ScreenUtil.dpToPx. The express and banner paths recompute
     * adHeight, so a height set earlier may be overwritten.
     */
    public float adWidth, adHeight;
    /**
     * Assigned in loadAd before dispatch. Every callback checks it for null and does nothing
     * without it.
     */
    public FrameLayout adContainer;
    /**
     * Only read by the TTNativeExpressAd path, where it decides whether a DislikeDialog is
     * attached before rendering.
     */
    public boolean disLike;

    public ExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_express_layout, this);
    }

    public void clear() {
    }

    /**
     * Returns true only when a load request was started. Pairs: type 1 with source 5 goes to
     * native, source 1 to interstitial and source 3 to reward. Type 3 with source 1 goes to
     * express and source 3 to splash. Type 2 with source 1 goes to banner. Any other combination,
     * or any empty field, returns false without touching the container.
     */
    public boolean loadAd() {
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPosition)) {
            return false;
        }
        // A width of zero or less falls back to the screen width, so the height formulas below
        // always have a positive base.
        if (adWidth <= 0) {
            adWidth = ScreenUtil.getInstance().getScreenWidth();
        }
        // This lookup must come before dispatch, because loadExpressAd resizes the container right
        // away and the callbacks all write into it.
        adContainer = findViewById(R.id.express_container);
        if ("1".equals(adType)) {
            if ("5".equals(adSource)) {
                loadNativeAd();
            } else if ("1".equals(adSource)) {
                loadInterstitialAd();
            } else if ("3".equals(adSource)) {
                loadRewardAd();
            } else {
                return false;
            }
        } else if ("3".equals(adType)) {
            if ("1".equals(adSource)) {
                loadExpressAd();
            } else if ("3".equals(adSource)) {
                loadSplashAd();
            } else {
                return false;
            }
        } else if ("2".equals(adType)) {
            if ("1".equals(adSource)) {
                loadBannerAd();
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The single listener given to every manager. Each callback clears the container first, so a
     * new result replaces the old one. Errors, close and empty lists set the height to 0 so no
     * blank space remains.
     */
    public ExpressAdListener adListener = new ExpressAdListener() {
        @Override
        public void onBannerAdLoaded(UnifiedBannerView unifiedBannerView) {
            if (adContainer != null && unifiedBannerView != null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().width = ScreenUtil.getInstance().dpToPx(adWidth);
                // Banner height is derived from the width at a 6.4:1 ratio, rounded. For example,
                // width 360 gives 360 / 6.4 = 56.25, so the height is 56 dp.
                adHeight = Math.round(adWidth / 6.4f);
                adContainer.getLayoutParams().height = ScreenUtil.getInstance().dpToPx(adHeight);
                adContainer.addView(unifiedBannerView);
            }
        }

        @Override
        public void onKsAdLoaded(List<KsFeedAd> feedAdList) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                // A null or empty list collapses the container. Otherwise only the first ad is
                // shown, at wrap-content height.
                if (feedAdList == null || feedAdList.size() <= 0) {
                    adContainer.getLayoutParams().height = 0;
                } else {
                    adContainer.getLayoutParams().width = ScreenUtil.getInstance().dpToPx(adWidth);
                    adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    View mAdView = feedAdList.get(0).getFeedView(adContainer.getContext());
                    adContainer.addView(mAdView);
                }
            }
        }

        @Override
        public void onNativeExpressAdLoaded(NativeExpressADView nativeExpressADView) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().width = ScreenUtil.getInstance().dpToPx(adWidth);
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adContainer.addView(nativeExpressADView);
            }
        }

        @Override
        public void onTTAdLoaded(List<TTNativeExpressAd> adList) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                if (adList == null || adList.size() <= 0) {
                    adContainer.getLayoutParams().height = 0;
                } else {
                    // Only the first ad is used. It is not added until render reports success
                    // through the listener below.
                    TTNativeExpressAd ad = adList.get(0);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {

                        }

                        @Override
                        public void onAdShow(View view, int i) {

                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                                adContainer.getLayoutParams().height = 0;
                            }
                        }

                        // The container takes the size in dp that the render reports, replacing
                        // any height preset by loadExpressAd.
                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                                adContainer.getLayoutParams().width = ScreenUtil.getInstance().dpToPx(v);
                                adContainer.getLayoutParams().height = ScreenUtil.getInstance().dpToPx(v1);
                                adContainer.addView(view);
                            }
                        }
                    });
                    // With disLike on but no filter words, the ad renders without a dialog and the
                    // method returns early. Otherwise the dialog is attached before the shared
                    // render call below.
                    if (disLike) {
                        DislikeInfo dislikeInfo = ad.getDislikeInfo();
                        if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                            ad.render();
                            return;
                        }
                        DislikeDialog dislikeDialog = new DislikeDialog(getContext(), dislikeInfo.getFilterWords());
                        dislikeDialog.setDislikeListener(new DislikeDialog.DislikeListener() {
                            @Override
                            public void onItemSelected(FilterWord filterWord) {
                                // Choosing any reason removes the ad and collapses the container,
                                // the same as onClose.
                                if (adContainer != null) {
                                    adContainer.removeAllViews();
                                    adContainer.getLayoutParams().height = 0;
                                }
                            }
                        });
                        dislikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        ad.setDislikeDialog(dislikeDialog);
                    }
                    ad.render();
                }
            }
        }

        @Override
        public void onClose() {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().height = 0;
            }
        }
    };

    /**
     * Uses BannerAdManager despite the method name. Results arrive through onKsAdLoaded or
     * onNativeExpressAdLoaded, depending on what the manager calls.
     */
    public final void loadNativeAd() {
        BannerAdManager.getInstance().load(adPosition, 1, adListener);
    }

    public final void loadExpressAd() {
        // Height is one sixth of the width. For example, width 360 gives 60 dp. It is applied to
        // the container before the request so the space is reserved while the ad loads.
        adHeight = adWidth * 100 / 600;
        if (adContainer != null) {
            adContainer.getLayoutParams().height = ScreenUtil.getInstance().dpToPx(adHeight);
        }
        SplashAdManager.getInstance().loadExpress(adPosition, adWidth, adHeight, adListener);
    }

    public final void loadBannerAd() {
        // Passes adHeight as it stands, which is 0 unless setAdHeight was called. onBannerAdLoaded
        // recomputes the height from the width anyway.
        SplashAdManager.getInstance().loadBanner(adPosition, adWidth, adHeight, adListener);
    }

    public final void loadInterstitialAd() {
        SplashAdManager.getInstance().loadInterstitial(adPosition, 1, adWidth, adHeight, adListener);
    }

    public final void loadSplashAd() {
        // The splash and reward loaders need an Activity, resolved from this view's context by
        // AppConfigHelper.
        InterstitialAdManager.getInstance().loadSplash(AppConfigHelper.getInstance().getActivity(getContext()), adPosition, adListener);
    }

    public final void loadRewardAd() {
        InterstitialAdManager.getInstance().loadReward(AppConfigHelper.getInstance().getActivity(getContext()), adPosition, 1, adWidth, adListener);
    }

    /**
     * These setters only store values. They take effect on the next loadAd call, not on a request
     * already in flight.
     */
    public void setAdHeight(float height) {
        this.adHeight = height;
    }

    public void setAdPost(String adPost) {
        this.adPosition = adPost;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setDisLike(boolean disLike) {
        this.disLike = disLike;
    }
}
