/*
 * Runs the splash screen: it loads the app config, then asks for the phone-state permission, then
 * reads the OAID, and only after that loads a splash ad while checking the login. The three
 * results arrive through the ConfigView and SplashAdListener callbacks. Each result sets one of
 * three flags: adTimedOut, configShown or loginSucceeded. tryEnterMain opens MainActivity once all
 * three flags are true, and the navigated flag makes sure it opens only once. Config and login
 * failures show a blocking dialog, and closing it retries the failed step.
 */
package com.io.faceapp.main.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseTopActivity;
import com.io.faceapp.main.entity.AppConfig;
import com.io.faceapp.views.ShapeTextView;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ls.huli.gangtiezhuzhu.R;
import com.umeng.ConfigureSDK;

import sdk.http.params.RequestParamsHolder;
import app.ads.callback.SplashAdListener;
import ads.AdConfigManager;
import ads.AdManager;
import ads.AdReporter;
import ads.SdkAdManager;
import ads.TtAdManager;
import app.ui.dialog2.ConfirmDialog;
import app.config.view.ConfigView;
import app.config.presenter.ConfigPresenter;
import app.launch.ImageCache;
import app.support.OaidProvider;
import app.net.DeviceInfo;
import app.permission.callback.PermissionCallback;
import app.permission.manager.PermissionManager;
import app.permission.entity.PermissionItem;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;

import java.util.Locale;

public class StartActivity extends BaseTopActivity implements ConfigView, SplashAdListener {
	/**
	 * True once the ad is finished, skipped, failed for good, clicked and returned from, or when
	 * no ad source matched. This is one of the three gates checked by tryEnterMain.
	 */
	private boolean adTimedOut;
	/**
	 * Set by showConfig even when the activity is finishing.
	 */
	private boolean configShown;
	private boolean loginSucceeded;
	private ShapeTextView skipView;
	// 开屏广告倒计时
	private CountDownTimer countDownTimer;
	// 是否点击了广告
	private boolean adClicked;

	private ConfigPresenter presenter;// 配置

	// 是否加载了广告
	private boolean adLoadPending = false;
	// 是否跳转到了主界面
	private boolean navigated = false;
	// 是否已尝试备用开屏广告
	private boolean backupAdTried = false;

	@Override
	public boolean activityIsFinishing() {
		return isFinishing();
	}

	@Override
	public void finish() {
		super.finish();
		// Clears all three splash listeners as soon as finish is called, in addition to the same
		// clearing in onDestroy.
		SdkAdManager.getInstance().setSplashCallback(null);
		AdManager.getInstance().setSplashListener(null);
		TtAdManager.getInstance().setSplashListener(null);
	}

	public void showLoading() {

	}

	public ConfigPresenter getPresenter() {
		// Created lazily, so the first caller sets the error listener. onDestroy sets presenter
		// back to null, so any later call would build a new, unreleased presenter.
		if (null == presenter) {
			presenter = new ConfigPresenter();
			presenter.setErrorListener(this);
		}
		return presenter;
	}

	private void requestConfig() {
		getPresenter().loadConfig();
	}

	private void loadSplashAd() {
		RequestParamsHolder.setDefaultParams(DeviceInfo.getInstance().buildCommonParams());
		// 按配置的广告来源加载开屏广告
		AdConfig config = AdConfigManager.getInstance().getAdConfig();
		// The ad source string picks the SDK. Only source "1" sets adLoadPending, so
		// onSplashAdLoad starts the countdown for that source only. Source "3" shows the skip view
		// at once without a timer. Any other value skips the ad by marking it finished right away.
		if ("1".equals(config.getAd_source())) {
			adLoadPending = true;
			TtAdManager.getInstance().loadSplash("10",
					config.getAd_code(), (ViewGroup) findViewById(R.id.start_ad_group), this);
		} else if ("3".equals(config.getAd_source())) {
			if (skipView != null) {
				skipView.setVisibility(View.VISIBLE);
			}
			AdManager.getInstance().showSplashAd("10", this,
					config.getAd_code(),
					(ViewGroup) findViewById(R.id.start_ad_group), this);
		}
		else if ("5".equals(config.getAd_source())) {
			SdkAdManager.getInstance().loadSplashScreenAd("开屏", config.getAd_code(),
					(ViewGroup) findViewById(R.id.start_ad_group), this);
		}
		else {
			adTimedOut = true;
		}
		// The login check runs whichever branch was taken, so it proceeds alongside the ad load.
		// Navigation still waits for both through tryEnterMain.
		getPresenter().checkLogin();
	}

	private void requestPermissions() {
		// Requests READ_PHONE_STATE with request code 101. getMessage appends a prompt that asks
		// the user to open settings.
		PermissionCallback callback = new PermissionCallback() {
			@Override
			public PermissionItem[] getPermissionItems() {
				return new PermissionItem[]{
						new PermissionItem(Manifest.permission.READ_PHONE_STATE, getResources().getString(R.string.main_runtime_permission_tips), 101)
				};
			}

			@Override
			public String getMessage() {
				return getResources().getString(R.string.main_runtime_permission_tips) + "是否立即前往设置?";
			}

			@Override
			public void onResult(boolean result) {
				// 读取设备信息
				RequestParamsHolder.setDefaultParams(DeviceInfo.getInstance().buildCommonParams());
				OaidProvider provider = new OaidProvider();
				provider.fetchOaid(getApplicationContext(), new OaidProvider.OaidCallback() {
					@Override
					public void onOaidReady(@NonNull final String oaid) {
						// Posted to the UI thread because loadSplashAd looks up views and may
						// start a CountDownTimer.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeLoadingDialog();
								// An empty OAID leaves the stored value unchanged. The common
								// params are rebuilt after storing it, so the ad request uses the
								// updated state.
								if (!TextUtils.isEmpty(oaid)) {
									UserManager.getInstance().setOaid(oaid);
								}
								RequestParamsHolder.setDefaultParams(DeviceInfo.getInstance().buildCommonParams());
								loadSplashAd();
							}
						});
					}

					@Override
					public void onOaidFailed() {
					}
				});
			}
		};
		PermissionManager.getInstance().requestPermission(this, callback);
	}

	private void startCountdown() {
		skipView.setVisibility(View.VISIBLE);
		// Cancels any earlier timer so a backup ad load cannot leave two countdowns running
		// against the same skip view.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// Runs for 5.5 s with a 1 s step. The first tick has about 5500 ms left, and 5500 / 1000 =
		// 5 gives the label "5 关闭". Later ticks count down from there.
		countDownTimer = new CountDownTimer(5500, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				skipView.setText(String.format(Locale.CHINESE, "%d 关闭", millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// When the timer runs out, the ad is treated as over, the same as a natural end.
				skipView.setVisibility(View.INVISIBLE);
				onAdTimeOver();
			}
		};
		if (countDownTimer != null) {
			countDownTimer.start();
		}
	}

	private void tryEnterMain() {
		// Skip, timer end, ad end, ad error and resume after a click can each call this. The
		// navigated flag makes sure MainActivity is started and this screen finished only once.
		if (adTimedOut && configShown && loginSucceeded) {
			if (navigated) {
				return;
			}
			navigated = true;
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			// 添加任务栈特性
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void showConfig(AppConfig config) {
		configShown = true;
		if (isFinishing()) {
			return;
		}
		// Prefetches the images named in the app config held by AppHelper, not in the config
		// argument. The video and book event entries use the small image; every other entry uses
		// the big one.
		AppConfig appConfig = AppHelper.getInstance().getAppConfig();
		if (appConfig.getVideo_activity_config() != null) {
			ImageCache.getInstance().loadImage(appConfig.getVideo_activity_config().getBig_img(), null);
		}
		if (appConfig.getVideo_activity_config2() != null) {
			ImageCache.getInstance().loadImage(appConfig.getVideo_activity_config2().getBig_img(), null);
		}
		if (appConfig.getVideo_event_config() != null) {
			ImageCache.getInstance().loadImage(appConfig.getVideo_event_config().getSmall_img(), null);
		}
		if (appConfig.getCartoon_activity_config() != null) {
			ImageCache.getInstance().loadImage(appConfig.getCartoon_activity_config().getBig_img(), null);
		}
		if (appConfig.getCartoon_activity_config2() != null) {
			ImageCache.getInstance().loadImage(appConfig.getCartoon_activity_config2().getBig_img(), null);
		}
		if (appConfig.getCartoon_event_config() != null) {
			ImageCache.getInstance().loadImage(appConfig.getCartoon_event_config().getBig_img(), null);
		}
		if (appConfig.getBook_activity_config() != null) {
			ImageCache.getInstance().loadImage(appConfig.getBook_activity_config().getBig_img(), null);
		}
		if (appConfig.getBook_activity_config2() != null) {
			ImageCache.getInstance().loadImage(appConfig.getBook_activity_config2().getBig_img(), null);
		}
		if (appConfig.getBook_event_config() != null) {
			ImageCache.getInstance().loadImage(appConfig.getBook_event_config().getSmall_img(), null);
		}
		// 请求权限
		requestPermissions();
	}

	@Override
	public void showErrorView(int code, String message) {
		Logger.log("StartActivity", "showErrorView-->code:" + code + ",message:" + message);
		if (isFinishing()) {
			return;
		}

		closeLoadingDialog();
		try {
			getContext();
			// The dialog can only be closed with the confirm button: back, touching outside,
			// cancel and close are all turned off. Closing it calls requestConfig again, so a
			// config failure retries until it succeeds. Exceptions while building or showing the
			// dialog are only printed.
			ConfirmDialog confirmDialog = ConfirmDialog.create(this);
			confirmDialog.setTitle("提示");
			confirmDialog.setContent("由于版权保护原因，请关使用移动网络。");
			confirmDialog.setSubmitText("确认");
			confirmDialog.setContentTextSize(ScreenUtils.getInstance().spToPx(14));
			confirmDialog.setSubmitColor(Color.parseColor("#FF5760"));
			confirmDialog.setContentColor(Color.parseColor("#333333"));
			confirmDialog.setCancelableOnBack(false);


			confirmDialog.setOutsideTouchCancelable(false);
			confirmDialog.setCancelText(null);
			confirmDialog.setCloseVisible(false);
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					requestConfig();
				}
			});
			confirmDialog.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showLoginError(int code, String message) {
		if (isFinishing()) {
			return;
		}

		closeLoadingDialog();
		try {
			getContext();
			ConfirmDialog confirmDialog = ConfirmDialog.create(this);
			confirmDialog.setTitle("提示");
			confirmDialog.setContent("账号异常，错误码[" + code + "]");
			confirmDialog.setSubmitText("确认");
			confirmDialog.setContentTextSize(ScreenUtils.getInstance().spToPx(14));
			confirmDialog.setSubmitColor(Color.parseColor("#FF5760"));
			confirmDialog.setContentColor(Color.parseColor("#333333"));
			confirmDialog.setCancelableOnBack(false);

			confirmDialog.setCancelText(null);
			confirmDialog.setOutsideTouchCancelable(false);
			confirmDialog.setCloseVisible(false);
			// Closing the dialog clears the stored user and runs the login check again behind a
			// loading dialog. Each failure shows this dialog again with the new error code.
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					showLoadingDialog("账号初始化中...");
					UserManager.getInstance().clearUser();
					getPresenter().checkLogin();
				}
			});
			confirmDialog.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showLoginSuccess() {
		closeLoadingDialog();
		// Closes the loading dialog that the login-error path shows before it sets the flag.
		loginSucceeded = true;
		tryEnterMain();
	}

	@Override
	public void onAdShow(View view) {

	}

	@Override
	public void onAdClicked(View view) {
		// Cancels the countdown so it cannot navigate while the user is viewing the ad. onResume
		// completes the flow when the user comes back.
		adClicked = true;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onADTick(long millisUntilFinished) {
	}

	@Override
	public void onAdError(int code, String error) {
		// The first code 4011 or message containing "102006" switches to the backup config through
		// TtAdManager instead of ending the ad flow. Any other error counts as the ad being over.
		// A null error throws here.
		if (((4011 == code) || error.contains("102006")) && !backupAdTried) {
			// Setting adLoadPending makes onSplashAdLoad start the countdown for the backup ad,
			// whatever source the first ad came from.
			backupAdTried = true;
			adLoadPending = true;
			AdConfig config = AdConfigManager.getInstance().getBackupAdConfig();
			TtAdManager.getInstance().loadSplash("10",
					config.getAd_code(), (ViewGroup) findViewById(R.id.start_ad_group), this);
		} else {
			adTimedOut = true;
			tryEnterMain();
		}
	}

	@Override
	public void onAdSkip() {
		adTimedOut = true;
		tryEnterMain();
	}

	@Override
	public void onAdTimeOver() {
		adTimedOut = true;
		tryEnterMain();
	}

	@Override
	public void onSplashAdLoad() {
		// Ads loaded from sources other than "1", or not through the backup path, get no countdown
		// here.
		if (adLoadPending) {
			startCountdown();
		}
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ConfigureSDK.getInstance().prepare();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Hides the status and navigation bars with sticky immersive mode so the splash fills the
		// screen.
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().setAttributes(params);
		setContentView(R.layout.activity_start);
		skipView = (ShapeTextView) findViewById(R.id.start_skip_view);
		// The skip view ends the ad through the same path as an SDK skip.
		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdSkip();
			}
		});
		//请求配置
		RequestParamsHolder.setDefaultParams(DeviceInfo.getInstance().buildCommonParams());
		requestConfig();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume adClicked is false, so this only fires when the user returns after
		// clicking an ad.
		if (adClicked) {
			adTimedOut = true;
			tryEnterMain();
		}
	}

	@Override
	public void onDestroy() {
		SdkAdManager.getInstance().setSplashCallback(null);
		AdManager.getInstance().setSplashListener(null);
		TtAdManager.getInstance().setSplashListener(null);
		// Listeners are cleared before the splash is torn down, so no ad callback reaches this
		// activity during destruction.
		TtAdManager.getInstance().clearSplash();

		getWindow().setBackgroundDrawable(null);
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
		adTimedOut = false;
		// Cancelling the timer stops onFinish from calling onAdTimeOver after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Another way to mark the ad finished and try navigation; it has the same effect as
	 * onAdTimeOver.
	 */
	public void onTimeout() {
		adTimedOut = true;
		tryEnterMain();
	}

	@Override
	public void onSplashScreenAdLoad(final String key, KsSplashScreenAd splashScreenAd) {
		// Wraps the SDK ad in a fragment and routes its show, end, error, click and skip events
		// into this activity's own listener methods. Errors therefore also get the backup-ad retry
		// in onAdError. The show report passes the load key together with fixed codes.
		Fragment fragment = splashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
			@Override
			public void onAdShowStart() {
				AdReporter.getInstance().reportShown("5", "10", "6", key);
				onAdShow(null);
			}

			@Override
			public void onAdShowEnd() {
				onAdTimeOver();
			}

			@Override
			public void onAdShowError(int code, String message) {
				onAdError(code, message);
			}

			@Override
			public void onAdClicked() {
				StartActivity.this.onAdClicked(null);
			}

			@Override
			public void onSkippedAd() {
				onAdSkip();
			}
		});
		if (!isFinishing()) {
			// Uses commitAllowingStateLoss so the ad fragment is still added if the activity state
			// was already saved when the load returned. No fragment is added once finishing has
			// begun.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.start_ad_group, fragment)
					.commitAllowingStateLoss();
		}
	}
}
