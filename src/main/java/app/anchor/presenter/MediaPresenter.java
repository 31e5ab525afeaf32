/*
 * Wraps account, ad-reporting, unlock and media lookups behind one request pattern. Each method
 * builds a parameter map with buildParams, adds its own keys, and posts through
 * UrlApiRequest.requestWithUrl with getUserHeaders(). It observes the reply on the Android main
 * thread and registers the subscription with addSubscription. Every subscriber reduces the reply
 * to one ResultCallback call: code 1 is success, a null reply or a transport error becomes code
 * -1, and other codes pass the server code and message through. The methods share only the
 * inherited request flags and may be called in any order. With a null callback, results are
 * dropped, but refreshUser still updates UserManager.
 */
package app.anchor.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.cartoon.entity.CartoonLockerStatus;
import com.io.faceapp.user.entity.ApiResult;
import com.io.faceapp.user.entity.MediaByInfo;
import com.io.faceapp.user.entity.UserInfo;
import com.io.faceapp.video.entity.VideoMedia;

import app.ad.callback.ResultCallback;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;
import app.user.manager.UserManager;

import rx.Subscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class MediaPresenter extends AdPresenter {

    /**
     * Guest login keyed by this device: the equipment parameter carries UserManager's device id.
     * Unlike refreshUser, success here does not update UserManager; the UserInfo goes only to the
     * callback.
     */
    public void loadUserInfo(final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().guestLoginUrl());
        params.put("equipment",UserManager.getInstance().getDeviceId());
        // The TypeToken tells the parser to build a ResultInfo wrapping UserInfo; the other
        // methods swap in their own payload type the same way.
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().guestLoginUrl(), new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), params, getUserHeaders(), needEncrypted, requestInUIThread, fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onNext(ResultInfo<UserInfo> userResultInfo) {
                        // The callback check comes first, so without a callback the reply is not
                        // inspected at all.
                        if (null == callback)
                            return;
                        if (userResultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        if (1 == userResultInfo.getCode()) {
                            // A code-1 reply with no user data is reported as -1 with the
                            // bad-format message, not as a success carrying null.
                            if (userResultInfo.getData() != null) {
                                callback.onSuccess(userResultInfo.getData());
                            } else {
                                callback.onError(-1, "服务器返回数据格式不正确");
                            }
                            return;
                        }
                        callback.onError(userResultInfo.getCode(), userResultInfo.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This method's and refreshUser's transport-failure message carry an extra
                        // prefix that the other methods' -1 message lacks; the code is -1 either
                        // way.
                        if (callback != null)
                            callback.onError(-1, "失败：请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Fetches the current user's profile using only the parameters buildParams supplies; it adds
     * no keys of its own.
     */
    public void refreshUser(final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().userInfoUrl());
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().userInfoUrl(), new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onNext(ResultInfo<UserInfo> userResultInfo) {
                        // A null reply here is reported as -1 with the bad-format message rather
                        // than the network message used elsewhere.
                        if (userResultInfo == null) {
                            if (callback != null)
                                callback.onError(-1, "服务器返回数据格式不正确");
                            return;
                        }
                        // Success needs code 1, non-null data and a non-empty userid. For example,
                        // code 1 with an empty userid goes to onError(1, message). UserManager is
                        // updated before the callback runs, so anything reading UserManager inside
                        // onSuccess sees the new data. The update also happens when callback is
                        // null.
                        if (1 == userResultInfo.getCode() && userResultInfo.getData() != null && !TextUtils.isEmpty(userResultInfo.getData().getUserid())) {
                            UserManager.getInstance().updateFromUserInfo(userResultInfo.getData());
                            if (callback != null)
                                callback.onSuccess(userResultInfo.getData());
                        } else {
                            if (callback != null)
                                callback.onError(userResultInfo.getCode(), userResultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onError(-1, "失败：请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Posts to the same adClickUrl as reportAdShown; only the num parameter tells the two apart, 0
     * here and 1 there. On success the callback gets the click_ad field of ApiResult, not the
     * whole result.
     */
    public void loadClickAd(String ad_code, String ad_position, final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().adClickUrl());
        params.put("ad_code",ad_code);
        params.put("ad_position",ad_position);
        params.put("num","0");
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().adClickUrl(), new TypeToken<ResultInfo<ApiResult>>() {
                        }.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // Code 1 with null data cannot supply a click value, so it is reported as
                        // an error carrying code 1 and the server message.
                        if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            callback.onSuccess(resultInfo.getData().getClick_ad());
                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * video must be non-null, since its id is read while building the parameters, before any
     * request is made.
     */
    public void reportVideoUp(final VideoMedia video, final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().videoUpUrl());
        params.put("video_id", video.getId());
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().videoUpUrl(), new TypeToken<ResultInfo<ApiResult>>() {
                        }.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // On success, the up count from the reply is written into the same
                        // VideoMedia the caller passed. That object is then handed to onSuccess,
                        // so the caller's copy changes in place.
                        if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            video.setUp_num(resultInfo.getData().getUp());
                            callback.onSuccess(video);
                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Same endpoint and parameters as loadClickAd except num is 1.
     */
    public void reportAdShown(String ad_code, String ad_position, final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().adClickUrl());
        params.put("ad_code",ad_code);
        params.put("ad_position",ad_position);
        params.put("num","1");
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().adClickUrl(), new TypeToken<ResultInfo<ApiResult>>() {
                        }.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // Success needs only code 1. The data is never read, and onSuccess always
                        // receives null here.
                        if (1 == resultInfo.getCode()) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Empty or null id, chapter_id and ad_code are sent as "0", because TextUtils.isEmpty covers
     * both; for example, a null chapter_id goes out as "0". type, ad_source and ad_type are put in
     * the map unchanged, with no defaulting.
     */
    public void reportChapterAd(String id,String chapter_id,final String type,String ad_source, String ad_type, String ad_code, final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().unlockRightsUrl());
        params.put("id", TextUtils.isEmpty(id) ? "0" : id);
        params.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "0" : chapter_id);
        params.put("type", type);
        params.put("ad_source", ad_source);
        params.put("ad_type", ad_type);
        params.put("ad_code", TextUtils.isEmpty(ad_code) ? "0" : ad_code);
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().unlockRightsUrl(), new TypeToken<ResultInfo<ApiResult>>() {}.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // Only the code is checked and the data is not read. onSuccess receives
                        // the type argument back, which is why type is declared final for use in
                        // this subscriber.
                        if (1 == resultInfo.getCode()) {
                            callback.onSuccess(type);

                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Same parameter defaulting and echoed type as reportChapterAd, but against unlockVipUrl, with
     * a single video_id in place of id and chapter_id; for example, an empty vid is sent as "0".
     */
    public void reportVideoAd(String vid,final String type,String ad_source, String ad_type, String ad_code, final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().unlockVipUrl());
        params.put("video_id", TextUtils.isEmpty(vid) ? "0" : vid);
        params.put("type", type);
        params.put("ad_source", ad_source);
        params.put("ad_type", ad_type);
        params.put("ad_code", TextUtils.isEmpty(ad_code) ? "0" : ad_code);
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().unlockVipUrl(), new TypeToken<ResultInfo<ApiResult>>() {}.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        if (1 == resultInfo.getCode()) {
                            callback.onSuccess(type);

                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Posts id and type unchanged, with no "0" defaulting, to addVideoNumUrl and expects a
     * CartoonLockerStatus.
     */
    public void loadLockerStatus(String id, final String type, final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().addVideoNumUrl());
        params.put("id",id);
        params.put("type",type);
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().addVideoNumUrl(), new TypeToken<ResultInfo<CartoonLockerStatus>>() {}.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonLockerStatus>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonLockerStatus> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // Code 1 with null data is reported as an error carrying code 1.
                        // loadLockerStatusByType, by contrast, passes null data to onSuccess.
                        if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            callback.onSuccess(resultInfo.getData());
                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Looks up one media item by id. A reply has three outcomes: code 1 gives onSuccess, code 4000
     * gives onAdConfig when data exists, and anything else is an error.
     */
    public void loadMediaInfo(String media_id,final ResultCallback callback) {
        final Map<String,String> params = buildParams(ApiPaths.getInstance().videoOneUrl());
        params.put("id",media_id);
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().videoOneUrl(), new TypeToken<ResultInfo<MediaByInfo>>() {}.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<MediaByInfo>>() {
                    @Override
                    public void onNext(ResultInfo<MediaByInfo> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        if (1 == resultInfo.getCode()) {
                            // The data is not null-checked on this branch, so onSuccess may
                            // receive a null MediaByInfo.
                            callback.onSuccess(resultInfo.getData());
                        } else if (4000 == resultInfo.getCode()) {
                            // code 4000 carries the copyright ad config in its data
                            if (resultInfo.getData() != null) {
                                callback.onAdConfig(resultInfo.getCode(), resultInfo.getMessage(), resultInfo.getData().getCopyright_ad_config());
                            } else {
                                // A 4000 reply without data falls back to onError(4000, message),
                                // so the callback still gets exactly one result.
                                callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                            }
                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    // Transport errors are reported to the callback as code -1.
                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Same request shape and parameters as loadLockerStatus, but sent to chapterMoreUrl.
     */
    public void loadLockerStatusByType(String id, final String type, final ResultCallback callback) {

        final Map<String,String> params = buildParams(ApiPaths.getInstance().chapterMoreUrl());
        params.put("id",id);
        params.put("type",type);
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().chapterMoreUrl(), new TypeToken<ResultInfo<CartoonLockerStatus>>() {}.getType(), params, getUserHeaders(),needEncrypted,
                        requestInUIThread,fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonLockerStatus>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonLockerStatus> resultInfo) {
                        if (callback == null)
                            return;
                        if (resultInfo == null) {
                            callback.onError(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // Unlike loadLockerStatus, success requires only code 1, so callers must
                        // handle a null CartoonLockerStatus in onSuccess.
                        if (1 == resultInfo.getCode()) {
                            callback.onSuccess(resultInfo.getData());
                        } else {
                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null)
                            return;
                        callback.onError(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}
