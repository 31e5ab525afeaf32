/*
 * Base activity that gives subclasses a reusable loading dialog, a lazily created Handler,
 * optional edge-to-edge status bar setup, analytics pause/resume reporting and a full-window
 * overlay view driven by remote config. Both fullScreen and cplAdEnabled are read inside onCreate,
 * so subclasses must set them before calling super.onCreate. The overlay is added to the decor
 * view under the id cpl_window, which lets showCplWindow skip duplicates and lets onDestroy find
 * and remove it before the dialog is closed.
 */
package com.tencent.mtt.aBase;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.app.common.ad.manager.ExitAdManager;
import base.app.common.dialog.LoadingDialog;
import base.app.common.user.LoginManager;

import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.BookApplication;
import com.tencent.mtt.main.entity.CplAdConfig;
import com.tencent.mtt.views.AdWindow;
import com.umeng.analytics.MobclickAgent;
import base.app.common.util.AppConfigHelper;
import base.app.common.util.ScreenUtil;

/**
 * 其他Activity基类
 */

public class BaseTopActivity extends AppCompatActivity {

    /**
     * Created on the first showLoadingDialog and reused by later calls; closeLoadingDialog nulls
     * it so the next show builds a fresh one.
     */
    public LoadingDialog loadingDialog;
    public Handler handler;
    public boolean fullScreen = false;
    public boolean cplAdEnabled = true;

    // region 关闭加载Dialog
    public void closeLoadingDialog() {
        // Any exception from dismissing is swallowed, so callers such as onDestroy never fail
        // here.
        try {
            // The dialog is dismissed and its reference dropped even while the activity is
            // finishing.
            if (loadingDialog != null) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }
    // endregion

    // region 获取Handler
    public Handler getHandler() {
        if (handler == null) {
            // Bound to the looper of the thread making the first call; later calls return the same
            // Handler, so that first call decides which thread runs its messages.
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }
    // endregion

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
            // lets setStatusBarColor take effect; the layout flags let content extend under the
            // transparent status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT); // 透明色
        }

        // Called on every creation; subclasses opt out with setCplAdEnabled(false) before
        // super.onCreate.
        showCplWindow();
    }

    @Override
    public void onDestroy() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        View view = viewGroup.findViewById(R.id.cpl_window);
        if (view != null) {
            viewGroup.removeView(view);
        }
        super.onDestroy();
        closeLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below so every subclass reports its pause and resume to
        // the analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    // region 显示广告Dialog
    public void showInsetrDialog() {
        // 显示广告
        ExitAdManager.getInstance().showInsertAd("2");
    }
    // endregion

    // region 显示加载Dialog
    public void showLoadingDialog(String msg) {
        // Skipped while finishing; a repeated call reuses the existing dialog and only replaces
        // its message.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }
    // endregion

    // region 显示开通VIP Dialog
    public void showVipOpenDialog() {
        // 显示广告
        ExitAdManager.getInstance().showAd();
        // 判断Vip
        if (BookApplication.getInstance().isVipShow()) {
            // The ad call above runs unconditionally; the VIP window is opened only when isVipShow
            // returns false.
            return;
        }
        // 显示Vip开通窗口
        LoginManager.getInstance().showVipWindow(0L);
    }
    // endregion 显示开通VIP Dialog

    // region 显示CPL窗口
    public final void showCplWindow() {
        if (!cplAdEnabled) {
            return;
        }
        CplAdConfig config = AppConfigHelper.getInstance().getInitConfig().getCpl_ad();
        // Continues only when is_forbid is exactly "1"; a null config or any other value,
        // including null, returns without adding anything.
        if (config == null || !"1".equals(config.getIs_forbid())) {
            return;
        }
        // 判断跳转的url
        if (TextUtils.isEmpty(config.getJump_url())) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        // The fixed id marks an existing overlay, so repeated calls never stack a second one.
        View existing = viewGroup.findViewById(R.id.cpl_window);
        if (existing != null) {
            return;
        }
        AdWindow window = new AdWindow(getContext());
        // -1 is MATCH_PARENT, so the overlay fills the whole decor view in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        window.setId(R.id.cpl_window);
        viewGroup.addView(window, params);
        window.setAdInfo(config);
    }
    // endregion 显示CPL窗口

    /**
     * 设置Dialog窗口
     *
     * @return 窗口宽度
     */
    public int adjustDialogWindow() {
        // Edits the window attributes in place: height wraps content and width is display width
        // minus a density-based margin, e.g. 1080 pixels at 480 dpi gives 1080 - 220 = 860.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int density = ScreenUtil.getInstance().getDensityDpi();
        params.width = wm.getDefaultDisplay().getWidth() - (density > 300 ? 220 : 150);
        params.gravity = Gravity.CENTER;
        return params.width;
    }


    /**
     * Has an effect only before super.onCreate, since showCplWindow, called from onCreate, is
     * where the flag is checked.
     */
    public void setCplAdEnabled(boolean cplAdEnabled) {
        this.cplAdEnabled = cplAdEnabled;
    }

    public Context getContext() {
        return this;
    }


}
