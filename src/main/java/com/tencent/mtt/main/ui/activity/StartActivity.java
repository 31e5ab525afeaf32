/*
 * Runs the launch screen as a chain of steps. It requests remote config through the presenter,
 * then asks for the phone-state permission, then fetches an OAID, and then starts login and a
 * splash ad at the same time. Presenter callbacks and ad callbacks set three flags: configReady,
 * loginDone and splashDone. enterMainIfReady opens MainActivity only when all three are true, and
 * mainLaunched makes sure this happens at most once. Config and login failures show a dialog that
 * cannot be cancelled, and dismissing it retries the step that failed. The activity is both the
 * presenter's view and the result listener for several splash ad SDK types.
 */
package com.tencent.mtt.main.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.sdk.base.core.init.SdkInitializer;
import lib.app.core.ad.listener.SplashAdListener;
import lib.app.core.ad.manager.AdConfigManager;
import lib.app.core.ad.manager.AdReportManager;
import lib.app.core.ad.manager.BannerAdManager;
import lib.app.core.ad.manager.InterstitialAdManager;
import lib.app.core.ad.manager.SplashAdManager;
import lib.app.core.dialog.MessageDialog;
import lib.app.core.start.view.StartView;
import lib.app.core.start.presenter.StartPresenter;
import lib.app.core.oaid.OaidHelper;
import lib.app.core.context.AppContextHolder;
import lib.app.core.permission.callback.PermissionCallback;
import lib.app.core.permission.manager.PermissionManager;
import lib.app.core.permission.request.PermissionRequest;
import lib.app.core.account.login.LoginManager;
import lib.app.core.util.ScreenUtil;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.qq.e.ads.splash.SplashAD;
import com.tencent.mtt.aBase.BaseTopActivity;
import com.tencent.mtt.adPlatform.data.PostConfig;
import com.tencent.mtt.main.entity.AppConfig;
import com.wannuosili.sdk.WNAdSdk;

/**
 * 启动页
 */
public class StartActivity extends BaseTopActivity implements StartView, SplashAdListener {
    /**
     * Created lazily by getPresenter and attached to this view; destroyed and set to null in
     * onDestroy.
     */
    public StartPresenter presenter;
    /**
     * Records an ad tap; onResume reads it so that coming back to this screen after the tap counts
     * as the splash being finished.
     */
    public boolean clicked;
    /**
     * The three flags read by enterMainIfReady. This class only ever sets them to true and never
     * resets them, so a step that has finished stays finished across retries.
     */
    public boolean splashDone;
    public boolean configReady;
    public boolean loginDone;

    /**
     * Looked up only in loadSplashAd when the ad config has both a source and a code. The
     * onSuccess handlers treat a null container as a reason to close the splash.
     */
    public FrameLayout splashContainer;
    /**
     * Guard in enterMainIfReady so that MainActivity starts once, even if several callbacks arrive
     * after all flags are true.
     */
    public boolean mainLaunched = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setCplAdEnabled(false);
        super.onCreate(savedInstanceState);

        // Edits the window's layout params to use sticky immersive mode, which hides both the
        // status bar and the navigation bar.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(attributes);

        setContentView(R.layout.activity_start);
        SdkInitializer.init(AppContextHolder.getInstance().getContext());
        // Starts the chain; the result comes back through showConfig, or through showErrorView on
        // failure.
        loadConfig();
    }

    /**
     * Also the retry entry point: dismissing the error dialog reaches it again through
     * triggerConfigLoad.
     */
    public final void loadConfig() {
        getPresenter().requestConfig();
    }

    /**
     * Lazy creation means a call after onDestroy has set the field to null would build and attach
     * a fresh presenter.
     */
    public StartPresenter getPresenter() {
        if (null == presenter) {
            presenter = new StartPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    public void showLoading() {

    }

    /**
     * The config argument is not read here; loadSplashAd reads the ad settings later from
     * AdConfigManager. Permissions are requested only if the activity is not already finishing.
     */
    @Override
    public void showConfig(AppConfig config) {
        configReady = true;
        if (!isFinishing()) {
            requestPermissions();
        }
    }

    /**
     * Requests only READ_PHONE_STATE, with request code 101. The flow continues only through
     * onGranted.
     */
    public final void requestPermissions() {
        PermissionManager.getInstance().requestPermissions(this, new PermissionCallback() {
            @Override
            public PermissionRequest[] getPermissions() {
                PermissionRequest[] requests = new PermissionRequest[1];
                requests[0] = new PermissionRequest(Manifest.permission.READ_PHONE_STATE, getResources().getString(R.string.main_runtime_permission_tips), 101);

                return requests;
            }

            @Override
            public String getRationale() {
                // The rationale reuses the permission tip string and adds a question asking
                // whether to open settings now.
                return getResources().getString(R.string.main_runtime_permission_tips) + "是否立即前往设置?";
            }

            @Override
            public void onGranted(boolean hasNoNeverAskAgainPermission) {
                // Goes ahead without checking hasNoNeverAskAgainPermission.
                SdkInitializer.init(AppContextHolder.getInstance().getContext());
                //返回OAID
                new OaidHelper().getOaid(getApplicationContext(), new OaidHelper.OaidCallback() {
                    @Override
                    public void onOaidResult(@NonNull String oaid) {
                        // The OAID goes to WNAdSdk before the splash stage starts. The UI work
                        // that follows is posted back with runOnUiThread.
                        WNAdSdk.setOaid(oaid);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                                triggerSplashAd(StartActivity.this);
                            }
                        });
                    }
                });

            }
        });
    }

    public static void triggerSplashAd(StartActivity startActivity) {
        startActivity.loadSplashAd();
    }

    /**
     * Login is requested here, at the same time as the ad, so loginDone and splashDone can arrive
     * in either order. Source "5" goes to BannerAdManager, "3" to InterstitialAdManager with the
     * container, and "1" to SplashAdManager. Any other source, or a missing config, source or
     * code, only sets splashDone. For example, source "2" sets splashDone without calling
     * enterMainIfReady, so MainActivity opens when showLoginSuccess later calls it.
     */
    public final void loadSplashAd() {
        SdkInitializer.init(AppContextHolder.getInstance().getContext());
        getPresenter().requestLogin();
        PostConfig config = AdConfigManager.getInstance().getConfig();
        if (null != config && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            splashContainer = findViewById(R.id.splash_container);
            if ("5".equals(config.getAd_source())) {
                BannerAdManager.getInstance().loadAd(config.getAd_code(), this);
            } else if ("3".equals(config.getAd_source())) {
                InterstitialAdManager.getInstance().loadAd(config.getAd_code(), splashContainer, this);
            } else if ("1".equals(config.getAd_source())) {
                SplashAdManager.getInstance().loadAd(config.getAd_code(), this);
            } else {
                splashDone = true;
            }
        } else {
            splashDone = true;
        }
    }

    /**
     * If the splash is still showing, the check does nothing; the ad callback that ends the splash
     * makes the final call.
     */
    @Override
    public void showLoginSuccess() {
        closeLoadingDialog();
        loginDone = true;
        enterMainIfReady();
    }

    /**
     * Does nothing while finishing. The dialog cannot be closed with Back or by touching outside
     * it, and it does not dismiss itself, so config is only retried through its dismiss listener.
     * Exceptions from building or showing the dialog are only printed.
     */
    @Override
    public void showErrorView(int errorCode, String errorMsg) {
        if (!isFinishing()) {
            closeLoadingDialog();
            try {
                MessageDialog messageDialog = MessageDialog.create(getContext());
                messageDialog.setTitle("提示");
                messageDialog.setMessage(errorMsg);
                messageDialog.setPositiveButton("确认");
                // The text size is converted from 14dp to pixels through ScreenUtil.
                messageDialog.setTextSize(ScreenUtil.getInstance().dp(14.0F));
                messageDialog.setPositiveColor(Color.parseColor("#FF5760"));
                messageDialog.setMessageColor(Color.parseColor("#333333"));
                messageDialog.setBackCancelable(false);
                messageDialog.setTouchOutsideCancelable(false);
                messageDialog.setNegativeButton(null);
                messageDialog.setAutoDismiss(false);
                messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        triggerConfigLoad(StartActivity.this);
                    }
                });
                messageDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void triggerConfigLoad(StartActivity startActivity) {
        startActivity.loadConfig();
    }

    /**
     * On dismiss, shows a loading dialog, resets LoginManager's login state and asks for login
     * again. configReady and splashDone keep their values, so the flow continues once login
     * succeeds.
     */
    @Override
    public void showLoginError(final int statusCode, String statusMessage) {
        if (!isFinishing()) {
            closeLoadingDialog();
            try {
                MessageDialog messageDialog = MessageDialog.create(getContext());
                messageDialog.setTitle("提示");
                messageDialog.setMessage("账号异常，错误码[" + statusCode + "]");
                messageDialog.setPositiveButton("确认");
                messageDialog.setTextSize(ScreenUtil.getInstance().dp(14.0F));
                messageDialog.setPositiveColor(Color.parseColor("#FF5760"));
                messageDialog.setMessageColor(Color.parseColor("#333333"));
                messageDialog.setBackCancelable(false);
                messageDialog.setNegativeButton(null);
                messageDialog.setTouchOutsideCancelable(false);
                messageDialog.setAutoDismiss(false);
                messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showLoadingDialog("账号初始化中...");
                        LoginManager.getInstance().resetLogin();
                        getPresenter().requestLogin();
                    }
                });
                messageDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only records the tap; splashDone is set in onResume when the user returns.
     */
    @Override
    public void onClick() {
        clicked = true;
    }

    @Override
    public void onShow() {

    }

    /**
     * Shared end-of-splash path; the other handlers call it when an ad cannot be shown or the user
     * skips it.
     */
    @Override
    public void onClose() {
        splashDone = true;
        enterMainIfReady();
    }

    /**
     * Shows the ad in the container only while the activity is not finishing. A null container or
     * ad ends the splash at once.
     */
    @Override
    public void onSuccess(SplashAD splashAD) {
        if (!isFinishing()) {
            if (null != splashContainer && null != splashAD) {
                splashContainer.removeAllViews();
                splashAD.showAd(splashContainer);
            } else {
                onClose();
            }
        }
    }

    /**
     * A timeout ends the splash the same way a close does.
     */
    @Override
    public void onTimeOut() {
        splashDone = true;
        enterMainIfReady();
    }

    /**
     * Load or show errors do not block startup; they count as the splash being finished.
     */
    @Override
    public void onError(int code, String message) {
        splashDone = true;
        enterMainIfReady();
    }

    /**
     * This ad type supplies its own view, which replaces any current content of the container.
     */
    @Override
    public void onSuccess(TTSplashAd splashAd) {
        if (!isFinishing()) {
            if (null != splashContainer && null != splashAd) {
                splashContainer.removeAllViews();
                splashContainer.addView(splashAd.getSplashView());
            } else {
                onClose();
            }
        }
    }

    /**
     * This ad type is rendered as a fragment that replaces the contents of splash_container. Show
     * errors map to onError, clicks to onClick, and both the end of the ad and a skip map to
     * onClose. The start of the show is reported with posId before onShow.
     */
    @Override
    public void onSuccess(KsSplashScreenAd splashAd, final String posId) {
        if (isFinishing()) {
            return;
        }
        Fragment ksAdContentFragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int i, String s) {
                //展示失败回调,释放引用
                BannerAdManager.getInstance().release();
                onError(i, s);
            }

            @Override
            public void onAdClicked() {
                //点击广告回调
                onClick();
            }

            @Override
            public void onAdShowStart() {
                //展示成功回调
                AdReportManager.getInstance().report("5", "0", "6", posId);
                onShow();
            }

            @Override
            public void onAdShowEnd() {
                //展示结束回调
                onClose();
                BannerAdManager.getInstance().release();
            }

            @Override
            public void onSkippedAd() {
                //跳过广告回调
                onClose();
                BannerAdManager.getInstance().release();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                //下载dialog展示回调
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                //下载dialog关闭回调
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                //下载dialog消失回调
            }
        });
        // commitAllowingStateLoss lets the transaction commit even if the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.splash_container, ksAdContentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Example: config is ready and the ad closes first, so nothing happens. When login then
     * succeeds, all three flags are true and MainActivity starts. A later onTimeOut returns at the
     * mainLaunched check. FLAG_ACTIVITY_NEW_TASK goes with the application context, and finish
     * removes the start screen from the back stack.
     */
    public final void enterMainIfReady() {
        if ((splashDone && configReady) && loginDone) {
            if (mainLaunched) {
                return;
            }
            mainLaunched = true;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad tap may have left this screen, so returning here counts as the splash being
        // finished.
        if (clicked) {
            splashDone = true;
            enterMainIfReady();
        }
    }

    @Override
    public void onDestroy() {
        // The window background is cleared before super.onDestroy. After that the presenter is
        // destroyed, and any ad views or fragment views left in the container are removed.
        getWindow().setBackgroundDrawable(null);
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
        if (null != splashContainer) {
            splashContainer.removeAllViews();
        }
    }
}
