/*
 * Base activity that gives its subclasses one reusable loading dialog, a lazily built handler,
 * Umeng session reporting and an optional transparent status bar. Its main flow is
 * showVipOpenDialog, which picks one of three VIP dialogs by a type code. When that dialog, or the
 * second dialog its listener opens, is dismissed, showInsetrDialog may pass a self-render ad
 * config to AdRequestThrottle. The listener classes in this package read the activity and the
 * show_inset flag to make that call.
 */
package com.io.faceapp.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.main.entity.ConfigActivity;
import com.umeng.analytics.MobclickAgent;

import app.ui.dialog.DialogStub;
import ads.AdConfigManager;
import ads.AdRequestThrottle;
import app.dialog.book.BookUserDialog;
import app.cartoon.dialog.CartoonUserDialog;
import app.launch.ConfigManager;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;
import app.ui.superuser.RewardDialog;
import app.ui.dialog2.LoadingDialog;

public class BaseTopActivity extends AppCompatActivity {

    /**
     * Read only in onCreate, so a subclass must call setFullScreen(true) before it calls this
     * class's onCreate, or the flag has no effect.
     */
    public boolean fullScreen = false;
    /**
     * Set to true whenever showInsetrDialog runs, and back to false each time a VIP dialog is
     * about to open.
     */
    public boolean insetDialogPending = false;

    public LoadingDialog loadingDialog;

    public DialogStub insetDialog;
    public Handler handler;

    /**
     * Builds the handler on first use, bound to the looper of the calling thread, so the first
     * caller decides which thread runs posted tasks; later calls return the same instance.
     */
    public Handler getHandler(){
        if (handler == null){
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    /**
     * Dismisses the dialog if it is showing and drops the reference, so the next showLoadingDialog
     * builds a new one; nothing happens while the activity is finishing, and any exception is
     * swallowed.
     */
    public void closeLoadingDialog() {
        try {
            //判断此activity是否关闭
            if (loadingDialog != null && !isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {

                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Derives a dialog width as the default display width minus a density-based margin: at 480 dpi
     * (over 300) a 1080-pixel display gives 1080 - 220 = 860, and at 240 dpi it gives 1080 - 150 =
     * 930. The value, wrap-content height and centre gravity are also written into the window's
     * attribute object.
     */
    public int getDialogWidth() {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        WindowManager m = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int width = ScreenUtils.getInstance().getScreenDensityDpi();
        wlp.width = m.getDefaultDisplay().getWidth() - (width > 300 ? 220 : 150);
        wlp.gravity = Gravity.CENTER;
        return wlp.width;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog directly, since closeLoadingDialog skips its work if
        // isFinishing() is true, then dismisses any inset dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (insetDialog != null) {
            insetDialog.dismiss();
        }
    }

    /**
     * Marks an insert ad as pending and, when a self-render ad config exists, passes it with the
     * configured delay in seconds, this activity and the tag "8" to AdRequestThrottle; with no
     * config only the flag changes.
     */
    public void showInsetrDialog() {
        insetDialogPending = true;
        AdConfig config = AdConfigManager.getInstance().getSelfRenderConfig();
        if (config != null) {
            AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), config,this,"8");
        }

    }

    /**
     * Opens the VIP dialog for type "1", "2" or "3" and nothing for other values. Types "1" and
     * "3" return early when BookApplication's matching VIP flag is true. Each dismiss listener
     * requests an insert ad only when show_inset is true and the matching activity config has no
     * big image. show_inset also goes to the button listener, so the second dialog it opens
     * follows the same flag.
     */
    public void showVipOpenDialog(String book_type, final boolean show_inset) {
        // Runs before the type check, so every call releases the throttle, even when no dialog
        // opens.
        AdRequestThrottle.getInstance().release();
        if ("1".equals(book_type)) {
            if(BookApplication.getInstance().isShowCartoonVip()){
                return;
            }
            insetDialogPending = false;
            CartoonUserDialog dialog = CartoonUserDialog.create(getContext());
            dialog.withCancelable(false);
            dialog.withAnimationDisabled(true);
            dialog.withCanceledOnTouchOutside(false);
            dialog.withListener(new CartoonVipListener(this,show_inset));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // a configured activity image suppresses the insert ad
                    ConfigActivity cartoonConfig = AppHelper.getInstance().getConfig().getCartoon_activity_config2();
                    if (cartoonConfig != null && !TextUtils.isEmpty(cartoonConfig.getBig_img())) {
                        return;
                    }
                    if (show_inset) {
                        showInsetrDialog();
                    }
                }
            });
            dialog.show();
        }else if("2".equals(book_type)){
            insetDialogPending = false;
            RewardDialog dialog = RewardDialog.create(getContext());
            dialog.setCancelableFlag(false);
            dialog.setAnimationDisabled(true);
            dialog.disableOutsideTouchCancel(false);
            dialog.setCallback(new VideoVipListener(this,show_inset));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // a configured activity image suppresses the insert ad
                    ConfigActivity videoConfig = AppHelper.getInstance().getConfig().getVideo_activity_config2();
                    if (videoConfig != null && !TextUtils.isEmpty(videoConfig.getBig_img())) {
                        return;
                    }
                    if (show_inset) {
                        showInsetrDialog();
                    }
                }
            });
            dialog.show();
        }else if("3".equals(book_type)){

            if(BookApplication.getInstance().isShowBookVip()){
                return;
            }
            insetDialogPending = false;
            BookUserDialog dialog = BookUserDialog.create(getContext());
            dialog.withCancelable(false);
            dialog.withSkipAnimation(true);
            dialog.withOutsideTouchDisabled(false);
            dialog.withCallback(new BookVipListener(this,show_inset));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // a configured activity image suppresses the insert ad
                    ConfigActivity bookConfig = AppHelper.getInstance().getConfig().getBook_activity_config2();
                    if (bookConfig != null && !TextUtils.isEmpty(bookConfig.getBig_img())) {
                        return;
                    }
                    if (show_inset) {
                        showInsetrDialog();
                    }
                }
            });
            dialog.show();
        }
    }


    public Context getContext(){
        return this;
    }

    /**
     * Does nothing while the activity is finishing; otherwise it reuses the existing dialog, so a
     * second call only replaces the message and shows it again.
     */
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies only on Lollipop and later: clearing the translucent flags and drawing bar
        // backgrounds lets the window paint the transparent status bar colour, and the layout
        // flags place content under the bar.
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        }
    }
}
