/*
 * Fetches the user's followed cartoon list and pushes it to a CartoonView held in errorListener.
 * loadFavorites first checks that a view is attached and that no load is in flight. It then shows
 * the loading state and runs the request on the io scheduler. The result is delivered on the
 * Android main thread, where the subscriber maps it to showBooks or to showErrorView and clears
 * ready.
 */
package app.anchor.presenter;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.io.faceapp.cartoon.entity.CartoonInfo;

import app.anchor.view.CartoonView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class FavoritePresenter extends AdPresenter {

    /**
     * Precondition: errorListener must be a CartoonView, because every view call casts it; any
     * other listener type throws ClassCastException at the first cast.
     */
    public void loadFavorites() {
        if (null == errorListener)
            return;
        // ready is set true just below and reset to false in onNext, onError and onCompleted. So a
        // repeat call while isReady() reports true returns without starting a second request.
        if (isReady())
            return;
        ready = true;
        ((CartoonView) errorListener).showLoading();
        Map<String, String> params = buildParams(ApiPaths.getInstance().cartoonFollowListUrl());
        addSubscription(UrlApiRequest.newInstance()
                .requestSimple(ApiPaths.getInstance().cartoonFollowListUrl(), new TypeToken<ResultInfo<ResultList<CartoonInfo>>>() {}.getType(), params,needEncrypted, requestInUIThread,fromUIThread)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<CartoonInfo>>>() {
                    @Override
                    public void onNext(ResultInfo<ResultList<CartoonInfo>> resultInfo) {
                        // The flag is cleared before the listener check, so a view that detached
                        // mid-request still lets the next loadFavorites run.
                        ready = false;
                        if (errorListener == null) {
                            return;
                        }
                        if (resultInfo == null) {
                            ((CartoonView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // Code 1 is success. Null data, a null list and an empty list all end in
                        // the same -2 no-favorites error; for example, a list of size 0 shows
                        // error -2 rather than an empty book view. Any other code shows the
                        // server's own code and message.
                        if (1 == resultInfo.getCode()) {
                            if (resultInfo.getData() != null && resultInfo.getData().getList() != null) {
                                List<CartoonInfo> data = resultInfo.getData().getList();
                                if (data != null && data.size() > 0) {
                                    ((CartoonView) errorListener).showBooks(data);
                                } else {
                                    ((CartoonView) errorListener).showErrorView(-2, "你还没有收藏记录");
                                }
                            } else {
                                ((CartoonView) errorListener).showErrorView(-2, "你还没有收藏记录");
                            }
                        } else {
                            ((CartoonView) errorListener).showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ready = false;
                        if (errorListener == null) {
                            return;
                        }
                        ((CartoonView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {
                        ready = false;
                    }
                }));
    }

}
