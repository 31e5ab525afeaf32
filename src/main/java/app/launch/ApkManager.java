/*
 * Package-level helpers: launching another installed app by package name, checking installation
 * and permissions, deriving file names and MIME types from URLs and files, and reporting this
 * app's version, package name and label. The only state is the cached app name, filled by
 * readAppLabel or setAppName, or lazily from the PreferenceStore key app_name in getAppName.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.io.faceapp.BookApplication;

import app.permission.entity.PermissionItem;
import app.util.helper.Logger;
import app.util.helper.PreferenceStore;
import app.util.helper.ToastUtils;

import java.io.File;

public class ApkManager {

    public static ApkManager instance;

    public String appName;

    /**
     * Takes the class lock on every call, not only the first, which keeps creation to a single
     * instance at the cost of locking each time.
     */
    public static  ApkManager getInstance() {
        synchronized (ApkManager.class) {
            if (instance == null) {
                instance = new ApkManager();
            }
            return instance;
        }
    }

    /**
     * 启动其他app（通过报名）
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public void launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException leaves packageInfo null and the method returns silently; the
            // toast below is reached only for an installed package that has no launch intent.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }
        Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (resolveIntent != null) {
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK allows starting from any Context, including the application context, not
            // only from an activity.
            resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(resolveIntent);
        } else {
            ToastUtils.show("手机还未安装该应用");
        }
    }

    /**
     * 是否安装某个APP
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            // Any package that is found counts as installed; the GET_GIDS flag only shapes
            // packageInfo, which is not read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 判断该文件是不是安装包
     *
     * @param fileName 文件名称
     */
    public boolean isApkFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // The contains branch covers names like app.apk?x=1; since endsWith implies contains, the
        // result is simply whether .apk occurs anywhere, so my.apkfile.txt also gives true.
        if (fileName.endsWith(".apk")) {
            return true;
        } else if (fileName.contains(".apk")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取 apk文件的名称
     *
     * @param url 下载地址
     * @return fileName 文件名称
     */
    public String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Takes everything after the last slash, then cuts off a query: a/b/app.apk?v=2 gives
        // app.apk, while a URL that ends in a slash gives an empty string.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        Logger.log("ApkManager", "getFileName-->substring:" + fileName);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
            Logger.log("ApkManager", "getFileName-->apkName:" + fileName);
        }
        return fileName;
    }

    /**
     * 获取 文件的MimeType
     *
     * @param file 文件
     * @return 返回MimeType
     */
    public String getMimeType(File file) {
        String fileName = file.getName();
        //获取文件的后缀名
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String type = mimeTypeMap.getMimeTypeFromExtension(end);

        return type;
    }

    /**
     * 当前app的版本号
     */
    public String getVersion() {
        // Returns a fixed string rather than reading the package info; loadConfig sends it as
        // app_version.
        return "12300";
    }

    /**
     * 当前app的包名
     */
    public String getPackageName() {
        return BookApplication.getInstance().getContext().getPackageName();
    }

    public void readAppLabel() {
        Context context = BookApplication.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;

        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appName = (String) pm.getApplicationLabel(ai);

    }

    /**
     * Returns false for a null context; otherwise it stops at the first permission not granted,
     * and an empty array gives true.
     */
    public boolean hasPermissions(Context context, PermissionItem[] permissionItems){
        if(context!=null){
            for(PermissionItem permissionItem:permissionItems){
                int permission = ContextCompat.checkSelfPermission(context, permissionItem.name);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        // Falls back to the stored app_name when the cached name is null or empty; the stored
        // value, possibly null, then becomes the cached one.
        if(TextUtils.isEmpty(appName)){
            appName = PreferenceStore.getInstance().getStringWithDefault("app_name",null);
        }
        return appName;
    }
}
