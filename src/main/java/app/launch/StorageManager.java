/*
 * Provides download and cache directory paths, choosing external storage when both storage
 * permissions are granted and the medium is mounted, and the app's internal files directory
 * otherwise, and creates the directory when missing. It also wraps a shared ObservableNotifier so
 * callers can register observers and publish objects to them. The instance is held only through a
 * WeakReference, so it can be collected and rebuilt between calls, while the notifier lives in a
 * static field and survives that. Constructing an instance replaces the process's StrictMode VM
 * policy on API 24 and later.
 */
package app.launch;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.io.faceapp.BookApplication;

import app.permission.entity.PermissionItem;
import app.support.ObservableNotifier;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Observer;

/**
 * 管理存储
 */

public class StorageManager {

    public static ObservableNotifier observable;

    /**
     * Weak, so getInstance may build a new instance whenever the last one was collected, and each
     * new instance runs the constructor again.
     */
    public static WeakReference<StorageManager> instanceRef;

    public StorageManager() {
        // A builder with nothing enabled yields a VM policy with no checks or penalties, which
        // among other things stops file URIs handed to other apps from being flagged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public static StorageManager getInstance() {
        synchronized (StorageManager.class) {
            if (instanceRef == null || instanceRef.get() == null) {
                StorageManager storageManager = new StorageManager();
                instanceRef = new WeakReference<>(storageManager);
            }
            return instanceRef.get();
        }
    }

    public void addObserver(Observer ob) {
        // The notifier is created lazily with the first observer; removal, clearing and publishing
        // before that do nothing.
        if (observable == null) {
            observable = new ObservableNotifier();
        }
        observable.addObserver(ob);
    }

    public void removeObserver(Observer ob) {
        if (observable != null) {
            observable.deleteObserver(ob);
        }
    }

    public void clearObservers() {
        if (observable != null) {
            observable.deleteObservers();
        }
    }

    public void notifyObservers(Object obj) {
        if (observable != null) {
            observable.publish(obj);
        }
    }

    public String getDownloadDir() {

        // Both permissions must be granted; hasPermissions reads only each item's name, not its
        // text or request code.
        PermissionItem[] permissionItem = new PermissionItem[]{
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "", 100),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                        "", 102)
        };

        BookApplication application = BookApplication.getInstance();
        Context context = application.getContext();
        File file;
        // The external path is root/<package>/Cache/Download and the internal one is
        // filesDir/Download; getAbsolutePath drops the trailing separator, so the result does not
        // end with a slash.
        if (ApkManager.getInstance().hasPermissions(context, permissionItem) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断是否有读写权限并且是否存在sdcard
            String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + context.getPackageName() + File.separator + "Cache" + File.separator + "Download" + File.separator;
            file = new File(path);
            if (!file.exists()) {
                // The path is returned whether or not mkdirs succeeds.
                file.mkdirs();
            }
        } else {
            //如果上述判断都不满足，则存储在本应用自己的目录下
            String path = context.getFilesDir().getAbsolutePath() + File.separator + "Download" + File.separator;
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file.getAbsolutePath();
    }

    public String getCacheDir() {

        PermissionItem[] permissionItem = new PermissionItem[]{
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "", 100),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                        "", 102)
        };

        BookApplication application = BookApplication.getInstance();
        Context context = application.getContext();
        File file;
        // Same rule as getDownloadDir but one level up: the package folder on external storage, or
        // filesDir itself, which getFilesDir has already created.
        if (ApkManager.getInstance().hasPermissions(context, permissionItem) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断是否有读写权限并且是否存在sdcard
            String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + context.getPackageName() + File.separator;
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            //如果上述判断都不满足，则存储在本应用自己的目录下
            String path = context.getFilesDir().getAbsolutePath() + File.separator;
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file.getAbsolutePath();
    }

}
