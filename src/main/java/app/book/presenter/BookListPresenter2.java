/*
 * Loads one category's book list from the novel-list endpoint and hands it to a BookListView,
 * first splicing feed ads into it when the response asks for them. loadBooksByClass runs the
 * request on an io thread and handles the result on the main thread. When the response carries an
 * ad code, it passes the data to showBooksWithAd, which loads ads through one of two ad managers
 * and inserts them at the server's show positions. The inherited ready flag is set when a load
 * starts and cleared on every shown path that ends in a list or an error.
 */
package app.book.presenter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.book.entity.BookItem;
import com.io.faceapp.book.entity.BooksData;
import com.kwad.sdk.api.KsFeedAd;

import app.ads.callback.BaseAdListener;
import app.ads.callback.FeedAdListener;
import ads.AdConfigManager;
import ads.SdkAdManager;
import ads.TtAdManager;
import app.ui.base.AdPresenter;
import app.book.view.BookListView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.util.helper.AppHelper;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;

import rx.Subscriber;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BookListPresenter2 extends AdPresenter {


    /**
     * With no attached view (errorListener) nothing happens, and when isReady() is true the call
     * is ignored rather than queued. The view is cast to BookListView throughout, so this
     * presenter must be attached to one.
     */
    public void loadBooksByClass(final String id) {
        Logger.debug("BaseRxPresenter", "getBooksByClass-->" + id);
        if (errorListener == null) return;
        if (isReady()) return;
        ready = true;
        ((BookListView) errorListener).showLoading();
        // The common parameters are built for the list URL before the category id is added, and
        // the same URL is then passed to requestSimple.
        Map<String, String> params = buildParams(ApiPaths.getInstance().novelListUrl());
        params.put("category_id", id);
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().novelListUrl(), new TypeToken<ResultInfo<BooksData>>() {
                }.getType(), params, needEncrypted, requestInUIThread, fromUIThread)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<BooksData>>() {
                    @Override
                    public void onNext(ResultInfo<BooksData> result) {
                        // The view may have detached while the request ran; the flag is still
                        // cleared so a later load is not blocked.
                        if (errorListener == null) {
                            ready = false;
                            return;
                        }
                        if (result != null) {
                            // Code 1 is the success code; any other code reaches the view with the
                            // server's own code and message.
                            if (1 == result.getCode()) {
                                if (result.getData() != null) {
                                    List<BookItem> temps = result.getData().getList();
                                    if (temps != null && temps.size() > 0) {
                                        // With no ad config or an empty ad code the list is shown
                                        // as is; otherwise ready stays set, and showBooksWithAd
                                        // clears it once its ad load ends.
                                        if (result.getData().getAd_item_config() == null || TextUtils.isEmpty(result.getData().getAd_item_config().getAd_code())) {
                                            //没有信息流广告
                                            ready = false;
                                            ((BookListView) errorListener).showBooks(result.getData().getList());
                                        } else {
                                            //有信息流广告,开始处理，并返回信息流数据
                                            showBooksWithAd(result.getData());
                                        }
                                    } else {
                                        // An empty list is reported as code -2 with a no-data
                                        // message, distinct from the -1 used for a null result or
                                        // a stream error.
                                        ready = false;
                                        ((BookListView) errorListener).showErrorView(-2, "暂无数据");
                                    }
                                } else {
                                    ready = false;
                                    ((BookListView) errorListener).showErrorView(-2, "暂无数据");
                                }

                            } else {
                                ready = false;
                                ((BookListView) errorListener).showErrorView(result.getCode(), result.getMessage());
                            }
                        } else {
                            ready = false;
                            ((BookListView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // request() always delivers one onNext (a failure as a null result), and
                        // each onNext path clears ready itself, also after an ad load it started.
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error clears ready before the view check, so the presenter can
                        // load again even if the view is gone.
                        e.printStackTrace();
                        ready = false;
                        if (errorListener == null) return;
                        ((BookListView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                    }
                }));
    }

    //处理信息流广告
    public final void showBooksWithAd(final BooksData booksData) {
        final AdConfig config = booksData.getAd_item_config();
        // The server config must pass isValidConfig; its source, type and code are then
        // overwritten in place with the app's feed config from AdConfigManager, and only
        // show_index from the server is kept.
        if (isValidConfig(booksData.getAd_item_config())) {
            final AdConfig c = AdConfigManager.getInstance().getFeedAdConfig();
            config.setAd_source(c.getAd_source());
            config.setAd_type(c.getAd_type());
            config.setAd_code(c.getAd_code());
            // show_index is a comma-separated list of list positions, and one ad is requested per
            // position, so "3,8" asks for 2 ads.
            final String[] showIndexes = config.getShow_index().split(",");
            // Source "1" goes through TtAdManager with express ads at screen width minus 32, "5"
            // goes through SdkAdManager, and any other source shows the plain list.
            if ("1".equals(config.getAd_source())) {
                //头条
                TtAdManager.getInstance().loadExpressAd("21", config.getAd_type(), config.getAd_code(), showIndexes.length, ScreenUtils.getInstance().getScreenWidth() - 32.0F, new BaseAdListener() {
                    @Override
                    public void onAdError(int errorCode, String errorMsg) {
                        ready = false;
                        if (errorListener == null) return;
                        ((BookListView) errorListener).showBooks(booksData.getList());
                    }

                    @Override
                    public void onNativeAdsLoaded(List<TTNativeExpressAd> adList) {
                        if (errorListener != null) {
                            List<BookItem> books = booksData.getList();
                            // Ads are inserted one after another into the same growing list, so
                            // each later position counts the ads already added. With 10 books and
                            // "3,8", the first ad lands at 3 (11 items) and the second at index 8
                            // of the shifted list. Ads beyond the number of positions are not
                            // inserted.
                            for (int i = 0, size = adList.size(); i < size; i++) {
                                if (showIndexes.length > i) {
                                    int showIndex = AppHelper.getInstance().toInt(showIndexes[i]);
                                    TTNativeExpressAd ad = adList.get(i);
                                    BookItem item = new BookItem();
                                    item.setItem_category("5");
                                    // render() is called on each ad before it is attached to a new
                                    // item of category "5".
                                    ad.render();
                                    item.setTtNativeExpressAd(ad);
                                    // A position at or past the end of the list appends the ad and
                                    // ends the loop, so any remaining positions and ads go unused.
                                    if (books != null && books.size() > showIndex) {
                                        books.add(showIndex, item);
                                    } else {
                                        books.add(item);
                                        break;
                                    }
                                } else
                                    break;
                            }
                            // ready is cleared after insertion, just before the list is shown; if
                            // the view detached meanwhile, it is cleared without showing anything.
                            ready = false;
                            ((BookListView) errorListener).showBooks(booksData.getList());
                        } else {
                            ready = false;
                        }

                    }
                });
            } else if ("5".equals(config.getAd_source())) {
                //快手
                SdkAdManager.getInstance().loadFeedAds(config.getAd_code(), showIndexes.length, new FeedAdListener() {
                    @Override
                    public void onFeedAdsLoaded(List<KsFeedAd> ads) {
                        // In this path ready is cleared first, before the view check and the
                        // insertion.
                        ready = false;
                        if (errorListener == null) return;
                        List<BookItem> books = booksData.getList();
                        // This shadows the outer showIndexes with a fresh split of the same
                        // show_index string.
                        String[] showIndexes = config.getShow_index().split(",");
                        // The insertion follows the same rule as the other source (sequential
                        // positions in the growing list, append and stop past the end), but
                        // without a render call.
                        for (int i = 0, size = ads.size(); i < size; i++) {
                            if (showIndexes.length > i) {
                                int showIndex = AppHelper.getInstance().toInt(showIndexes[i]);
                                KsFeedAd feedAd = ads.get(i);
                                BookItem item = new BookItem();
                                item.setItem_category("5");
                                item.setKsFeedAd(feedAd);
                                if (books != null && books.size() > showIndex) {
                                    books.add(showIndex, item);
                                } else {
                                    books.add(item);
                                    break;
                                }
                            } else
                                break;
                        }
                        ((BookListView) errorListener).showBooks(booksData.getList());
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // When the ad load fails, the books are still shown, without ads.
                        ready = false;
                        if (errorListener == null) return;
                        ((BookListView) errorListener).showBooks(booksData.getList());
                    }
                });
            } else {
                ready = false;
                if (errorListener == null) return;
                ((BookListView) errorListener).showBooks(booksData.getList());
            }
        } else {
            // A config rejected by isValidConfig falls back to the plain list.
            ready = false;
            if (errorListener == null) return;
            ((BookListView) errorListener).showBooks(booksData.getList());
        }
    }
}
