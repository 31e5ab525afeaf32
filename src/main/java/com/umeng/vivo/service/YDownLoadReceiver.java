/*
 * The app's download notification receiver: DownloadNotifier sends it the click, pause and install
 * actions of app.config.AppConfig2.
 */
package com.umeng.vivo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import app.config.AppConfig2;
import app.download.DownloadManager;

/**
 * Handles the actions of the download notifications: a tap opens the app, pause pauses the
 * downloads, install opens the installer for the downloaded file.
 */
public class YDownLoadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (AppConfig2.clickAction.equals(action)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } else if (AppConfig2.pauseAction.equals(action)) {
            DownloadManager.getInstance().cancelAll();
        } else if (AppConfig2.installApkAction.equals(action)) {
            String path = intent.getStringExtra(AppConfig2.filePathKey);
            if (!TextUtils.isEmpty(path)) {
                DownloadManager.getInstance().startInstall(new File(path));
            }
        }
    }
}
