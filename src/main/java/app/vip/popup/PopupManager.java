/*
 * Schedules and shows delayed VIP promotion dialogs for popup types "1", "2" and "3". scheduleShow
 * cancels anything pending and skips users who already hold the matching VIP flag. It then posts a
 * main-thread Runnable that checks the flag again before calling showPopupForType.
 * showPopupForType builds the matching dialog, whose callback may open a follow-up dialog, and
 * dismiss paths can end in showAd. The single instance and its lazily created handler are shared
 * by all callers, so any schedule call replaces the previous pending popup.
 */
package app.vip.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.main.entity.ConfigActivity;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import ads.VideoAdManager;
import app.cartoon.dialog.CartoonUserDialog;
import app.dialog.book.BookUserDialog;
import app.launch.ActivityTracker;
import app.launch.ConfigManager;
import app.ui.superuser.RewardDialog;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;

/** 延迟弹窗广告
 */
public class PopupManager {

    /**
     * Shared by every caller; getInstance creates it on first use inside a lock on the class.
     */
    public static volatile PopupManager instance;//对象实例
    /**
     * Created by the first scheduleShow call with a positive delay and bound to the main looper.
     * It is null until then, which is why cancelPending and scheduleShow check it.
     */
    public Handler handler;

    public static PopupManager getInstance() {
        synchronized (PopupManager.class) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
            return instance;
        }
    }

    /**
     * Dialogs are created on whichever activity ActivityTracker reports as resumed at the moment
     * of the call, not when the popup was scheduled.
     */
    public final Context getContext() {
        return ActivityTracker.getInstance().getResumedActivity();
    }

    /**
     * Drops every pending callback and message on the handler, so a scheduled popup no longer
     * fires. It does nothing if no schedule was ever posted.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
    }

    /**
     * Without an AdConfig from AdConfigManager nothing happens. Otherwise the throttle receives
     * the configured delay seconds, the config, the resumed activity and the tag "8".
     */
    public final void showAd() {
        AdConfig mAdConfig = AdConfigManager.getInstance().getConfig();
        if (mAdConfig != null) {
            AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), mAdConfig,
                ActivityTracker.getInstance().getResumedActivity(), "8");
        }
    }

    /**
     * 内部弹窗广告
     */
    public final void showPopupForType(final String popupType, final boolean showOnDismiss) {
        // The throttle is released before any other check, so the release happens even when a
        // playing video ad makes the method return.
        AdRequestThrottle.getInstance().release();
        if (VideoAdManager.getInstance().getPlaying()) {
            return;
        }
        // For types "1" and "3", no dialog appears when the application's isShowCartoonVip or
        // isShowBookVip flag is true. Type "2" always shows, and any other type shows nothing.
        if ("1".equals(popupType)) {
            //漫画
            if (!BookApplication.getInstance().isShowCartoonVip()) {
                CartoonUserDialog cartoonUserDialog = CartoonUserDialog.create(getContext());
                cartoonUserDialog.withCancelable(false);
                cartoonUserDialog.withAnimationDisabled(true);
                cartoonUserDialog.withCanceledOnTouchOutside(false);
                cartoonUserDialog.withListener(new CartoonPopupCallback(this, showOnDismiss));
                cartoonUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //配置了活动大图时不再弹广告
                        ConfigActivity cartoon_activity_config2 = AppHelper.getInstance().getAppConfig().getCartoon_activity_config2();
                        // The config is read at dismiss time, so a big image configured after the
                        // dialog opened still suppresses the ad.
                        if (cartoon_activity_config2 != null && !TextUtils.isEmpty(cartoon_activity_config2.getBig_img())) {
                            return;
                        }
                        if (showOnDismiss) {
                            showAd();
                        }
                    }
                });
                cartoonUserDialog.show();
            }
        } else if ("2".equals(popupType)) {
            //视频
            RewardDialog userDialog = RewardDialog.create(getContext());
            userDialog.setCancelableFlag(false);
            userDialog.setAnimationDisabled(true);
            userDialog.disableOutsideTouchCancel(false);
            userDialog.setCallback(new VideoPopupCallback(this, showOnDismiss));
            userDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //配置了活动大图时不再弹广告
                    ConfigActivity video_activity_config2 = AppHelper.getInstance().getAppConfig().getVideo_activity_config2();
                    if (video_activity_config2 != null && !TextUtils.isEmpty(video_activity_config2.getBig_img())) {
                        return;
                    }
                    if (showOnDismiss) {
                        showAd();
                    }
                }
            });
            userDialog.show();
        } else if ("3".equals(popupType)) {
            //小说
            if (!BookApplication.getInstance().isShowBookVip()) {
                BookUserDialog dialog = BookUserDialog.create(getContext());
                dialog.withCancelable(false);
                dialog.withSkipAnimation(true);
                dialog.withOutsideTouchDisabled(false);
                dialog.withCallback(new BookPopupCallback(this, showOnDismiss));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //配置了活动大图时不再弹广告
                        ConfigActivity book_activity_config2 = AppHelper.getInstance().getAppConfig().getBook_activity_config2();
                        if (book_activity_config2 != null && !TextUtils.isEmpty(book_activity_config2.getBig_img())) {
                            return;
                        }
                        if (showOnDismiss) {
                            showAd();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Clearing first means every call cancels the previous pending popup, even when this call then
     * returns early for a VIP user or a non-positive delay.
     */
    public void scheduleShow(final long delayMS, final String popupType) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
        if ("1".equals(popupType) && UserManager.getInstance().isBookVip()) {
            return;//已经是VIP了
        }
        if ("2".equals(popupType) && UserManager.getInstance().isVideoVip()) {
            return;//已经是VIP了
        }
        if ("3".equals(popupType) && UserManager.getInstance().isNovelVip()) {
            return;//已经是VIP了
        }
        // A delay of zero or less schedules nothing, so scheduleShow(0, type) acts as a plain
        // cancel.
        if (delayMS <= 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The Runnable checks VIP status again because it may change during the delay. A popupType
        // other than "1", "2" or "3" still gets posted, but shows nothing when it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(popupType) && !UserManager.getInstance().isBookVip()) {
                    showPopupForType(popupType, true);
                } else if ("2".equals(popupType) && !UserManager.getInstance().isVideoVip()) {
                    showPopupForType(popupType, true);
                } else if ("3".equals(popupType) && !UserManager.getInstance().isNovelVip()) {
                    showPopupForType(popupType, true);
                }
            }
        }, delayMS);
    }

    /**
     * delay is in seconds: it is parsed by AppHelper.parseIntSafe and multiplied by 1000, so "5"
     * becomes 5000 ms. A null or empty delay becomes "0", which only cancels any pending popup,
     * and anything thrown is printed and swallowed.
     */
    public void scheduleShowByConfig(String delay, String popupType) {
        if (TextUtils.isEmpty(delay)) {
            delay = "0";
        }
        try {
            scheduleShow(AppHelper.getInstance().parseIntSafe(delay) * 1000, popupType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
