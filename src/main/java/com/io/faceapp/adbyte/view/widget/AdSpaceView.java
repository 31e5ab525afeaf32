/*
 * A FrameLayout that shows one ad in its inner view_ad_view container, fetched from one of three
 * ad SDKs chosen by adSource and adType, and optionally reloaded on a timer. Callers set the
 * fields through the chained setters, then call loadAd or startRefresh. loadAd dispatches to
 * loadByteDanceAd, loadGdtAd or loadKsStream, and each of these puts the rendered ad view into the
 * container and forwards events to adListener. refreshInterval is static and in seconds, so one
 * value drives every instance. refreshTask re-runs loadAd through postDelayed, so stopRefresh or
 * release must be called to drop pending posts, and clearAds or release must be called to destroy
 * the SDK ad objects the view holds.
 */
package com.io.faceapp.adbyte.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import app.ads.callback.BannerAdListener;
import app.ads.callback.BaseAdListener;
import app.ads.callback.FeedAdListener;
import app.ads.callback.NativeExpressAdListener;
import ads.AdManager;
import ads.AdReporter;
import ads.SdkAdManager;
import ads.TtAdManager;
import app.util.helper.AppHelper;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;

import java.util.List;

public class AdSpaceView extends FrameLayout {

    /**
     * The load methods act only on "1" and "3". "3" is treated as a banner: it fixes the container
     * height in the TtAdManager path and uses loadBanner in the AdManager path.
     */
    public String adType;             //广告类型
    /**
     * Zero means unset; loadAd then replaces it with the screen width in dp, and that value stays
     * for later loads.
     */
    public float adWidth;          //广告期望宽度 dp
    public String adSlot = "0";   //广告位编号
    public String adCode;           //Code

    /**
     * Compared as a string in loadAd. Any value other than "1", "3" or "5" makes loadAd do
     * nothing.
     */
    public String adSource = "1";     //广告来源：1，头条 3，广点通 5，快手

    /**
     * Stays in its layout state until a TtAdManager express ad renders successfully. It is made
     * visible only on that path, and only when titleVisible is true.
     */
    public TextView titleView;
    public boolean titleVisible;


    public AdSpaceView(@NonNull Context context) {
        this(context, null);
    }

    public AdSpaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view before looking up titleView, so the lookup finds the
     * inflated child. Styled attributes are read by index: 0 is the title flag, 1 the text, 2 the
     * colour (default white) and 3 the size (default 10dp converted to px). Without attrs, the
     * title keeps its layout values and titleVisible stays false.
     */
    public AdSpaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_ad_stream_view, this);
        setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleView = findViewById(R.id.view_ttile_name);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdSpaceView);
            String text = typedArray.getString(1);
            int textColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), android.R.color.white));
            int textSize = typedArray.getDimensionPixelSize(3, ScreenUtils.getInstance().dpToPx(10.0F));
            titleView.setText(text);
            titleView.setTextColor(textColor);
            // getDimensionPixelSize already returns pixels, so the size is applied in PX units and
            // is not scaled a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleVisible = typedArray.getBoolean(0, false);
            // The TypedArray must be recycled once every value has been read; nothing may read
            // from it after this.
            typedArray.recycle();
        }
    }

    /**
     * Each setter returns this so calls can be chained, e.g.
     * setAdType("3").setAdCode(code).setAdSlot("2") followed by loadAd().
     */
    public AdSpaceView setAdType(String type) {
        adType = type;
        return this;
    }

    public AdSpaceView setAdWidth(float width) {
        adWidth = width;
        return this;
    }

    public AdSpaceView setAdSource(String source) {
        adSource = source;
        return this;
    }

    public AdSpaceView setAdCode(String code) {
        adCode = code;
        return this;
    }

    public AdSpaceView setAdSlot(String slot) {
        adSlot = slot;
        return this;
    }

    /**
     * The delay in seconds between reloads, shared by every instance; 0 turns timed reloads off. A
     * 2001 error in loadByteDanceAd sets it to 1800 for all views.
     */
    public static int refreshInterval;
    public static int getRefreshInterval(){
        return  refreshInterval;
    }


    /**
     * 开始刷新广告
     */
    public void startRefresh() {
        Logger.debug("AdSpaceView", "start");
        // Removes any pending post first, so repeated calls never stack more than one scheduled
        // reload.
        removeCallbacks(refreshTask);
        // With no ad and an interval under 1800, it loads at once. Otherwise it waits. Example:
        // interval 30 with an ad already shown posts a reload in 30000 ms. Interval 1800 with no
        // ad waits 1800000 ms instead of retrying now. Interval 0 with an ad schedules nothing.
        if (!hasAd()&&refreshInterval<1800){
            loadAd();
        }else if (refreshInterval>0){
            postDelayed(refreshTask, refreshInterval * 1000);
        }
    }

    /**
     * 停止刷新广告
     */
    public void stopRefresh() {
        Logger.debug("AdSpaceView", "stop");
        removeCallbacks(refreshTask);
    }

    /**
     * @return 是否有广告
     */
    public boolean hasAd() {
        // An ad counts as present if the container has any child or a TtAdManager or banner object
        // is held. A rendered native or feed ad therefore counts through the container child.
        if (((ViewGroup) findViewById(R.id.view_ad_view)).getChildCount() > 0) {
            return true;
        }
        if (expressAd != null) {
            return true;
        }
        if (bannerView != null) {
            return true;
        }
        return false;
    }

    public TTNativeExpressAd expressAd;
    public UnifiedBannerView bannerView;
    public NativeExpressADView nativeView;
    public void loadAd() {
        // Returns silently, with no listener call, when the type or code is empty.
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(adCode)) {
            return;
        }
        Logger.info("AdSpaceView", "loadAd-->AD_SOURCE:" + adSource + ",AD_TYPE:" + adType + ",AD_CEDE:" + adCode);
        if (adWidth == 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDp();
        }
        if ("1".equals(adSource)) {
            loadByteDanceAd();
        } else if ("3".equals(adSource)) {
            loadGdtAd();
        }else if("5".equals(adSource)){
            loadKsStream();
        }
    }

    /**
     * Calls loadAd rather than startRefresh, so the next cycle is scheduled only if a load
     * callback calls startRefresh or postDelayed again.
     */
    public Runnable refreshTask=new  Runnable(){

        @Override
        public void run() {
            loadAd();
        }
    };
    
    public final void loadByteDanceAd() {
        Logger.debug("AdSpaceView", "loadByteAd");
        // For banners the container height is width × 100 / 600. For example, 360dp wide gives a
        // 60dp tall container.
        if ("3".equals(adType)) {  //嵌套一个父视图 控制广告展示高度
            float adHeight = adWidth * 100.0F / 600.0F;
            FrameLayout frame = findViewById(R.id.view_ad_view);
            frame.getLayoutParams().height = ScreenUtils.getInstance().dpToPx(adHeight);
        }
        // Requests a single express ad sized to adWidth dp. Results come back asynchronously
        // through the listener below.
        TtAdManager.getInstance().loadExpressAd(adSlot, adType, adCode, 1, adWidth, new BaseAdListener() {
            @Override
            public void onAdError(int code, String errorMsg) {
                // The listener is told first. After that, 4006 ends the attempt with no retry, and
                // 2001 raises the shared interval to 30 minutes before the retry is scheduled.
                if (getAdListener(AdSpaceView.this)!= null) {
                    getAdListener(AdSpaceView.this).onAdError(code, errorMsg);
                }
                if (4006 == code) {
                    return;
                }
                if (2001 == code) {
                    refreshInterval = 30 * 60;
                }
                // The retry is posted without removing an earlier post, and it fires only while
                // the shared interval is positive.
                if (refreshInterval > 0) {
                    postDelayed(refreshTask, refreshInterval * 1000);
                }
            }
            @Override
            public void onNativeAdsLoaded(List<TTNativeExpressAd> ads) {
                // Destroys whatever ad objects were held before keeping the first ad of the list;
                // any others in the list are not kept.
                clearAds();
                expressAd = ads.get(0);
                if ("3".equals(adType)) {
                    // For banner type, rotation is handed to the SDK ad itself, which is why
                    // onRenderSuccess skips startRefresh when adType is "3".
                    expressAd.setSlideIntervalTime(refreshInterval > 0 ? (refreshInterval * 1000) : 60);
                }
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {       //广告被点击
                        if (getAdListener(AdSpaceView.this)!= null) {
                            getAdListener(AdSpaceView.this).onAdViewClicked(view);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {          //广告展示
                        AdReporter.getInstance().reportShown("1", adSlot, adType, adCode);
                        if (getAdListener(AdSpaceView.this)!= null) {
                            getAdListener(AdSpaceView.this).onAdViewShown(view);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {      //广告渲染失败
                        // The report uses source "1". Because expressAd is already held, hasAd is
                        // true, so startRefresh here schedules a delayed reload instead of loading
                        // at once.
                        AdReporter.getInstance().reportRenderFailed("1", adSlot, adType, adCode, code + "", msg);
                        if (getAdListener(AdSpaceView.this)!= null) {
                            getAdListener(AdSpaceView.this).onAdRenderFailed(view, msg, code);
                        }
                        if (refreshInterval > 0) {
                            startRefresh();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {      //渲染成功
                        if (getAdListener(AdSpaceView.this)!= null) {
                            getAdListener(AdSpaceView.this).onAdRendered(view, w, h);
                        }
                        if (titleView != null && titleVisible) {
                            titleView.setVisibility(VISIBLE);
                        }
                        // Sets the container and this view to the rendered size in dp converted to
                        // px. This view must already have layout params, meaning it has been added
                        // to a parent.
                        FrameLayout layout = findViewById(R.id.view_ad_view);
                        layout.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(w);
                        layout.getLayoutParams().height = ScreenUtils.getInstance().dpToPx(h);
                        getLayoutParams().height = ScreenUtils.getInstance().dpToPx(h);
                        // A View can have only one parent, so it is detached from any old parent
                        // before addView; otherwise addView throws IllegalStateException.
                        AppHelper.getInstance().removeFromParent(view);
                        layout.removeAllViews();
                        layout.addView(view);
                        if (!"3".equals(adType) && refreshInterval > 0) {
                            startRefresh();
                        }
                    }
                });
                // Rendering is asynchronous and reports through the interaction listener set
                // above. The loaded list is forwarded to adListener right after rendering is
                // requested.
                expressAd.render();
                if (getAdListener(AdSpaceView.this)!= null) {
                    getAdListener(AdSpaceView.this).onNativeAdsLoaded(ads);
                }
            }
        });
    }

    /**
     * Acts only on adType "1". Errors are dropped, no reference to the ad is kept and no refresh
     * is scheduled here, so only the container child marks the ad as present.
     */
    public final void loadKsStream() {
        Logger.debug("AdSpaceView", "loadKsStream");
        if ("1".equals(adType)) {
           
           SdkAdManager.getInstance().loadFeedAds(adCode, 1, new FeedAdListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFeedAdsLoaded(List<KsFeedAd> ads) {
                FrameLayout contentView = findViewById(R.id.view_ad_view);
                contentView.removeAllViews(); 
                // Only the first feed ad is shown. Its view is built with the container's context
                // and replaces whatever the container held.
                View view = ads.get(0).getFeedView(contentView.getContext()); 
                AppHelper.getInstance().removeFromParent(view);
                contentView.addView(view);
            }
        });
            
        }

    }

    /**
     * Both branches need an AppCompatActivity resolved from the context. When none is found,
     * nothing loads and no listener is called.
     */
    public final void loadGdtAd() {
         if ("3".equals(adType)) {        
            AppCompatActivity activity = AppHelper.getInstance().getActivity(getContext());
            if (activity != null) {

                AdManager.getInstance().loadBanner(activity,adCode, adSlot, new BannerAdListener(){

                    @Override
                    public void onBannerLoaded(UnifiedBannerView bannerView) {
                        // Destroys any previous banner before adding the new one, so at most one
                        // banner is held and attached at a time.
                        if (bannerView != null) {           
                            if (getBannerView(AdSpaceView.this)!= null) {
                                AppHelper.getInstance().removeFromParent(getBannerView(AdSpaceView.this));
                                getBannerView(AdSpaceView.this).destroy();
                                 setBannerView(AdSpaceView.this, null);
                            }
                            FrameLayout contentView = findViewById(R.id.view_ad_view);
                            int width = ScreenUtils.getInstance().dpToPx(adWidth);
                            contentView.removeAllViews();
                            // The height is width / 6.4, rounded. For example, 360dp at density 3
                            // gives 1080 px wide and 169 px tall (168.75 rounded).
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, Math.round(width / 6.4f));
                            bannerView.setLayoutParams(lp);
                            // Timed reloading of banners is left to the banner itself, through
                            // setRefresh, instead of this view's refreshTask.
                            bannerView.setRefresh(refreshInterval > 0 ? (refreshInterval * 1000) : 60);
                            bannerView.loadAD();
                            contentView.addView(bannerView);
                            setBannerView(AdSpaceView.this, bannerView);
                            if (getAdListener(AdSpaceView.this) != null) {
                                getAdListener(AdSpaceView.this).onAdRendered(bannerView, ScreenUtils.getInstance().pxToDp(bannerView.getWidth()), ScreenUtils.getInstance().pxToDp(bannerView.getHeight()));
                            }
                        } else if (getAdListener(AdSpaceView.this) != null) {
                            // A null banner is reported as error code 0.
                            getAdListener(AdSpaceView.this).onAdError(0, "获取失败");
                        }
                    }

                    @Override
                    public void onBannerClicked(View view, float w, float h) {

                    }

                    @Override
                    public void onBannerClosed() {
               
                        // A closed banner leaves the container empty and destroys the held banner.
                        // Nothing is scheduled to load a new one.
                        AppHelper.getInstance().removeFromParent(getBannerView(AdSpaceView.this));
                        FrameLayout contentView = findViewById(R.id.view_ad_view);
                        contentView.removeAllViews();
                        if (getBannerView(AdSpaceView.this) != null) {
                            getBannerView(AdSpaceView.this).destroy();
                            setBannerView(AdSpaceView.this, null); 
                        }
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        if (getAdListener(AdSpaceView.this) != null) {
                            getAdListener(AdSpaceView.this).onAdError(code, msg);
                        }
                    }



                });


            }
        } 
        else if ("1".equals(adType)) {
           AppCompatActivity activity = AppHelper.getInstance().getActivity(getContext());
            if (activity != null) {

                AdManager.getInstance().loadNativeExpressSingle(activity,adCode, adSlot, new NativeExpressAdListener(){

                    @Override
                    public void onExpressAdsLoaded(List<NativeExpressADView> ads) {
                        // The earlier native ad is detached and destroyed before the first new ad
                        // is stored and rendered. The rendered view arrives in onAdRendered below.
                        if (getNativeView(AdSpaceView.this) != null) {
                            AppHelper.getInstance().removeFromParent(getNativeView(AdSpaceView.this).getRootView());
                            getNativeView(AdSpaceView.this).destroy(); 
                            setNativeView(AdSpaceView.this, null);
                        }
                        setNativeView(AdSpaceView.this, ads.get(0));
                        getNativeView(AdSpaceView.this).render(); 
                    }


                    @Override
                    public void onAdViewClosed(View view) {
                        FrameLayout contentView = findViewById(R.id.view_ad_view);
                        contentView.removeAllViews();
                        if (getNativeView(AdSpaceView.this) != null) {
                            AppHelper.getInstance().removeFromParent(getNativeView(AdSpaceView.this).getRootView());
                            getNativeView(AdSpaceView.this).destroy();
                            setNativeView(AdSpaceView.this, null); 
                        }
                    }

                    @Override
                    public void onAdRenderFailed(View view, String msg, int code) {
                        if (getAdListener(AdSpaceView.this) != null) {
                            getAdListener(AdSpaceView.this).onAdError(code, msg);
                        }
                    }

                    @Override
                    public void onAdRendered(View view, float w, float h) {
                         if (view != null) {           
                            FrameLayout contentView = findViewById(R.id.view_ad_view);
                            int width = ScreenUtils.getInstance().dpToPx(adWidth);
                            // Each rendered view replaces the container contents at adWidth wide.
                            // The reported height is the container's current height converted to
                            // dp.
                            int height = ScreenUtils.getInstance().dpToPx(-2f) ;
                            contentView.removeAllViews();
                            contentView.addView(view,new FrameLayout.LayoutParams(width,height));
                            if (getAdListener(AdSpaceView.this) != null) {
                                getAdListener(AdSpaceView.this).onAdRendered(view, ScreenUtils.getInstance().pxToDp(width), ScreenUtils.getInstance().pxToDp(contentView.getHeight()));
                            }
                        } else if (getAdListener(AdSpaceView.this) != null) {
                            getAdListener(AdSpaceView.this).onAdError(0, "获取失败");
                        }
                        // The container now has a child, so hasAd is true and startRefresh posts a
                        // reload after the interval.
                        if(refreshInterval > 0){
                            startRefresh();
                        }
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                     if (getAdListener(AdSpaceView.this) != null) {
                            getAdListener(AdSpaceView.this).onAdError(code, msg);
                        }
                    }



                });


            }
        }
    }

    /**
     * Cancels any pending reload, then detaches and destroys every SDK ad object held. Call it
     * when the view is torn down so no post or ad outlives it.
     */
    public void release() {
         if (refreshTask !=null) {
           removeCallbacks(refreshTask); 
        }
        if (expressAd != null) {
            AppHelper.getInstance().removeFromParent(expressAd.getExpressAdView());
            expressAd.destroy();
            expressAd = null;
        }
        if (bannerView != null) {
            AppHelper.getInstance().removeFromParent(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
        if (nativeView != null) {
            AppHelper.getInstance().removeFromParent(nativeView.getRootView());
            nativeView.destroy();
            nativeView = null;
        }

    }
    /**
     * Does the same destruction as release but leaves any posted refreshTask in place.
     * loadByteDanceAd uses it before keeping a newly loaded ad.
     */
    public void clearAds() {
        if (expressAd != null) {
            AppHelper.getInstance().removeFromParent(expressAd.getExpressAdView());
            expressAd.destroy();
            expressAd = null;
        }
        if (bannerView != null) {
            AppHelper.getInstance().removeFromParent(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
        if (nativeView != null) {
            AppHelper.getInstance().removeFromParent(nativeView.getRootView());
            nativeView.destroy();
            nativeView = null;
        }

    } 
    /**
     * May stay null. Every callback in this class checks for null before forwarding.
     */
    public BaseAdListener adListener;
    public void setAdListener(BaseAdListener listener) {
        adListener =listener;
    }
    /**
     * This and the static accessors below take the view explicitly and read or write the same
     * fields as the instance methods.
     */
    public static BaseAdListener getAdListener(AdSpaceView provider){
        return provider.adListener;
    }


    public static TTNativeExpressAd getExpressAd(AdSpaceView provider) {
        return provider.expressAd;
    }

    public static TTNativeExpressAd setExpressAd(AdSpaceView provider, TTNativeExpressAd ad) {
        provider.expressAd = ad;
        return ad;
    }

    public static String getAdType(AdSpaceView provider) {
        return provider.adType;
    }

    public static float getAdWidth(AdSpaceView provider) {
        return provider.adWidth; 
    }

    public static NativeExpressADView getNativeView(AdSpaceView provider) {
        return provider.nativeView;
    }

    public static NativeExpressADView setNativeView(AdSpaceView provider, NativeExpressADView nativead) {
        provider.nativeView = nativead;
        return nativead;
    }

    /**
     * Sets the delay in seconds for every AdSpaceView at once and returns the value it was given.
     */
    public static int setRefreshInterval(int interval) {
        refreshInterval = interval;
        return interval;
    }

    public static String getAdSlot(AdSpaceView provider) {
        return provider.adSlot;
    }

    public static String getAdCode(AdSpaceView provider) {
        return provider.adCode;
    }

    public static TextView getTitleView(AdSpaceView provider) {
        return provider.titleView;
    }

    public static boolean isTitleVisible(AdSpaceView provider) {
        return provider.titleVisible;
    }

    public static Runnable getRefreshTask(AdSpaceView provider){
        return provider.refreshTask;
    }

    public static UnifiedBannerView getBannerView(AdSpaceView provider) {
        return provider.bannerView;
    }

    public static UnifiedBannerView setBannerView(AdSpaceView provider, UnifiedBannerView banner) {
        provider.bannerView = banner;
        return banner;
    }
}
