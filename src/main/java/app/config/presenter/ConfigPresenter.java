/*
 * Fetches the app configuration from the server and reports the outcome to the attached
 * ConfigView. It also asks UserManager to reload the user and reports login success or failure.
 * loadConfig builds the request parameters, runs the request on the IO scheduler and delivers
 * results on the main thread. A result that carries main content is first handed to
 * ConfigManager.applyConfig and only then shown. Both flows cast the errorListener inherited from
 * AdPresenter to ConfigView, so the attached listener must implement ConfigView, and results are
 * dropped while it is null.
 */
package app.config.presenter;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.main.entity.AppConfig;

import app.ui.base.AdPresenter;
import app.config.view.ConfigView;
import app.launch.ApkManager;
import app.launch.ConfigManager;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ConfigPresenter extends AdPresenter {

    public void loadConfig() {
        // buildParams from AdPresenter is seeded with the config URL, and the keys below are put
        // on top of its result, replacing any entries with the same name.
        Map<String, String> params = buildParams(ApiPaths.getInstance().configUrl());
        params.put("channel", "youxun12");
        params.put("imeil", UserManager.getInstance().getDeviceId());
        params.put("app_version", ApkManager.getInstance().getVersion());

        // The anonymous TypeToken subclass captures the generic type ResultInfo<AppConfig>, so the
        // request layer can parse the body into it; addSubscription hands the subscription to the
        // presenter base.
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().configUrl(), new TypeToken<ResultInfo<AppConfig>>() {

        }.getType(), params, AdPresenter.needEncrypted, AdPresenter.requestInUIThread, AdPresenter.fromUIThread)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppConfig>>() {
                    // Nothing is needed on completion, because every outcome is handled in onNext
                    // or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse failure shows the fixed network-failure message
                        // with code -1, the same code a null result gets in onNext.
                        if (errorListener != null) {
                            ((ConfigView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AppConfig> resultInfo) {
                        // Outcome table: a null result gives -1 with the fixed message; any code
                        // other than 1 passes on the server's code and message; only code 1 with
                        // main content applies and shows the config.
                        if (errorListener != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    // Main content is the marker of a usable config, so code 1
                                    // with null data or null main content still reaches the error
                                    // view, with code 1 and the server's message.
                                    if (resultInfo.getData() != null && resultInfo.getData().getMain_content() != null) {
                                        //业务层数据成功
                                        ConfigManager.getInstance().applyConfig(resultInfo.getData());
                                        ((ConfigView) errorListener).showConfig(resultInfo.getData());
                                    } else {
                                        ((ConfigView) errorListener).showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                                    }
                                } else {
                                    //业务层数据错误
                                    ((ConfigView) errorListener).showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                ((ConfigView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    /**
     * Delegates to UserManager.loadUserInfo and forwards its callback to the view; the loaded
     * object is not passed on, only the fact of success.
     */
    public void checkLogin(){
        UserManager.getInstance().loadUserInfo(new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                // The listener is checked when the callback fires, not when the call is made, so a
                // listener cleared in between receives nothing.
                if(errorListener!=null){
                    ((ConfigView) errorListener).showLoginError(code, message);
                }
            }

            @Override
            public void onSuccess(Object object) {
                if(errorListener!=null){
                    ((ConfigView) errorListener).showLoginSuccess();
                }
            }
        });
    }
}
