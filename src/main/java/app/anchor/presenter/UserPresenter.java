/*
 * Fetches the current user's profile over the network and measures a cache directory's size,
 * reporting each outcome to errorListener. That listener must be a UserView, or the casts throw
 * ClassCastException. loadUserInfo uses the inherited ready flag around each request and stores a
 * successful result in UserManager before passing it to the view. loadCacheSize computes the size
 * on an I/O thread. Both pipelines are registered through addSubscription and deliver their
 * results on the Android main thread.
 */
package app.anchor.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.user.entity.UserInfo;

import app.ui.base.AdPresenter;
import app.anchor.view.UserView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class UserPresenter extends AdPresenter {

    public void loadUserInfo(String isRefresh) {
        // Skips the call while isReady() reports true; ready is set before the request and cleared
        // in every subscriber callback, so it only stays set while a request is pending.
        if (isReady()) return;
        ready = true;
        if (errorListener != null)
            ((UserView) errorListener).showLoadingView(isRefresh);
        Map<String, String> map = buildParams(ApiPaths.getInstance().userInfoUrl());
        // The anonymous TypeToken subclass keeps the full generic type ResultInfo<UserInfo> for
        // parsing, which a plain class literal would lose to erasure.
        addSubscription(UrlApiRequest.newInstance().requestWithUrl(ApiPaths.getInstance().userInfoUrl(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), map, getUserHeaders(), needEncrypted, requestInUIThread, fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        UserPresenter.this.ready = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing ready on failure lets a later call send a new request; the view
                        // receives -1 as the code together with a fixed message.
                        UserPresenter.this.ready = false;
                        if (errorListener != null)
                            ((UserView) errorListener).showErrorView(isRefresh, -1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> userInfoResultInfo) {
                        UserPresenter.this.ready = false;
                        if (errorListener != null) {
                            if (userInfoResultInfo != null) {
                                // Success needs all three: code 1, non-null data and a non-empty
                                // user id. For example, code 1 with an empty userid falls to the
                                // else branch and shows the server's own code and message.
                                if (userInfoResultInfo.getCode() == 1 && userInfoResultInfo.getData() != null && !TextUtils.isEmpty(userInfoResultInfo.getData().getUserid())) {
                                    // This update sits inside the errorListener null check, so
                                    // with no listener attached the fetched data is not stored in
                                    // UserManager either.
                                    UserManager.getInstance().updateFromUserInfo(userInfoResultInfo.getData());
                                    ((UserView) errorListener).showUserInfo(isRefresh, userInfoResultInfo.getData());
                                } else {
                                    ((UserView) errorListener).showErrorView(isRefresh, userInfoResultInfo.getCode(), userInfoResultInfo.getMessage());
                                }
                            } else {
                                ((UserView) errorListener).showErrorView(isRefresh, -1, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e");
                            }
                        }
                    }
                }));
    }


    /**
     * 载入缓存大小
     */
    public void loadCacheSize(String path) {
        if (errorListener != null)
            ((UserView) errorListener).showLoadingView("0");
        addSubscription(Observable.just(path)
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        // Runs on the Schedulers.io thread chosen by subscribeOn below, so the
                        // size computation stays off the main thread.
                        return formatCacheSize(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double newcacheSize) {
                        // Rechecked when the result is delivered rather than relying on the check
                        // made before the work started.
                        if (errorListener != null)
                            ((UserView) errorListener).showCacheSize(newcacheSize);
                    }
                }));
    }

    /**
     * 格式化文件大小
     */
    public final double formatCacheSize(String path) {
        return AppHelper.getInstance().getFileSizeFormatted(path, 3);
    }
}
