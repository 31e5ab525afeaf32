/*
 * Base activity that can lay out edge to edge, lay a CPL ad view over the window and report pause
 * and resume to MobclickAgent. onCreate reads the fullScreen and cplAdEnabled flags, so a subclass
 * must set them through setFullScreen or setCplAdEnabled before it calls super.onCreate. The CPL
 * overlay is looked up by the cpl_window id in two places: when adding it, so a second copy is
 * never added, and in onDestroy, to remove it. One LoadingDialog is created on demand, reused by
 * showLoadingDialog and released by closeLoadingDialog, which onDestroy also calls.
 */
package com.quararex.wifilocating.aBase;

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

import app.common.core.ad.manager.InsertAdManager;
import app.common.core.dialog.LoadingDialog;
import app.common.core.popup.PopupManager;
import app.common.core.util.ConfigManager;
import app.common.core.util.DisplayHelper;

import com.ls.huli.gangtiezhuzhu.R;
import com.quararex.wifilocating.BookApplication;
import com.quararex.wifilocating.main.entity.CplAdConfig;
import com.quararex.wifilocating.views.AdWindow;
import com.umeng.analytics.MobclickAgent;

/**
 * 顶层activity基类
 */
public class BaseTopActivity extends AppCompatActivity {


    //加载提示框
    public LoadingDialog loadingDialog;
    public Handler handler;
    /**
     * 全屏显示.
     */
    public boolean fullScreen = false;
    /**
     * When false, showCplAdWindow returns at once; ForegStartActivity and RewardActivity clear it
     * before super.onCreate for this reason.
     */
    public boolean cplAdEnabled = true;

    /**
     * 关闭加载提示框
     */
    public void closeLoadingDialog() {
        // Dismisses only a dialog that is showing, then drops the reference so the next
        // showLoadingDialog builds a new one; exceptions from dismiss are ignored.
        try {
            if (loadingDialog != null) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * 取得Handler，只有UIthead可以使用
     */
    public Handler getHandler() {
        // The first call binds the Handler to the calling thread's looper, and every later call
        // returns that same Handler whatever thread asks.
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With fullScreen set, the translucent bar flags are cleared and the layout extends under
        // a transparent status bar; setStatusBarColor needs API 21, hence the version check.
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // 显示CPL广告页面-onCreate
        showCplAdWindow();
    }

    @Override
    public void onDestroy() {
        // 删除广告页面-onDestroy
        ViewGroup decorview = (ViewGroup) getWindow().getDecorView();
        // The overlay is removed before super.onDestroy while the decor view is still in use; if
        // it was never added, nothing is removed.
        View view = decorview.findViewById(R.id.cpl_window);
        if (view != null) {
            decorview.removeView(view);
        }
        super.onDestroy();
        //关闭加载提示框
        closeLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Sets full screen.
     *
     * @param fullScreen the full screen
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }


    //弹出需要加载插屏广告的弹框
    public void showInsetrDialog() {
        InsertAdManager.getInstance().showInsertDialog("2");
    }


    /**
     * 显示加载提示框
     */
    public void showLoadingDialog(String msg) {
        // A finishing activity gets no new dialog; otherwise the existing dialog is reused and
        // only its message changes.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    public void showVipOpenDialog() {
        // The insert ad dialog is dismissed first, even when the VIP check below ends the method
        // without showing the popup.
        InsertAdManager.getInstance().dismiss();
        if (BookApplication.getInstance().isVipShow()) {
            return;
        }
        PopupManager.getInstance().show(0L);
    }

    /**
     * 显示CPL广告页面
     */
    public final void showCplAdWindow() {
        if (!cplAdEnabled) {
            return;
        }
        CplAdConfig cplAdConfig = ConfigManager.getInstance().getConfig().getCpl_ad();
        // The overlay appears only when a cpl_ad config exists, its is_forbid is "1" and its
        // jump_url is non-empty.
        if (cplAdConfig != null && "1".equals(cplAdConfig.getIs_forbid())) {
            if (TextUtils.isEmpty(cplAdConfig.getJump_url())) {
                return;
            }
            final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            if (decorView.findViewById(R.id.cpl_window) != null) {
                return;
            }
            final AdWindow window = new AdWindow(getContext());
            // The overlay fills the decor view, so it covers the activity's content until
            // onDestroy removes it.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            window.setId(R.id.cpl_window);
            decorView.addView(window, lp);
            window.setAdInfo(cplAdConfig);
        }
    }

    /**
     * 居中的弹框大小
     */
    public int computeDialogWidth(){
        // Sets the height to wrap content, centres the dialog and sets the computed width on the
        // window's attribute object, then returns the width; a 1080-pixel display at dpi 300 gives
        // 1080 - 150 = 930, at dpi 320 it gives 1080 - 220 = 860.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager wManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(dm);
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        int offset = 220;
        if (DisplayHelper.getInstance().getScreenDpi()<=300){
            offset = 150;
        }
        int width = wManager.getDefaultDisplay().getWidth() - offset;
        params.width = width;
        params.gravity = Gravity.CENTER;
        return width;
    }

    public void setCplAdEnabled(boolean enabled) {
        this.cplAdEnabled = enabled;
    }

    /**
     * 获取当前Context
     */
    public Context getContext() {
        return this;
    }
}
