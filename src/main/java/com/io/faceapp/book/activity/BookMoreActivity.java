/*
 * Shows a book's cover, title and description from the launching intent and drives one button that
 * first unlocks the content through a rewarded video ad, then opens, shows in H5, installs or
 * downloads the app described by the config's download info. Unlocking runs preloadAd, then
 * AdLoadCallback, AdShowTask, requestUnlock, checkLockStatus and finally markUnlockedAndDownload.
 * Download events arrive through downloadListener and package changes through BootReceiver. Both
 * paths re-derive the label in refreshDownloadButton from the shared fields apkPath, packageName,
 * h5Url and unlockState.
 */
package com.io.faceapp.book.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.cartoon.entity.CartoonLockerStatus;
import com.io.faceapp.html.activity.HtmlActivity;
import com.io.faceapp.main.entity.DownloadConfig;
import com.io.faceapp.views.CommentTitleView;
import com.ls.huli.gangtiezhuzhu.R;
import com.umeng.analytics.MobclickAgent;

import ads.AdConfigManager;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.download.listener2.DownloadCallback;
import app.download.listener2.DownloadListener;
import app.download.DownloadManager;
import app.network.RedirectResolver;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;
import app.launch.ApkManager;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;
import app.vip.popup.PopupManager;
import app.support.RoundOutlineProvider;

import java.io.File;

public class BookMoreActivity extends BaseActivity {

    /**
     * Required "id" extra: initViews finishes the activity when it is empty, and it is the key
     * sent with both lock-status requests.
     */
    private String bookId;
    private String bookTitle;
    private String coverUrl;
    /**
     * Compared only against "0" and "1": "0" sends clicks to the ad and "1" asks for confirmation
     * first. It starts at "0" for every new instance and only markUnlockedAndDownload sets it to
     * "1".
     */
    private String unlockState = "0";
    private BootReceiver bootReceiver;
    private TextView downloadText;
    private ProgressBar progressBar;
    private String packageName;
    /**
     * Can be replaced by a resolved redirect target in refreshDownloadButton or startDownload, and
     * every listener callback compares its url with the current value, so events for any other URL
     * are ignored.
     */
    private String apkPath;  //文件下载路径
    private String h5Url;  // h5入口
    private String apkName;   //  下载应用的名称


    /**
     * Each callback ignores events whose url differs from apkPath and null-checks the views,
     * because the views are only assigned in initViews.
     */
    private DownloadListener downloadListener = new DownloadListener() {  // 直接新建处一个DownloadListener实例
        @Override
        public void onProgress(int percent, String url, int done, int total) {
            if (url.equals(apkPath)) {
                // A zero percent shows the in-progress text instead of "0%".
                if (percent > 0) {
                    if (downloadText != null)
                        downloadText.setText(percent + "%");
                    if (progressBar != null)
                        progressBar.setProgress(percent);
                } else {
                    if (downloadText != null)
                        downloadText.setText("正在下载中");
                }
            }
        }

        @Override
        public void onFinish(File file, String url) {
            // Fills the bar and hands the finished file straight to the system installer, so no
            // second click is needed.
            if (url.equals(apkPath)) {
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
                if (downloadText != null) {
                    downloadText.setText("立即安装");
                }
                installApk(file);
            }
        }

        @Override
        public void onStart(String url) {
            if (url.equals(apkPath)) {
                if (downloadText != null) {
                    downloadText.setText("下载准备中");
                }
            }
        }

        @Override
        public void onPause(String url) {
            if (url.equals(apkPath)) {
                if (downloadText != null) {
                    downloadText.setText("继续下载");
                }
            }
        }

        @Override
        public void onError(int errCode, String message, String url) {
            if (url.equals(apkPath)) {
                if (downloadText != null) {
                    downloadText.setText("下载失败,重新下载");
                }
            }
        }

        // Unlike onProgress, this skips the update when the percent equals the bar's current
        // value, so repeated reports at the same percent do no redundant UI work.
        @Override
        public void onProgressUpdate(int percent, String url, int done, int total) {
            if (url.equals(apkPath)) {
                if (progressBar != null && percent != progressBar.getProgress()) {
                    if (downloadText != null) {
                        downloadText.setText(percent + "%");
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(percent);
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_download);
        // Registered here and removed in onDestroy, so progress events reach this screen only
        // while it exists.
        DownloadManager.getInstance().addListener(downloadListener);
        // Without download info, packageName, apkPath, h5Url and apkName stay null, and an empty
        // apkPath makes the button show the invalid-path state.
        DownloadConfig downloadConfig = AppHelper.getInstance().getAppConfig().getDown_info();
        if (downloadConfig != null) {
            packageName = downloadConfig.getPackage_name();
            apkPath = downloadConfig.getApk_path();
            h5Url = downloadConfig.getH5_url();
            apkName = downloadConfig.getApk_name();
        }

        // The "package" data scheme is required because package added/removed broadcasts carry a
        // package: URI, and a filter without that scheme would not match them.
        bootReceiver = new BootReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(bootReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bootReceiver != null) {
            unregisterReceiver(bootReceiver);
        }
        // Stops every download held by the manager, not only this screen's, before the listener is
        // removed.
        DownloadManager.getInstance().stopAll();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("3"), "3");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // A missing or empty "id" ends the screen, and the return keeps the rest of the setup from
        // running on a finishing activity.
        bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            ToastUtils.showMessage("ID为空");
            finish();
            return;
        }
        coverUrl = getIntent().getStringExtra("cover");
        String desp = getIntent().getStringExtra("desp");
        bookTitle = getIntent().getStringExtra("title");

        int imgWidth = ScreenUtils.getInstance().dpToPx(154);
        // Keeps a 154:210 cover ratio. For example, at 3x density the width is 462 px and the
        // height is 462*210/154 = 630 px, using integer division.
        int imgHeight = imgWidth * 210 / 154;

        ImageView imageView = findViewById(R.id.book_iv_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline clipping needs API 21, so older devices show square corners.
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4)));  // 设置图片圆角角度
        }
        imageView.getLayoutParams().height = imgHeight;
        TextView bookTitleText = findViewById(R.id.book_tv_title);
        bookTitleText.setText(bookTitle);
        TextView bookDespText = findViewById(R.id.book_tv_desp);
        bookDespText.setText(desp);

        ImageLoader.getInstance().loadCover(imageView, coverUrl);

        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }
        });
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once unlocked, the user confirms before the download path runs. While locked,
                // the click goes straight to handleDownloadClick, which starts the ad.
                if ("1".equals(unlockState)) {
                    showDownloadConfirmDialog();
                } else {
                    handleDownloadClick();
                }
            }
        });

        downloadText = (TextView) findViewById(R.id.book_tv_download);
        downloadText.setText("立即查看");
        progressBar = (ProgressBar) findViewById(R.id.book_pg_download);
        // Starts with a full bar so the button looks solid until refreshDownloadButton sets the
        // real state.
        progressBar.setProgress(100);

        refreshDownloadButton();  // 通过 apkPath 获取 当前下载状态
    }

    private void showDownloadConfirmDialog() {
        // The positive button dismisses the dialog and continues into handleDownloadClick, while
        // the negative button only dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("下载提示")
                .setMessage(String.format("将要开始下载\"%s\",是否继续下载", apkName))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleDownloadClick(); // 执行原有下载操作
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 点击按钮：未解锁时看广告，否则打开 / 跳转H5 / 安装 / 下载
     */
    private void handleDownloadClick() {
        // Checks run in a fixed priority that mirrors refreshDownloadButton: locked leads to the
        // ad, installed to launch, an H5 URL to the web page, an empty path to the error state, a
        // finished file to install, a running task to stop, and anything else to start.
        if (downloadText == null) {
            return;
        }
        downloadText.getText().toString();
        if ("0".equals(unlockState)) {
            preloadAd();
            return;
        }
        // Stops all downloads before launching the installed app, so later progress callbacks
        // cannot overwrite the "打开" label.
        if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
            DownloadManager.getInstance().stopAll();
            downloadText.setText("打开");
            progressBar.setProgress(100);
            ApkManager.getInstance().launchApp(getContext(), packageName);
            return;
        }
        // A configured H5 URL takes precedence over the APK, so with both set the app is never
        // downloaded from here.
        if (!TextUtils.isEmpty(h5Url)) {
            if (!TextUtils.isEmpty(h5Url)) {
                UrlRouter.startActivityWithExtras(HtmlActivity.class.getCanonicalName(), "url", h5Url, "title", bookTitle);
            }
            return;
        }
        if (TextUtils.isEmpty(apkPath)) {
            downloadText.setText("无效路径");
            downloadText.setTextColor(Color.parseColor("#000000"));
            progressBar.setProgress(0);
            return;
        }
        if (DownloadManager.getInstance().isDownloaded(apkPath)) {
            handleExistingDownload();
            return;
        }
        // 任务进行中时再次点击则停止
        if (DownloadManager.getInstance().hasTaskId(apkPath)) {
            // A second click on an active task stops all downloads, and the next click starts the
            // download again through startDownload.
            DownloadManager.getInstance().stopAll();
        } else {
            startDownload();
        }
    }

    /**
     * 刷新下载/打开按钮状态（适配不同下载源类型）
     */
    public void refreshDownloadButton() {
        // Only derives the label from state and never starts a download. The Throwable catch means
        // a failure in any helper just logs and leaves the button as it was.
        try {
            if (null == downloadText || null == progressBar) {
                return;
            }
            progressBar.setProgress(100);
            downloadText.setTextColor(Color.parseColor("#FFFFFF"));

            // 锁定
            if ("0".equals(unlockState)) {
                downloadText.setText("立即查看");
                return;
            }

            // 1. 优先判断应用是否已安装
            if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
                downloadText.setText("打开");
                return;
            }

            //有H5地址 优先只h5
            if (!TextUtils.isEmpty(h5Url)) {
                downloadText.setText("立即查看");
                return;
            }

            // 2. 校验下载路径是否存在
            if (TextUtils.isEmpty(apkPath)) {
                downloadText.setText("无效路径");
                downloadText.setTextColor(Color.parseColor("#000000"));
                progressBar.setProgress(0);
                return;
            }

            // 3. 下载地址是否是apk文件
            if (!ApkManager.getInstance().isApkFile(apkPath)) {
                // 3.1 非APK文件：解析重定向地址
                RedirectResolver.getInstance().load(apkPath, new DownloadCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // 解析成功，更新下载路径
                        apkPath = result;
                        // Resolution is asynchronous: on success apkPath is replaced and the
                        // method runs again. If the resolved URL still isn't an APK it resolves
                        // again, following redirects one hop per call.
                        refreshDownloadButton(); // 解析完成后重新刷新按钮状态
                    }

                    @Override
                    public void onError(String msg) {
                        if (null != downloadText && null != progressBar) {
                            downloadText.setText("无效路径");
                            downloadText.setTextColor(Color.parseColor("#000000"));
                            progressBar.setProgress(0);
                        }
                    }
                });
                return;
            }

            // 4. 已是APK文件
            if (DownloadManager.getInstance().hasTaskId(apkPath)) {
                // 任务正在处理中，直接返回不修改状态
                return;
            }

            // 4.1 直接判断是否已下载
            if (DownloadManager.getInstance().isDownloaded(apkPath)) {
                // Reached only when no task is running for apkPath, so an active download keeps
                // whatever percent or paused text the listener last wrote.
                downloadText.setText("立即安装");
            }
            // 4.2 检查是否有未完成的下载
            else if (DownloadManager.getInstance().isDownloading(apkPath)) {
                downloadText.setText("继续下载");
            }
            // 4.3 未下载
            else {
                downloadText.setText("立即下载");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发下载/安装逻辑（适配不同下载源类型）
     */
    public void startDownload() {
        // Repeats the installed and downloaded checks because handleExistingDownload calls this
        // method directly after clearing downloads.
        if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
            downloadText.setText("打开");
            progressBar.setProgress(100);
            ApkManager.getInstance().launchApp(getContext(), packageName);
            return;
        }

        if (DownloadManager.getInstance().isDownloaded(apkPath)) {
            downloadText.setText("立即安装");
            progressBar.setProgress(100);
            handleExistingDownload();
            return;
        }

        // 非APK文件：解析重定向地址
        if (!ApkManager.getInstance().isApkFile(apkPath)) {
            // Shows a checking state while the redirect resolves. The download then starts from
            // the resolved URL without rechecking whether it is an APK.
            if (null != downloadText) {
                downloadText.setText("检查下载路径中");
            }
            if (null != progressBar) {
                progressBar.setProgress(0);
            }

            RedirectResolver.getInstance().load(apkPath, new DownloadCallback() {
                @Override
                public void onSuccess(String result) {
                    apkPath = result;
                    DownloadManager.getInstance().startDownload(apkPath, packageName, bookTitle);
                }

                @Override
                public void onError(String msg) {
                    if (null != downloadText && null != progressBar) {
                        downloadText.setText("无效路径");
                        downloadText.setTextColor(Color.parseColor("#000000"));
                        progressBar.setProgress(0);
                    }
                }
            });
            return;
        }
        // 已是APK文件：直接开始下载
        DownloadManager.getInstance().startDownload(apkPath, packageName, bookTitle);
    }


    /**
     * Installs the file already reported as downloaded. If the manager no longer reports it, all
     * download records are cleared and startDownload begins again.
     */
    public void handleExistingDownload() {
        if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
            if (null != downloadText) {
                downloadText.setText("打开");
                progressBar.setProgress(100);
            }
            ApkManager.getInstance().launchApp(getApplicationContext(), packageName);
            return;
        }
        if (DownloadManager.getInstance().isDownloaded(apkPath)) {
            if (null != downloadText) {
                downloadText.setText("立即安装");
                progressBar.setProgress(100);
            }

            String fileName = DownloadManager.getInstance().getDownloadFilePath(apkPath);
            File file = new File(fileName);
            installApk(file);  // 调用系统安装器
        } else {
            DownloadManager.getInstance().clearDownloads();
            startDownload();
        }
    }


    /**
     * Returns without any message for a null or missing file.
     */
    private void installApk(File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android 7.0或之后版本
            String authority = this.getPackageName() + ".provider";
            data = FileProvider.getUriForFile(this, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            String type = ApkManager.getInstance().getMimeType(apkFile);
            data = Uri.fromFile(apkFile);
            intent.setDataAndType(data, type);
        }
        // Needed so the installer can run as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If startActivity fails, for example when no app handles the intent or the file lies
        // outside the provider's paths, the exception message is shown as a toast instead of
        // crashing.
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ToastUtils.showMessage(e.getMessage());
        }
    }

    /**
     * Records an analytics event, flips unlockState and refreshes the label. It does not start a
     * download itself; the next click does.
     */
    private void markUnlockedAndDownload() {
        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_download");
        unlockState = "1";
        refreshDownloadButton();
    }

    /**
     * Loads the rewarded video using the reward ad config; AdLoadCallback continues the unlock
     * once the ad ends.
     */
    private void preloadAd() {
        ToastUtils.showMessage("请稍等...");
        AdConfigManager manager = AdConfigManager.getInstance();
        AdConfig adConfig = manager.getRewardConfig();
        VideoAdManager.getInstance().loadVideoAdSimple(adConfig, "预缓存", "3", new AdLoadCallback(this, adConfig));
    }

    /**
     * Success and error both go on to checkLockStatus, so the status read back from the server
     * decides whether the content unlocks.
     */
    private void requestUnlock(AdConfig adConfig) {
        showLoadingDialog("请稍等...");
        UserManager manager = UserManager.getInstance();
        manager.loadLockerStatus(bookId, "3", new ResultCallback() {
            @Override
            public void onError(int errorInt, String errorStr) {
                checkLockStatus();
            }

            @Override
            public void onSuccess(Object object) {
                checkLockStatus();
            }
        });
    }

    /**
     * Only a CartoonLockerStatus whose numCode is "1" unlocks. The dialog is closed before the
     * isFinishing check, so it is dismissed even when the screen is closing.
     */
    private void checkLockStatus() {
        UserManager manager = UserManager.getInstance();
        manager.loadLockerStatusByType(bookId, "3", new ResultCallback() {
            @Override
            public void onError(int errorInt, String errorStr) {
                ToastUtils.showMessage(errorStr);
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                closeLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (object == null) {
                    return;
                }
                if (object instanceof CartoonLockerStatus) {
                    String numCode = ((CartoonLockerStatus) object).getNumCode();
                    if ("1".equals(numCode)) {
                        ToastUtils.showMessage("已解锁");
                        markUnlockedAndDownload();
                    }
                }


            }
        });
    }

    /**
     * Static nested class that holds the activity and config explicitly, and only acts when the ad
     * reports it was finished.
     */
    private static class AdLoadCallback extends VideoAdListener {   //  广告的回调
        private final BookMoreActivity activity;
        private final AdConfig adConfig;

        private AdLoadCallback(BookMoreActivity activity, AdConfig adConfig) {
            this.activity = activity;
            this.adConfig = adConfig;
        }

        @Override
        public void onAdFinished(boolean finished) {
            if (finished) {
                // Waits one second on the main thread, then AdShowTask requests the unlock only if
                // the activity is not finishing.
                new Handler(Looper.getMainLooper()).postDelayed(new AdShowTask(this), 1000);
            }

        }

        private static class AdShowTask implements Runnable {
            private final AdLoadCallback callback;

            private AdShowTask(AdLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                if (!callback.activity.isFinishing()) {
                    callback.activity.requestUnlock(callback.adConfig);
                }
            }
        }
    }

    /**
     * Inner class, so it reads the activity's current packageName. It returns early when none is
     * configured and otherwise reacts only to broadcasts for that package.
     */
    private class BootReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                Uri data = intent.getData();
                String packageName = data.getSchemeSpecificPart();
                if (packageName.equals(BookMoreActivity.this.packageName)) {
                    // Clears all download records so the refresh resolves to "打开", then notifies
                    // the storage observers.
                    DownloadManager.getInstance().clearDownloads();
                    refreshDownloadButton();
                    StorageManager.getInstance().notifyObservers("a");
                }

            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                Uri data = intent.getData();
                String packageName = data.getSchemeSpecificPart();
                // After removal the refresh falls back to the H5, install or download state.
                if (packageName.equals(BookMoreActivity.this.packageName)) {
                    refreshDownloadButton();
                }
            }
        }
    }

}
