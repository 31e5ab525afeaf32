/*
 * Base class for HTTP API calls. A subclass supplies getUrl, and request wraps executeRequest in
 * an RxJava Observable that runs on the io scheduler and delivers on the Android main thread.
 * executeRequest installs the common device parameters, sends through HttpClient and turns the
 * body into a ResultInfo with Gson. Non-200 statuses and exceptions become a ResultInfo with a
 * code and message instead of being thrown. Codes 3001 and 3002 clear the user and open
 * RestartLoginActivity. With encryption on, code -100 carries a new public key that is stored
 * before the same call is retried.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.https.url.net.entry.Response;
import com.https.url.result.GoagalInfo;
import com.https.url.result.ResultInfo;
import com.io.faceapp.BookApplication;
import com.io.faceapp.user.ui.activity.RestartLoginActivity;

import app.launch.UrlRouter;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.Logger;

import sdk.http.client.HttpClient;
import sdk.http.params.RequestParamsHolder;
import sdk.util.FileSaver;
import sdk.util.StorageDirs;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import rx.android.schedulers.AndroidSchedulers;

public abstract class ApiRequest<T> {

    public abstract String getUrl();

    // 错误回调，当前不做处理
    public final void onError(int code, String message, String url) {

    }

    /**
     * An explicit type wins. Without one, the TypeToken names the erased T, so Gson fills data
     * with its generic maps and lists rather than T. On a parse failure this returns an empty
     * ResultInfo with a generic message, and its code is whatever ResultInfo defaults to.
     */
    public final ResultInfo<T> parseResult(String result, Type type, String url) {
        try {
            if (type != null) {
                return new Gson().fromJson(result, type);
            }
            return new Gson().fromJson(result, new TypeToken<ResultInfo<T>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
            String logString = "解析失败：URL:" + url + "\nCONTENT:" + result;
            Logger.logWithLevel(logString, Log.INFO);
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setMessage("返回数据格式不匹配,请重试");
            return resultInfo;
        }
    }

    /**
     * With no network the code is 208 whatever the exception is, and onError is not called.
     * Otherwise the exception class picks the code: a SocketTimeoutException gives 508 with the
     * message 服务器响应超时,<detail>，请稍后重试, and an unmatched type keeps 208.
     */
    public final ResultInfo<T> handleException(ResultInfo<T> resultInfo, Exception e, String url) {
        int code = 208;
        String des;
        if (!AppHelper.getInstance().isNetworkAvailable()) {
            des = "网络未连接," + e.getMessage();
            resultInfo.setMessage(des);
            code = 208;
            resultInfo.setCode(code);
        } else {
            if (e instanceof SocketTimeoutException) {
                des = "服务器响应超时," + e.getMessage();
                code = 508;
            } else if (e instanceof ConnectTimeoutException) {
                des = "服务器请求超时," + e.getMessage();
                code = 408;
            } else if (e instanceof JsonParseException) {
                des = "json解析失败," + e.getMessage();
                code = 608;
            } else if (e instanceof NullPointerException) {
                des = "无效的请求返回响应体," + e.getMessage();
                code = 708;
            } else if (e instanceof SocketException) {
                des = "发起请求失败，" + e.getMessage();
                code = 308;
            } else {
                des = "网络请求失败," + e.getMessage();
            }
            resultInfo.setMessage(des + "，请稍后重试");
            resultInfo.setCode(code);

            onError(code, des, url);
        }
        return resultInfo;
    }

    public final ResultInfo<T> executeRequest(Type type, Map<String, String> parameters, Map<String, String> headers, boolean needEncrypted, boolean requestInUIThread, boolean fromUIThread) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        // Reset on every call so a changed device id or OAID reaches the next request.
        RequestParamsHolder.setDefaultParams(DeviceInfo.getInstance().buildCommonParams());

        String url = getUrl();

        ResultInfo resultInfo = null;

        try {
            Response response = HttpClient.getInstance().execute(url, parameters, headers, needEncrypted, requestInUIThread, fromUIThread);
            // The stats URL's reply is never inspected. Any response, and any exception in the
            // catch below, becomes code 1.
            if (url.equals(ApiConfig.getInstance().getStatsUrl())) {
                resultInfo = new ResultInfo();
                resultInfo.setCode(1);
                return resultInfo;
            }
            int what = response.code;
            String result = response.body;
            String msg = response.response.message();
            // Only a 200 status is parsed as JSON. Any other status becomes the ResultInfo code,
            // and the message uses the HTTP reason phrase or, when that is empty, the body.
            if (200 == what) {
                resultInfo = parseResult(result, type, url);
                if (3002 == resultInfo.getCode() || 3001 == resultInfo.getCode()) {
                    handleLoginExpired(resultInfo);
                }
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = result;
                }
                resultInfo = new ResultInfo();
                resultInfo.setMessage("失败->错误码：" + response.code + ",描述信息：" + msg);
                resultInfo.setCode(what);
                String logString = "失败->错误码:" + response.code + ",描述信息:" + msg + ",URL:" + url;
                Logger.logWithLevel(logString, Log.INFO);
                onError(what, msg, url);
            }
            if (response.response != null) {
                resultInfo.setResponse(response.response);
            }
            // Sends the request again with the same arguments once the stored key has been
            // replaced.
            if (needEncrypted && handleKeyExpired(resultInfo, result)) {
                return executeRequest(type, parameters, headers, needEncrypted, requestInUIThread, fromUIThread);
            }

            return resultInfo;
        } catch (Exception e) {
            e.printStackTrace();
            if (url.equals(ApiConfig.getInstance().getStatsUrl())) {
                resultInfo = new ResultInfo();
                resultInfo.setCode(1);
                return resultInfo;
            }

            Logger.logWithLevel(url + " 异常->" + e, Log.DEBUG);
            resultInfo = new ResultInfo<T>();
            resultInfo = handleException(resultInfo, e, url);
        }
        return resultInfo;
    }

    /**
     * Reparses the raw body as ResultInfo<GoagalInfo>. Only when the data holds a key string is
     * the key replaced in GoagalInfo, written to rsa_public_key.pem in the storage base directory,
     * and true returned. Other codes, or -100 without a key, return false and leave the result
     * unchanged.
     */
    public final boolean handleKeyExpired(ResultInfo<T> resultInfo, String result) {

        if (resultInfo != null && resultInfo.getCode() == -100) {
            //公钥失效
            ResultInfo<GoagalInfo> goalInfoResultInfo = new Gson().fromJson(result, new TypeToken<ResultInfo<GoagalInfo>>() {
            }.getType());
            if (goalInfoResultInfo.getData() != null && goalInfoResultInfo.getData().getPublicKeyString() != null) {
                GoagalInfo.get().publicKey = GoagalInfo.get().getPublicKey(goalInfoResultInfo.getData().getPublicKeyString());
                Logger.log("公钥出错->" + GoagalInfo.get().publicKey);
                FileSaver.save(GoagalInfo.get().publicKey, StorageDirs.getBaseDir(BookApplication.getInstance().getContext()), "rsa_public_key.pem");
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the stored user first, then rebuilds the default params so later requests carry the
     * cleared values. It then opens RestartLoginActivity with the code and message as string
     * extras. Through request this runs on the io thread, and the start goes through the
     * application context with NEW_TASK.
     */
    public final void handleLoginExpired(ResultInfo<T> resultInfo) {

        UserManager.getInstance().clearUser();

        RequestParamsHolder.setDefaultParams(DeviceInfo.getInstance().buildCommonParams());
        UrlRouter.startActivityWithExtras(RestartLoginActivity.class.getCanonicalName(), "code", AppHelper.getInstance().intToString(resultInfo.getCode()), "message", resultInfo.getMessage());
    }

    /**
     * just("") only supplies a trigger; the real work is in map, so nothing is sent until
     * something subscribes. A Throwable raised in the chain is logged and replaced by a null item.
     */
    public Observable<ResultInfo<T>> request(final Type type, final Map<String, String> parameters, final Map<String, String> headers, final boolean needEncrypted, final boolean requestInUIThread, final boolean fromUIThread) {
        return Observable.just("").map(new Func1<Object, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Object o) {
                return executeRequest(type, parameters, headers, needEncrypted, requestInUIThread, fromUIThread);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Throwable e) {
                Logger.log(e.getMessage());

                return null;
            }
        });
    }
}
