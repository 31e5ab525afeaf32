package com.io.faceapp;

import android.app.Application;
import android.content.Context;

import ads.AdManager;
import ads.SdkAdManager;
import ads.TtAdManager;
import app.download.DownloadManager;
import app.route.RouteTable;

/**
 * The application: app-wide context, the splash/VIP-dialog flags, and start-up of the route
 * table, the download manager (which registers the activity tracker) and the ad SDKs.
 */
public class BookApplication extends Application {

    public static volatile BookApplication instance;

    // 热启动开屏是否在显示
    public boolean adSplashShow;
    // 小说 VIP 弹窗是否在显示
    public boolean showBookVip;
    // 漫画 VIP 弹窗是否在显示
    public boolean showCartoonVip;

    public static BookApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RouteTable.register();
        DownloadManager.getInstance().init(this);
        TtAdManager.getInstance().initSdk(this);
        AdManager.getInstance().init(this);
        SdkAdManager.getInstance().initSdk(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public boolean isAdSplashShow() {
        return adSplashShow;
    }

    public void setAdSplashShow(boolean adSplashShow) {
        this.adSplashShow = adSplashShow;
    }

    public boolean isShowBookVip() {
        return showBookVip;
    }

    public void setShowBookVip(boolean showBookVip) {
        this.showBookVip = showBookVip;
    }

    public boolean isShowCartoonVip() {
        return showCartoonVip;
    }

    public void setShowCartoonVip(boolean showCartoonVip) {
        this.showCartoonVip = showCartoonVip;
    }
}
