/*
 * Shows one book passed in through intent extras (cover, title, description) and drives a single
 * action button through a locked state, opening an installed companion app, opening a web page, or
 * downloading and installing an APK. onCreate reads packageName, apkPath and h5Url from the app's
 * download config, registers the download listener, and registers a receiver for package install
 * and remove broadcasts. refreshDownloadState picks the button label from that shared state, and
 * handleDownloadClick runs the matching action in the same order of checks. Download events update
 * the label and progress bar only when their path equals apkPath, which may be replaced by a
 * resolved URL. onDestroy unregisters the receiver and the listener.
 */
package com.io.faceapp.cartoon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.io.faceapp.BookApplication;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.html.activity.HtmlActivity;
import com.io.faceapp.main.entity.DownloadConfig;
import com.io.faceapp.views.CommentTitleView;
import com.ls.huli.gangtiezhuzhu.R;
import com.umeng.analytics.MobclickAgent;

import app.cartoon.dialog.UnlockDialog;
import app.vip.popup.PopupManager;
import app.download.listener2.DownloadCallback;
import app.download.listener2.DownloadListener;
import app.download.DownloadManager;
import app.network.RedirectResolver;
import app.launch.ApkManager;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.support.RoundOutlineProvider;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

import java.io.File;

public class CartoonMoreActivity extends BaseActivity {

    /**
     * The button label and progress bar; download callbacks and refreshDownloadState check them
     * for null before touching them.
     */
    public ProgressBar downloadProgress;
    public TextView downloadText;
    /**
     * packageName and apkPath come from the download config in onCreate; apkPath is overwritten
     * with the resolved URL whenever RedirectResolver succeeds.
     */
    public String packageName;
    public String apkPath;

    /**
     * A non-empty h5Url takes precedence over any APK download, both in the label and on click.
     */
    public String h5Url;
    /**
     * "0" means locked: the button shows the view label and a click opens the unlock dialog. Only
     * onUnlocked sets it to "1".
     */
    public String unlockState = "0";
    public String bookId;
    public String title;
    public String coverUrl;

    @Override
    public void initViews() {
        // Without a book id the screen toasts, finishes and returns, so no views are bound.
        bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            ToastUtils.show("ID为空");
            finish();
            return;
        }
        coverUrl = getIntent().getStringExtra("cover");
        String desp = getIntent().getStringExtra("desp");
        title = getIntent().getStringExtra("title");
        // Scales the 154dp width to a 154:210 portrait height. Multiplying before dividing
        // truncates only once, e.g. dpToPx(154) = 462 gives 462 * 210 / 154 = 630 px.
        int coverHeight = ScreenUtils
                .getInstance()
                .dpToPx(154.0F) * 210 / 154;
        ImageView cover = (ImageView) findViewById(R.id.book_iv_cover);
        // Outline providers exist only from API 21, so older devices keep square corners; the
        // radius is 4dp in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4.0F)));
        }
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        params.height = coverHeight;
        ((TextView) findViewById(R.id.book_tv_title)).setText(title);
        ((TextView) findViewById(R.id.book_tv_desp)).setText(desp);
        ImageLoader.getInstance().loadCover(cover,coverUrl);
        CommentTitleView titleView = (CommentTitleView) findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                super.onTitleClick(v);
                onBackPressed();
            }
        });
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownloadClick();
            }
        });
        // Starts as the view label with a full bar, and refreshDownloadState then replaces both
        // from the current state.
        downloadText = (TextView) findViewById(R.id.book_tv_download);
        downloadText.setText("立即查看");

        downloadProgress = (ProgressBar) findViewById(R.id.book_pg_download);
        downloadProgress.setProgress(100);
        // 初始化下载状态
        refreshDownloadState();
    }

    public BootReceiver bootReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_download);
        // Schedules a popup using the configured stop number for type "1".
        PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("1"), "1");
        // Registered here and removed in onDestroy, so the listener only receives events while
        // this screen exists.
        DownloadManager.getInstance().addListener(downloadListener);
        DownloadConfig downloadConfig =   AppHelper.getInstance().getAppConfig().getDown_info();
        // With no download config the three fields stay null, so once unlocked the label falls
        // through to the invalid-path state.
        if(downloadConfig != null){
            packageName = downloadConfig.getPackage_name();
            apkPath = downloadConfig.getApk_path();
            h5Url = downloadConfig.getH5_url();
        }

        bootReceiver = new BootReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);  // 应用安装广播
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);  // 应用卸载广播
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("package");
        registerReceiver(bootReceiver, filter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bootReceiver != null) {
            unregisterReceiver(bootReceiver);
        }
        // Stops every download in the manager, not only this screen's APK, before the listener is
        // detached.
        DownloadManager.getInstance().stopAll();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    /**
     * All six callbacks compare filePath against apkPath first, so events for other downloads
     * leave this screen unchanged.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(int percent, String filePath, int progress, int total) {
            if (filePath.equals(apkPath)){
                // A 0 percent report shows the downloading text instead of "0%".
                if(percent > 0){
                    if(downloadText != null)
                        downloadText.setText(percent + "%");
                    if(downloadProgress != null)
                        downloadProgress.setProgress(percent);
                }else{
                    if(downloadText != null)
                        downloadText.setText("正在下载中");
                }
            }
        }

        @Override
        public void onFinish(File file, String filePath) {
            if (filePath.equals(apkPath)){
                if(downloadProgress != null)
                    downloadProgress.setProgress(100);
                if(downloadText != null)
                    downloadText.setText("立即安装");
                // A finished download goes straight to the system installer without another click.
                installApk(file);
            }
        }

        @Override
        public void onStart(String filePath) {
            if (filePath.equals(apkPath)) {
                if (null != downloadText)
                    downloadText.setText("下载准备中");
            }
        }

        @Override
        public void onPause(String filePath) {
            if (filePath.equals(apkPath)) {
                if (null != downloadText)
                    downloadText.setText("继续下载");
            }
        }

        @Override
        public void onError(int code, String message, String filePath) {
            if (filePath.equals(apkPath)) {
                if (null != downloadText)
                    downloadText.setText("下载失败,重新下载");
            }
        }

        @Override
        public void onProgressUpdate(int percent, String filePath, int progress, int total) {
            if (filePath.equals(apkPath)) {
                // Skips updates whose percent already matches the bar, e.g. repeated reports of 42
                // after the bar shows 42.
                if(downloadProgress != null && percent != downloadProgress.getProgress()){
                    if(downloadText != null)
                        downloadText.setText(percent+"%");
                    if(downloadProgress != null)
                        downloadProgress.setProgress(percent);
                }
            }
        }
    };

    /**
     * Chooses the label in priority order: locked, app installed (open), h5Url set (view), empty
     * apkPath (invalid, black text, empty bar), non-APK URL (resolve first), existing task (keep
     * text), downloaded (install), partial (continue), otherwise download. Any exception is
     * printed and the label stays as it was.
     */
    public void refreshDownloadState() {
        try {
            if (null != downloadText && null != downloadProgress) {
                downloadProgress.setProgress(100);
                downloadText.setTextColor(Color.parseColor("#FFFFFF"));
                // The locked state returns here, so none of the install or download checks run
                // before unlocking.
                if ("0".equals(unlockState)) {
                    downloadText.setText("立即查看");
                    return;
                }
                if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
                    downloadText.setText("打开");
                } else if (!TextUtils.isEmpty(h5Url)) {
                    downloadText.setText("立即查看");
                } else {
                    if (TextUtils.isEmpty(apkPath)) {
                        downloadText.setText("无效路径");
                        downloadText.setTextColor(Color.parseColor("#000000"));
                        downloadProgress.setProgress(0);
                    } else if (!ApkManager.getInstance().isApkFile(apkPath)) {
                        // A URL that does not look like an APK is resolved, stored in apkPath, and
                        // all checks run again with the resolved URL; a resolve error shows the
                        // invalid-path state.
                        RedirectResolver.getInstance().load(apkPath, new DownloadCallback() {
                            @Override
                            public void onSuccess(final String realUrl) {
                                apkPath = realUrl;
                                refreshDownloadState();
                            }

                            @Override
                            public void onError(final String msg) {
                                if (null != downloadText && null != downloadProgress) {
                                    downloadText.setText("无效路径");
                                    downloadText.setTextColor(Color.parseColor("#000000"));
                                    downloadProgress.setProgress(0);
                                }
                            }
                        });
                    } else if (DownloadManager.getInstance().hasTaskId(apkPath)) {
                        // 已有下载任务，保持当前显示
                    } else {
                        // Finished files show the install label; partial ones show continue, and
                        // new ones show download.
                        if (DownloadManager.getInstance().isDownloaded(apkPath)) {
                            downloadText.setText("立即安装");
                        } else {

                            if (DownloadManager.getInstance().isDownloading(apkPath)) {
                                downloadText.setText("继续下载");
                            } else {
                                downloadText.setText("立即下载");
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the label in step when the companion app is installed or removed while this screen is
     * open; it reads the outer packageName.
     */
    public class BootReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With no configured package there is nothing to match, so every broadcast is ignored.
            if(TextUtils.isEmpty(packageName))
                return;
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                // For a package:name data URI the scheme-specific part is the bare package name.
                String packageForAdded = intent.getData().getSchemeSpecificPart();
                if (packageForAdded.equals(packageName)) {
                    // After the app installs, the manager's downloads are cleared, the label is
                    // recomputed (now open), and observers are notified with "a".
                    DownloadManager.getInstance().clearDownloads();
                    refreshDownloadState();
                    StorageManager.getInstance().notifyObservers("a");
                }
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                String packageForRemoved = intent.getData().getSchemeSpecificPart();
                if (packageForRemoved.equals(packageName)) {
                    refreshDownloadState();
                }
            }
        }
    }

    /**
     * Opens the app if it is installed, installs a finished file, and otherwise starts a download.
     * A non-APK URL first shows the checking text with an empty bar and downloads only after
     * resolving, with apkPath updated so listener events match.
     */
    public void startDownload() {
        if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
            downloadText.setText("打开");
            downloadProgress.setProgress(100);
            ApkManager.getInstance().launchApp(getContext(),packageName);
        } else if (DownloadManager.getInstance().isDownloaded(apkPath)) {
            downloadText.setText("立即安装");
            downloadProgress.setProgress(100);
            openOrInstall();
        } else {
            if (!ApkManager.getInstance().isApkFile(apkPath)) {
                if (downloadText != null) {
                    downloadText.setText("检查下载路径中");
                }
                if (downloadProgress != null) {
                    downloadProgress.setProgress(0);
                }
                RedirectResolver.getInstance().load(apkPath, new DownloadCallback() {
                    @Override
                    public void onSuccess(final String realUrl) {
                        apkPath = realUrl;
                        DownloadManager.getInstance().startDownload(apkPath,packageName, title);
                    }

                    @Override
                    public void onError(final String msg) {
                        if (null != downloadText && null != downloadProgress) {
                            downloadText.setText("无效路径");
                            downloadText.setTextColor(Color.parseColor("#000000"));
                            downloadProgress.setProgress(0);
                        }
                    }
                });
            } else {
                DownloadManager.getInstance().startDownload(apkPath, packageName, title);
            }
        }
    }

    /**
     * Same order as startDownload, but if nothing is installed or downloaded it calls
     * clearDownloads and then startDownload.
     */
    public void openOrInstall() {
        if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
            if (downloadText != null) {
                downloadText.setText("打开");
                downloadProgress.setProgress(100);
            }
            // Uses the application context here, while startDownload and handleDownloadClick
            // launch with getContext().
            ApkManager.getInstance().launchApp(getApplicationContext(), packageName);
        } else if (DownloadManager.getInstance().isDownloaded(apkPath)) {
            if (downloadText != null) {
                downloadText.setText("立即安装");
                downloadProgress.setProgress(100);
            }
            String filePath = DownloadManager.getInstance().getDownloadFilePath(apkPath);
            installApk(new File(filePath));
        } else {
            DownloadManager.getInstance().clearDownloads();
            startDownload();
        }
    }


    public final void installApk(File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName()+ ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), ApkManager.getInstance().getMimeType(file));
            }
            // Needed in case the intent is started from outside an activity task; a failed start
            // shows the exception message as a toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
                ToastUtils.show(e.getMessage());
            }
        }
    }

    /**
     * Uses the same check order as refreshDownloadState, so the label matches what a click does.
     * When a task for apkPath already exists, the click calls stopAll, so one button both starts
     * and stops downloads.
     */
    public final void handleDownloadClick() {
        if (null != downloadText) {
            String text = downloadText.getText().toString();
            // While locked, every click opens the unlock dialog, whatever the label says.
            if ("0".equals(unlockState)) {
                showUnlockDialog();
            } else if (ApkManager.getInstance().isAppInstalled(this, packageName)) {
                // Any running downloads are stopped before the installed app is launched.
                DownloadManager.getInstance().stopAll();
                downloadText.setText("打开");
                downloadProgress.setProgress(100);
                ApkManager.getInstance().launchApp(getContext(),packageName);
            } else if (!TextUtils.isEmpty(h5Url)) {
                if (!TextUtils.isEmpty(h5Url)) {
                    UrlRouter.startActivityWithExtras(HtmlActivity.class.getCanonicalName(),
                            "url", h5Url,
                            "title", title);
                }
            } else {
                // An empty apkPath shows the invalid-path state and returns without contacting the
                // download manager.
                if (TextUtils.isEmpty(apkPath)) {
                    downloadText.setText("无效路径");
                    downloadText.setTextColor(Color.parseColor("#000000"));
                    downloadProgress.setProgress(0);
                    return;
                }
                if (DownloadManager.getInstance().isDownloaded(apkPath)) {
                    openOrInstall();
                } else if (DownloadManager.getInstance().hasTaskId(apkPath)) {
                    DownloadManager.getInstance().stopAll();
                } else {
                    startDownload();
                }
            }
        }
    }

    /**
     * Builds the dialog with the book's id, title and cover; a successful unlock calls back into
     * onUnlocked.
     */
    public final void showUnlockDialog() {
        UnlockDialog dialog = UnlockDialog.create(this);
        dialog.setBookInfo(bookId, title, coverUrl);
        dialog.setCallback(new UnlockDialog.UnlockListener() {
            @Override
            public void onUnlocked() {
                CartoonMoreActivity.this.onUnlocked();
            }
        });
        dialog.show();
    }

    /**
     * Records an analytics event, sets unlockState to "1", recomputes the label, and then runs the
     * click logic, which now skips the dialog branch and opens, views or downloads straight away.
     */
    public final void onUnlocked(){
        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(),"locker_more_download");
        unlockState = "1";
        refreshDownloadState();
        // 解锁成功后自动触发下载检测
        handleDownloadClick();
    }

}
