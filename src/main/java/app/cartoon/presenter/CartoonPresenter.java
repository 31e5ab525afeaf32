/*
 * Loads cartoon list data for a CartoonListView and mixes native ads into it before showing it.
 * loadIndexData and loadMoreBooks send their parameters through UrlApiRequest on the io scheduler
 * and receive a ResultInfo on the main thread. The response is then shown as an error code and
 * message, shown as it is, or passed to applyIndexAds or applyCartoonAds when it carries an ad
 * code. Those methods replace the response's ad source, type and code with the dynamic config from
 * AdConfigManager, load ads from TtAdManager or SdkAdManager, and splice them into the list at the
 * positions given in show_index. The list is shown whether or not ads arrive. The shared ready
 * flag is raised when a load starts and lowered at every end of that flow, including the ad
 * callbacks, and isReady() is checked before a new load begins.
 */
package app.cartoon.presenter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.cartoon.entity.CartoonData;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.cartoon.entity.IndexCartoonData;
import com.io.faceapp.cartoon.entity.IndexDatatItem;
import com.kwad.sdk.api.KsFeedAd;

import app.ads.callback.BaseAdListener;
import app.ads.callback.FeedAdListener;
import ads.AdConfigManager;
import ads.SdkAdManager;
import ads.TtAdManager;
import app.ui.base.AdPresenter;
import app.view.cartoon.CartoonListView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on AdPresenter for errorListener, ready, the request flags and addSubscription, and casts
 * errorListener to CartoonListView for every view call.
 */
public class CartoonPresenter extends AdPresenter {


    /*** 广告位置 --列表 */
    public static final String AD_POSITION_CARTOON = "21";







    /**
     * Loads the index page. It returns at once if no view is attached or isReady() is true;
     * otherwise it shows loading and requests IndexCartoonData.
     */
    public void loadIndexData() {
        if (errorListener == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        // ready stays true until one of the result or ad callbacks below clears it, so any new
        // exit path added here must lower it too, or the flag stays raised.
        ready = true;
        ((CartoonListView) errorListener).showLoading();

        Map<String, String> params = buildParams(ApiPaths.getInstance().cartoonIndexUrl());
        // Only page_size is added here; unlike loadMoreBooks, the index call sends no page, scene
        // or data_type parameters.
        params.put("page_size", "6");
        // 请求数据
        addSubscription(UrlApiRequest.newInstance().requestSimple(
                        ApiPaths.getInstance().cartoonIndexUrl(),
                        new TypeToken<ResultInfo<IndexCartoonData>>() {
                        }.getType(),
                        params,
                        needEncrypted,
                        requestInUIThread,
                        fromUIThread

                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<IndexCartoonData>>() {
                    // Results are observed on the Android main thread (observeOn above), so the
                    // view calls in these callbacks run on the UI thread.
                    @Override
                    public void onNext(ResultInfo<IndexCartoonData> info) {
                        // If errorListener was cleared before the response arrived, nothing is
                        // shown, but ready is still lowered so later loads are not held back.
                        if (errorListener == null) {
                            ready = false;
                            return;
                        }
                        if (info != null) {
                            // Code 1 is the success case; any other code is passed to the view
                            // together with the server's own message.
                            if (1 == info.getCode()) {
                                if (info.getData() != null) {
                                    List<IndexDatatItem> follows = info.getData().getList();
                                    if (follows != null && follows.size() > 0) {
                                        // With no ad config or an empty ad_code, the data is shown
                                        // as it is. Otherwise applyIndexAds takes over, and from
                                        // then on it must clear ready and show the data.
                                        if (info.getData().getAd_item_config() == null || TextUtils.isEmpty(info.getData().getAd_item_config().getAd_code())) {
                                            ready = false;
                                            ((CartoonListView) errorListener).showIndexData(info.getData());
                                            return;
                                        }
                                        applyIndexAds(info.getData());
                                    } else {
                                        // An empty or null list is reported with code -2, the same
                                        // as a missing data object below.
                                        ready = false;
                                        ((CartoonListView) errorListener).showErrorView(-2, "暂无数据");
                                    }
                                } else {
                                    ready = false;
                                    ((CartoonListView) errorListener).showErrorView(-2, "暂无数据");
                                }
                            } else {
                                ready = false;

                                ((CartoonListView) errorListener).showErrorView(info.getCode(), info.getMessage());
                            }
                        } else {
                            // A null result is reported as a network failure with code -1.
                            ready = false;
                            ((CartoonListView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // request() always delivers one onNext (a failure as a null result), and
                        // each onNext path clears ready itself, also after an ad load it started.
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // onError also clears ready and reports code -1, the same as the
                        // null-result case in onNext.
                        ready = false;
                        if (errorListener != null) {
                            ((CartoonListView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                }));

    }


    /**
     * Loads one page of a cartoon list. tag_id is sent as data_type, and page, pageSize, isMore
     * and data_scene go out as strings. The guards, loading state and ready handling match
     * loadIndexData.
     */
    public void loadMoreBooks(final String data_scene, final String tag_id, final String isMore, int page, int pageSize) {
        if (errorListener == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        ready = true;
        ((CartoonListView) errorListener).showLoading();

        Map<String, String> params = buildParams(ApiPaths.getInstance().cartoonListUrl());
        params.put("data_type", tag_id);
        // The page number is turned into a string by concatenation, e.g. page 3 is sent as "3".
        params.put("page", "" + page);
        params.put("is_more", isMore);
        params.put("page_size", pageSize + "");
        params.put("data_scene", data_scene);
        // 请求数据
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().cartoonListUrl(), new TypeToken<ResultInfo<CartoonData>>() {
        }.getType(), params, needEncrypted, requestInUIThread, fromUIThread)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonData> info) {
                        if (errorListener == null) {
                            ready = false;
                            return;
                        }
                        if (info != null) {
                            if (1 == info.getCode()) {
                                if (info.getData() != null) {
                                    List<CartoonInfo> follows = info.getData().getList();
                                    if (follows != null && follows.size() > 0) {

                                        // Same split as in loadIndexData: with no ad code the
                                        // books are shown directly; otherwise applyCartoonAds
                                        // inserts ads into the CartoonInfo list first.
                                        if (info.getData().getAd_item_config() == null || TextUtils.isEmpty(info.getData().getAd_item_config().getAd_code())) {
                                            ready = false;
                                            ((CartoonListView) errorListener).showBooks(info.getData().getList());
                                            return;
                                        }
                                        applyCartoonAds(info.getData());
                                    } else {
                                        // For this paged list, an empty or missing page is
                                        // reported as code -2 with its own message instead of the
                                        // index message.
                                        ready = false;
                                        ((CartoonListView) errorListener).showErrorView(-2, "没有更多了");
                                    }
                                } else {
                                    ready = false;
                                    ((CartoonListView) errorListener).showErrorView(-2, "没有更多了");
                                }
                            } else {
                                ready = false;

                                ((CartoonListView) errorListener).showErrorView(info.getCode(), info.getMessage());
                            }
                        } else {
                            ready = false;
                            ((CartoonListView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // request() always delivers one onNext (a failure as a null result), and
                        // each onNext path clears ready itself, also after an ad load it started.
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ready = false;
                        if (errorListener != null) {
                            ((CartoonListView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                }));

    }



    /**
     * Inserts ads into an IndexCartoonData list and then shows it. It is called from loadIndexData
     * while ready is still true. Every branch here or in the ad callbacks clears ready and calls
     * showIndexData, with or without ads.
     */
    public final void applyIndexAds(final IndexCartoonData data) {

        AdConfig config = data.getAd_item_config();
        if (isValidConfig(data.getAd_item_config())) {
            // The response's config object is changed in place: source, type and code come from
            // the dynamic config, while show_index stays as the server sent it.
            final AdConfig dycAdConfig = AdConfigManager.getInstance().getDynamicAdConfig();
            config.setAd_source(dycAdConfig.getAd_source());
            config.setAd_type(dycAdConfig.getAd_type());
            config.setAd_code(dycAdConfig.getAd_code());
            // show_index is a comma-separated list of insertion positions, and its length is the
            // number of ads requested, e.g. "2,5" asks for two ads.
            String[] indexs = config.getShow_index().split(",");
            // Source "1" loads express ads through TtAdManager, source "5" loads feed ads through
            // SdkAdManager, and any other source shows the data without ads.
            if ("1".equals(config.getAd_source())) {

                // The ad width is the ScreenUtils screen width minus 32, e.g. 360 gives 328.
                TtAdManager.getInstance().loadExpressAd(AD_POSITION_CARTOON, config.getAd_type(),
                        config.getAd_code(), indexs.length,
                        ScreenUtils.getInstance().getScreenWidth() - 32.0F, new BaseAdListener() {
                            // If the ad load fails, the content is still shown, only without ads.
                            @Override
                            public void onAdError(int type, String message) {
                                ready = false;
                                if (errorListener == null) {
                                    return;
                                }
                                ((CartoonListView) errorListener).showIndexData(data);
                            }

                            @Override
                            public void onNativeAdsLoaded(List<TTNativeExpressAd> ads) {
                                if (errorListener == null) {
                                    ready = false;
                                    return;
                                }


                                List<IndexDatatItem> follows = data.getList();
                                int adSize = ads.size();
                                // At most min(ads.size(), indexs.length) ads are placed. Ad i goes
                                // to the position in indexs[i], counted in the list as already
                                // grown by the earlier inserts.
                                for (int i = 0; i < adSize && indexs.length > i; i++) {
                                    int index = AppHelper.getInstance().parseIntSafe(indexs[i]);
                                    TTNativeExpressAd expressAd = ads.get(i);
                                    final IndexDatatItem adItem = new IndexDatatItem();
                                    adItem.setItem_category("5");
                                    // Each express ad is rendered before it is attached to its
                                    // wrapper item, which is marked with item_category "5".
                                    expressAd.render();
                                    adItem.setTtNativeExpressAd(expressAd);
                                    // Trace with six items and show_index "2,5": the first ad is
                                    // inserted at 2, giving seven items, and the second at 5. A
                                    // position at or beyond the current size appends the ad and
                                    // stops the loop, so later positions get no ad.
                                    if (follows == null || follows.size() <= index) {
                                        follows.add(adItem);
                                        break;
                                    } else {
                                        follows.add(index, adItem);
                                    }
                                }

                                // ready is lowered only after the list has been changed, just
                                // before the view receives it.
                                ready = false;
                                ((CartoonListView) errorListener).showIndexData(data);

                            }
                        });


            } else {
                // The feed-ad path follows the same insertion rules, but it never calls render()
                // on its ads.
                if ("5".equals(config.getAd_source())) {
                    // 快手广告
                    SdkAdManager.getInstance().loadFeedAds(config.getAd_code(), indexs.length, new FeedAdListener() {
                        @Override
                        public void onFeedAdsLoaded(List<KsFeedAd> ads) {
                            // Here ready is cleared first, before the listener check, so both
                            // exits of this callback leave it lowered.
                            ready = false;

                            if (errorListener == null) {
                                return;
                            }


                            List<IndexDatatItem> follows = data.getList();
                            // show_index is split again from the same config, which gives the same
                            // positions as the outer indexs.
                            String[] indexs = config.getShow_index().split(",");
                            int adSize = ads.size();
                            for (int i = 0; i < adSize && indexs.length > i; i++) {
                                int index = AppHelper.getInstance().parseIntSafe(indexs[i]);
                                KsFeedAd feedAd = ads.get(i);
                                final IndexDatatItem adItem = new IndexDatatItem();
                                adItem.setItem_category("5");
                                adItem.setKsFeedAd(feedAd);
                                if (follows == null || follows.size() <= index) {
                                    follows.add(adItem);
                                    break;
                                } else {
                                    follows.add(index, adItem);
                                }
                            }

                            ((CartoonListView) errorListener).showIndexData(data);


                        }

                        // If the feed ads fail, the data is shown without ads.
                        @Override
                        public void onError(int code, String msg) {
                            ready = false;
                            if (errorListener == null) {
                                return;
                            }
                            ((CartoonListView) errorListener).showIndexData(data);


                        }
                    });


                } else {
                    // An unknown source must still clear ready and show the data, since
                    // loadIndexData handed both duties to this method.
                    ready = false;
                    if (errorListener != null) {
                        ((CartoonListView) errorListener).showIndexData(data);
                    }
                }
            }
        } else {
            // When isValidConfig rejects the config, the same no-ad route is taken.
            ready = false;
            if (errorListener != null) {
                ((CartoonListView) errorListener).showIndexData(data);
            }
        }
    }













    /**
     * Counterpart of applyIndexAds for the CartoonData that loadMoreBooks receives. It uses the
     * same config override, source choice and insertion rules, with CartoonInfo wrappers and
     * showBooks as the final view call.
     */
    public final void applyCartoonAds(final CartoonData data) {

        AdConfig config = data.getAd_item_config();
        if (isValidConfig(data.getAd_item_config())) {
            final AdConfig dycAdConfig = AdConfigManager.getInstance().getDynamicAdConfig();
            config.setAd_source(dycAdConfig.getAd_source());
            config.setAd_type(dycAdConfig.getAd_type());
            config.setAd_code(dycAdConfig.getAd_code());
            String[] indexs = config.getShow_index().split(",");
            // Source "1" uses express ads sized to the screen width minus 32, and source "5" uses
            // feed ads, as in applyIndexAds.
            if ("1".equals(config.getAd_source())) {

                TtAdManager.getInstance().loadExpressAd(AD_POSITION_CARTOON, config.getAd_type(),
                        config.getAd_code(), indexs.length,
                        ScreenUtils.getInstance().getScreenWidth() - 32.0F, new BaseAdListener() {
                            @Override
                            public void onAdError(int type, String message) {
                                ready = false;
                                if (errorListener == null) {
                                    return;
                                }
                                ((CartoonListView) errorListener).showBooks(data.getList());
                            }

                            @Override
                            public void onNativeAdsLoaded(List<TTNativeExpressAd> ads) {
                                if (errorListener == null) {
                                    ready = false;
                                    return;
                                }


                                List<CartoonInfo> follows = data.getList();
                                int adSize = ads.size();
                                // As in the index flow, each show_index position is taken against
                                // the list as grown by earlier inserts, and the loop stops after
                                // the first append.
                                for (int i = 0; i < adSize && indexs.length > i; i++) {
                                    int index = AppHelper.getInstance().parseIntSafe(indexs[i]);
                                    TTNativeExpressAd expressAd = ads.get(i);
                                    final CartoonInfo adItem = new CartoonInfo();
                                    adItem.setItem_category("5");
                                    expressAd.render();
                                    adItem.setTtNativeExpressAd(expressAd);

                                    if (follows == null || follows.size() <= index) {
                                        follows.add(adItem);
                                        break;
                                    } else {
                                        follows.add(index, adItem);
                                    }
                                }

                                // ready is cleared after the insertion and before showBooks, which
                                // matches the express path in applyIndexAds.
                                ready = false;
                                ((CartoonListView) errorListener).showBooks(follows);

                            }
                        });


            } else {
                if ("5".equals(config.getAd_source())) {
                    // 快手广告
                    SdkAdManager.getInstance().loadFeedAds(config.getAd_code(), indexs.length, new FeedAdListener() {
                        @Override
                        public void onFeedAdsLoaded(List<KsFeedAd> ads) {
                            // ready is cleared at once, so the early return for a missing listener
                            // also leaves it lowered.
                            ready = false;

                            if (errorListener == null) {
                                return;
                            }


                            List<CartoonInfo> follows = data.getList();
                            String[] indexs = config.getShow_index().split(",");
                            int adSize = ads.size();
                            for (int i = 0; i < adSize && indexs.length > i; i++) {
                                int index = AppHelper.getInstance().parseIntSafe(indexs[i]);
                                KsFeedAd feedAd = ads.get(i);
                                final CartoonInfo adItem = new CartoonInfo();
                                adItem.setItem_category("5");
                                adItem.setKsFeedAd(feedAd);
                                if (follows == null || follows.size() <= index) {
                                    follows.add(adItem);
                                    break;
                                } else {
                                    follows.add(index, adItem);
                                }
                            }

                            ((CartoonListView) errorListener).showBooks(data.getList());

                        }

                        @Override
                        public void onError(int code, String msg) {
                            ready = false;
                            if (errorListener == null) {
                                return;
                            }
                            ((CartoonListView) errorListener).showBooks(data.getList());

                        }
                    });


                } else {
                    // Sources other than "1" and "5" show the page without ads.
                    ready = false;
                    if (errorListener != null) {
                        ((CartoonListView) errorListener).showBooks(data.getList());
                    }
                }
            }
        } else {
            // An invalid config also shows the page without ads and releases the flag.
            ready = false;
            if (errorListener != null) {
                ((CartoonListView) errorListener).showBooks(data.getList());
            }
        }
    }
}
