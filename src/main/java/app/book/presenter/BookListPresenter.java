/*
 * Loads the recommended book list for a BooksView. When the response carries an ad item config
 * with an ad code, it splices ad items into the list before showing it. loadBooks tags each
 * returned book with category "3", appends one extra category "6" item, and then either shows the
 * data or hands it to insertAds. insertAds takes source, type and code from the AdConfigManager
 * config, splits show_index into insert positions, and loads ads from one of two SDKs, chosen by
 * source "1" or "5". Each of its branches and callbacks clears ready and, while a view is still
 * attached, shows the book data.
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
import app.book.view.BooksView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BookListPresenter extends AdPresenter {

    public BookListPresenter(){}

    /**
     * Unlike the other presenters, onNext here does not clear ready at its top. When ads are
     * requested, ready stays true until an insertAds branch or callback clears it.
     */
    public void loadBooks(){
        if (null == errorListener){
            return;
        }
        if (isReady()){
            return;
        }
        ready = true;
        ((BooksView)errorListener).showLoading();
        Map<String,String> parmas = buildParams(ApiPaths.getInstance().recommendUrl());
        // The request runs on the scheduler from Schedulers.io() and results are delivered on the Android
        // main thread, so the view calls below run on the UI thread.
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().recommendUrl(),
                        new TypeToken<ResultInfo<BooksData>>() {}.getType(), parmas,
                        needEncrypted, requestInUIThread, fromUIThread).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<BooksData>>() {
                    @Override
                    public void onNext(ResultInfo<BooksData> objectResultInfo) {
                        // With the view gone, ready is cleared and nothing in the list is changed.
                        if (null == errorListener){
                            ready = false;
                            return;
                        }

                        if (objectResultInfo != null){
                            if (1 == objectResultInfo.getCode()){
                                if (objectResultInfo.getData() != null){
                                    List<BookItem> list = objectResultInfo.getData().getList();
                                    // A null or empty list is shown as -2 with a no-data message,
                                    // just like null data. Only non-empty lists get the category
                                    // tags and the trailing item.
                                    if (list != null && list.size() > 0){
                                        for (int i = 0;i < list.size();i++){
                                            list.get(i).setItem_category("3");
                                        }
                                        // The trailing category "6" item is added before any ads
                                        // are inserted. Its position therefore counts toward
                                        // show_index values, and an ad whose index is past the end
                                        // lands after it.
                                        BookItem item = new BookItem();
                                        item.setItem_category("6");
                                        list.add(item);
                                        // Ads are tried only with a non-null ad_item_config whose
                                        // ad_code is non-empty. Otherwise the list is shown
                                        // straight away.
                                        if (objectResultInfo.getData().getAd_item_config() != null
                                                && !TextUtils.isEmpty(objectResultInfo.getData().getAd_item_config().getAd_code())) {
                                            insertAds(objectResultInfo.getData());
                                        }else {
                                            ready = false;
                                            ((BooksView)errorListener).showBookData(objectResultInfo.getData());
                                        }
                                    }else {
                                        ready = false;
                                        ((BooksView)errorListener).showErrorView(-2,"暂无数据");
                                    }
                                }else {
                                    ready = false;
                                    ((BooksView)errorListener).showErrorView(-2,"暂无数据");
                                }
                            }else {
                                ready = false;
                                ((BooksView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage());
                            }
                        }else {
                            ready = false;
                            ((BooksView)errorListener).showErrorView(-1, "请求失败,请检查网络状态");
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
                        if (null != errorListener){
                            ((BooksView)errorListener).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }
                })
        );
    }

    /**
     * Changes booksData's own list in place and shows that same object, so the view receives the
     * books with ad items spliced in.
     */
    public final void insertAds(final BooksData booksData){
        final AdConfig adConfig = booksData.getAd_item_config();
        if (isValidConfig(booksData.getAd_item_config())){
            // The response config's source, type and code are overwritten with the AdConfigManager
            // values. show_index is still read from the response's config.
            AdConfig config = AdConfigManager.getInstance().getAdConfig();
            adConfig.setAd_source(config.getAd_source());
            adConfig.setAd_type(config.getAd_type());
            adConfig.setAd_code(config.getAd_code());
            // list positions at which the loaded ads are inserted
            final String[] indexs = adConfig.getShow_index().split(",");
            // Both SDKs are asked for as many ads as there are show_index entries, and the
            // ByteDance ads are sized to the screen width less 32. Any source other than "1" or
            // "5" falls through to showing the list without ads.
            if ("1".equals(adConfig.getAd_source())){
                // ByteDance express ads
                TtAdManager.getInstance().loadExpressAd("21",adConfig.getAd_type(),adConfig.getAd_code(), indexs.length,
                        ScreenUtils.getInstance().getScreenWidth() - 32.0F,new BaseAdListener() {
                    // On an SDK error the list is still shown, keeping its category tags and
                    // trailing item but with no ads.
                    @Override
                    public void onAdError(int code, String message) {
                        ready = false;
                        if (null != errorListener) {
                            ((BooksView) errorListener).showBookData(booksData);
                        }
                    }

                    @Override
                    public void onNativeAdsLoaded(List<TTNativeExpressAd> list) {
                        if (null == errorListener){
                            // ready is cleared on every path, also when the view has gone.
                            ready = false;
                            return;
                        }
                        List<BookItem> mList = booksData.getList();
                        int size = list.size();
                        // Ads are inserted one at a time into the growing list. Example: with 10
                        // books plus the trailing item (11 entries) and show_index "2,5", the
                        // first ad goes to 2 and shifts later entries. The second ad goes to 5, a
                        // position that already counts the first ad. The loop stops when either
                        // the ads or the indexes run out.
                        for (int i = 0; i < size;i++){
                            if (indexs.length <= i){
                                break;
                            }
                            int index = AppHelper.getInstance().parseIntSafe(indexs[i]);
                            TTNativeExpressAd ad = list.get(i);
                            BookItem item = new BookItem();
                            item.setItem_category("5");
                            // render() is called on each express ad before the ad is stored on its
                            // item and shown.
                            ad.render();
                            item.setTtNativeExpressAd(ad);
                            // An index at or past the current size appends the ad and ends the
                            // loop. At most one ad lands at the end, and any remaining ads and
                            // indexes are dropped.
                            if (mList != null && mList.size() > index){
                                mList.add(index,item);
                            }else {
                                mList.add(item);
                                break;
                            }
                        }
                        ready = false;
                        ((BooksView) errorListener).showBookData(booksData);
                    }
                });
            }else if ("5".equals(adConfig.getAd_source())){
                // Kuaishou feed ads
                SdkAdManager.getInstance().loadFeedAds(adConfig.getAd_code(), indexs.length, new FeedAdListener() {
                    @Override
                    public void onFeedAdsLoaded(List<KsFeedAd> list) {
                        // This branch clears ready before checking the view and splits show_index
                        // again locally. Placement follows the same rules as the ByteDance branch,
                        // without a render() call.
                        ready = false;
                        if (null != errorListener){
                            List<BookItem> mList = booksData.getList();
                            final String[] indexs = adConfig.getShow_index().split(",");
                            int size = list.size();
                            for (int i = 0 ;i < size;i++){
                                if (indexs.length <= i){
                                    break;
                                }
                                int index = AppHelper.getInstance().parseIntSafe(indexs[i]);
                                KsFeedAd ad = list.get(i);
                                BookItem item = new BookItem();
                                item.setItem_category("5");
                                item.setKsFeedAd(ad);
                                if (mList != null && mList.size() > index){
                                    mList.add(index,item);
                                }else {
                                    mList.add(item);
                                    break;
                                }
                            }
                            ((BooksView) errorListener).showBookData(booksData);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // As in the other branch, a failed load still shows the list without ads.
                        ready = false;
                        if (null != errorListener) {
                            ((BooksView) errorListener).showBookData(booksData);
                        }
                    }
                });
            }else {
                // An ad source with no matching SDK shows the list unchanged.
                ready = false;
                if (null != errorListener) {
                    ((BooksView) errorListener).showBookData(booksData);
                }
            }
        }else {
            // A config that fails isValidConfig also shows the list as it is, with no ad load
            // attempted.
            ready = false;
            if (null != errorListener) {
                ((BooksView) errorListener).showBookData(booksData);
            }
        }
    }
}
