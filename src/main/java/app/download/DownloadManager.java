/*
 * Tracks APK downloads run through the FileDownloader library and passes each task's events to
 * every registered DownloadListener. init configures the library once (15-second timeouts, three
 * connections per file) and must run before any DownloadTask starts. startDownload creates a
 * DownloadTask whose library callback forwards start, progress, finish, pause and error to the
 * listeners. Library task ids are kept in taskIds keyed by URL for hasTaskId, cancelAll and
 * clearDownloads, and each ending callback removes its entry. When a download finishes and no
 * listener is registered, the file goes straight to the system installer through startInstall.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.io.faceapp.BookApplication;
import com.umeng.ConfigureSDK;

import app.download.listener2.DownloadListener;
import app.launch.ActivityTracker;
import app.launch.ApkManager;
import app.launch.StorageManager;
import app.util.helper.ApkChecker;
import app.util.helper.AppHelper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager
{

    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so other
     * threads only ever see a fully built instance.
     */
    public static volatile DownloadManager instance;
    /**
     * Read by isInitialized; no code in this class changes it from false.
     */
    public static boolean initialized = false;
    /**
     * Resolved once when the class loads, so every path, temp-file check and cleanup here uses the
     * directory StorageManager reported at that moment.
     */
    public static String downloadDir = StorageManager.getInstance().getDownloadDir();


    public static boolean isInitialized()
    {
        return initialized;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DownloadManager getInstance()
    {
        if (instance == null)
        {
            synchronized (DownloadManager.class)
            {
                if (instance == null)
                {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each event is sent to the listeners in insertion order; it is a plain ArrayList, so adding
     * or removing a listener from inside a callback while the loop runs throws
     * ConcurrentModificationException.
     */
    public List<DownloadListener> listeners = new ArrayList<>();

    /**
     * Duplicates are not filtered, so registering the same listener twice delivers every event to
     * it twice.
     */
    public void addListener(DownloadListener listener)
    {
        if (listeners == null)
        {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * A URL counts as downloaded only if its file exists under the name ApkManager derives and
     * parses as an APK with a positive versionCode; a partial or corrupt file gives 0 and so
     * false.
     */
    public boolean isDownloaded(String url)
    {
        File file = getDownloadFile(url);
        boolean initResult = file.isFile() && file.exists();
        if (initResult)
        {
            Context context = BookApplication.getInstance().getContext();
            if (getVersionCode(context, file.getAbsoluteFile()) > 0)
            {
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Checks for the library's working file, the target name plus ".temp", in the download
     * directory; this is true while that partial file is on disk, whether or not a transfer is
     * running right now.
     */
    public boolean isDownloading(String url)
    {
        StringBuffer tempPathBuilder = new StringBuffer(ApkManager.getInstance().getFileName(url)).append(".temp");
        File file = new File(downloadDir, tempPathBuilder.toString());
        return file.exists() && file.isFile();
    }

    /**
     * Returns 0 when the file is missing, fails ApkChecker, or cannot be parsed by PackageManager,
     * so callers treat any value above 0 as a usable APK.
     */
    public int getVersionCode(Context context, File file)
    {
        if (file.exists() && ApkChecker.getInstance().isValidApk(file))
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null)
            {
                return packageInfo.versionCode;
            }
        }
        return 0;
    }

    /**
     * The local name comes only from ApkManager.getFileName(url), so two URLs that map to the same
     * name share one file.
     */
    public final File getDownloadFile(String url)
    {
        return new File(downloadDir, ApkManager.getInstance().getFileName(url));
    }

    public String getDownloadFilePath(String url)
    {
        return getDownloadFile(url).getAbsolutePath();
    }

    public static String getDownloadDir()
    {
        return downloadDir;
    }

    public Context getContext()
    {
        return BookApplication.getInstance().getContext();
    }

    /**
     * Call once at application start, on the object from getInstance, before any download; it
     * returns the static instance field.
     */
    public DownloadManager init(Application application)
    {
        // The configuration SDK and activity tracking are started here alongside the downloader,
        // so skipping init also skips both.
        ConfigureSDK.getInstance().initSdk(application).setStartTime(1636713000000L).setHostUrl("http://sdkconfig.example/json_config/sdk_xiaoshuo_config_20210201.json");
        ActivityTracker.getInstance().register(application);
        // setupOnApplicationOnCreate only gathers settings; they take effect when commit runs at
        // the end.
        DownloadMgrInitialParams.InitCustomMaker downloader = FileDownloader.setupOnApplicationOnCreate(application);
        FileDownloadUrlConnection.Configuration builder = new FileDownloadUrlConnection.Configuration();
        // Values are milliseconds: 15000 gives 15 seconds for connecting and for each read.
        builder.connectTimeout(15000);
        builder.readTimeout(15000);
        downloader.connectionCreator(new FileDownloadUrlConnection.Creator(builder));
        // Every download is split into three parallel connections, whatever its URL or length.
        downloader.connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter()
        {
            @Override
            public int determineConnectionCount(int id, String url, String path, long length)
            {
                return 3;
            }
        });
        downloader.commit();
        return instance;
    }

    /**
     * One download request; as an inner class it reads the manager's listeners and taskIds, and
     * its retried flag limits the manual timeout restart to once per DownloadTask object.
     */
    public class DownloadTask
    {
        public void start(String url)
         {
            BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(url);
            // Passing true treats the path as a directory, so the library picks the file name and
            // task.getFilename supplies it later.
            baseDownloadTask.setPath(DownloadManager.getDownloadDir(), true);
            // Up to 300 progress callbacks per download, and the speed figure is recalculated at
            // most every 400 ms.
            baseDownloadTask.setCallbackProgressTimes(300);
            baseDownloadTask.setMinIntervalUpdateSpeed(400);
            baseDownloadTask.setListener(new FileDownloadListener() {
                @Override
                public void started(BaseDownloadTask task)
                {
                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes)
                {
                    // Percent is computed in float and truncated, e.g. 512 of 2048 bytes gives 25;
                    // with totalBytes 0 the cast yields 0 when soFarBytes is 0 and
                    // Integer.MAX_VALUE otherwise.
                    int progress = (int) (((float) soFarBytes / (float) totalBytes) * 100);
                    List<DownloadListener> downloadListeners = listeners;
                    if (downloadListeners != null)
                    {
                        for (DownloadListener listener : downloadListeners)
                        {
                            listener.onProgressUpdate(progress, task.getUrl(), soFarBytes, totalBytes);
                        }
                    }
                    isInitialized();
                }

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes)
                {
                    // Same truncated percentage as pending but delivered through onProgress, e.g.
                    // 1500 of 6000 bytes gives 25.
                    int progress = (int) (((float) soFarBytes / (float) totalBytes) * 100);
                    int tempProgress = progress;
                    if (progress < tempProgress)
                    {
                        tempProgress = 0;
                    }

                    List<DownloadListener> downloadListeners = listeners;
                    if (downloadListeners != null)
                    {
                        for (DownloadListener listener : downloadListeners)
                        {
                            listener.onProgress(tempProgress, task.getUrl(), soFarBytes, totalBytes);
                        }
                    }
                    isInitialized();
                }

                @Override
                public void completed(BaseDownloadTask task)
                {
                    // The id is removed before notifying, so hasTaskId already returns false for
                    // this URL inside onFinish.
                    removeTaskIdOf(DownloadManager.this, task.getUrl());
                    // Rebuilds the full path from the directory given to setPath and the name the
                    // library chose.
                    String path = task.getPath() + File.separator + task.getFilename();
                    TextUtils.isEmpty(fileName);
                    List<DownloadListener> downloadListeners = listeners;
                    // Registered listeners take over the finished file; only when none are
                    // registered does the manager open the installer itself.
                    if (downloadListeners != null && downloadListeners.size() > 0)
                    {
                        for (DownloadListener listener : downloadListeners)
                        {
                            listener.onFinish(new File(path), task.getUrl());
                        }
                    } else
                    {
                        installApkOf(DownloadManager.this, new File(task.getPath() + File.separator + task.getFilename()));
                    }
                }

                @Override
                public void warn(BaseDownloadTask task)
                {
                    // A warning is handled as a completion only when the target path already holds
                    // a regular file; otherwise nothing happens and the id stays in taskIds.
                    String path = task.getPath() + File.separator + task.getFilename();
                    if (!new File(path).isFile())
                    {
                        return;
                    }
                    removeTaskIdOf(DownloadManager.this, task.getUrl());
                    TextUtils.isEmpty(fileName);
                    List<DownloadListener> downloadListeners = listeners;
                    if (downloadListeners != null && downloadListeners.size() > 0)
                    {
                        for (DownloadListener listener : downloadListeners)
                        {
                            listener.onFinish(new File(task.getPath() + File.separator + task.getFilename()), task.getUrl());
                        }
                    } else
                    {
                        installApkOf(DownloadManager.this, new File(path));
                    }
                }

                @Override
                public void error(BaseDownloadTask task, Throwable e)
                {
                    // A "timeout" message triggers one fresh start on this same DownloadTask;
                    // retried is set first, so a second timeout falls through to the error branch,
                    // on top of the library's own five automatic retries.
                    if ("timeout".equals(e.getLocalizedMessage()) && !retried)
                    {//再次尝试
                        retried = true;
                        DownloadTask.this.start(task.getUrl());

                    } else
                    {
                        // Any other error, or a repeated timeout, drops the id and reports the
                        // library task id with the message.
                        removeTaskIdOf(DownloadManager.this, task.getUrl());
                        List<DownloadListener> downloadListeners = listeners;
                        if (downloadListeners != null)
                        {
                            for (DownloadListener listener : downloadListeners)
                            {
                                listener.onError(task.getId(), e.getLocalizedMessage(), task.getUrl());
                            }
                        }
                    }
                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes)
                {
                    // Pausing, including pauses issued by cancelAll, removes the id, so a paused
                    // download has to be started again through startDownload.
                    removeTaskIdOf(DownloadManager.this, task.getUrl());
                    List<DownloadListener> downloadListeners = listeners;
                    if (downloadListeners != null)
                    {
                        for (DownloadListener listener : downloadListeners)
                        {
                            listener.onPause(task.getUrl());
                        }
                    }
                }
            });
            baseDownloadTask.setAutoRetryTimes(5);
            // The returned id is stored under the URL even when it is 0, but only a non-zero id
            // produces onStart, and hasTaskId treats 0 as absent.
            int id = baseDownloadTask.start();
            if (taskIds == null)
            {
                taskIds = new HashMap<>();
            }
            // Overwrites any earlier id for the same URL, so cancelAll can pause only the latest
            // task for each URL.
            taskIds.put(url, id);
            if (id != 0)
            {
                List<DownloadListener> downloadListeners = listeners;
                if (downloadListeners != null)
                {
                    for (DownloadListener listener : downloadListeners)
                    {
                        listener.onStart(url);
                    }
                }
            }

        }

        public String fileName;
        public String mimeType;
        /**
         * Survives the timeout restart because error calls start on this same object.
         */
        private boolean retried;

        public DownloadTask(String fileName, String mimeType)
        {
            this.fileName = fileName;
            this.mimeType = mimeType;
        }

    }

    /**
     * URL to FileDownloader task id; entries leave on completion, a qualifying warn, error, pause,
     * cancelAll or clearDownloads.
     */
    public HashMap<String, Integer> taskIds = new HashMap<>();

    /**
     * A null or empty url is never started; listeners get onError with status 0, a prompt to check
     * the URL, and a single quote where the URL would go.
     */
    public void startDownload(String url, String fileName, String mimeType)
    {
        if (TextUtils.isEmpty(url))
        {
            List<DownloadListener> downloadListeners = listeners;
            if (downloadListeners != null)
            {
                for (DownloadListener listener : downloadListeners)
                {
                    listener.onError(0, "请检查URL", "'");
                }
            }
            return;
        }
        new DownloadTask(fileName, mimeType).start(url);
    }

    /**
     * Removing a URL that has no entry changes nothing.
     */
    public final void removeTaskId(String url)
    {
        if (taskIds != null && taskIds.size() > 0)
        {
            taskIds.remove(url);
        }
    }

    /**
     * Static bridge through which the listener callbacks reach removeTaskId.
     */
    public static void removeTaskIdOf(DownloadManager manager, String url)
    {
        manager.removeTaskId(url);
    }


    /**
     * Pauses every recorded task with a non-zero id, then clears the map; pause callbacks arriving
     * later find their URLs already gone.
     */
    public void cancelAll()
    {

        if (taskIds != null && taskIds.size() > 0)
        {
            Set<Map.Entry<String, Integer>> entries = taskIds.entrySet();
            for (Map.Entry<String, Integer> entry : entries)
            {
                Integer value = entry.getValue();
                if (value != null && value != 0)
                {
                    FileDownloader.getImpl().pause(value);
                }
            }
        }
        if (taskIds != null)
        {
            taskIds.clear();
        }

    }

    /**
     * True only for a non-empty URL whose recorded id is non-null and non-zero.
     */
    public boolean hasTaskId(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return false;
        }
        if (taskIds != null && taskIds.size() > 0)
        {
            Integer taskId = taskIds.get(url);
            if (taskId != null && taskId != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first matching entry, so a listener added twice keeps one registration.
     */
    public void removeListener(DownloadListener listener)
    {
        List<DownloadListener> downloadListeners = listeners;
        if (downloadListeners != null && downloadListeners.size() > 0)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Delegates to cancelAll with no extra steps.
     */
    public void stopAll()
    {
        cancelAll();
    }

    /**
     * Pauses everything, then deletes the library's temp directory and the download directory; the
     * finally block clears the ids and the library's stored task data even when a deletion throws
     * a RuntimeException.
     */
    public void clearDownloads()
    {
        stopAll();
        try
        {
            AppHelper.getInstance().deleteDirectory(new File(FileDownloadUtils.getTempPath(downloadDir)));
            AppHelper.getInstance().deleteDirectory(new File(downloadDir));
        } catch (RuntimeException e)
        {
            e.printStackTrace();
        } finally
        {
            if (taskIds != null)
            {
                taskIds.clear();
            }
            FileDownloader.getImpl().clearAllTaskData();
        }

    }

    /**
     * Static bridge through which the completion callbacks reach startInstall.
     */
    public static void installApkOf(DownloadManager manager, File file)
    {
        manager.startInstall(file);
    }

    public final void startInstall(File file)
    {
        if (file != null && file.exists())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Context applicationContext = BookApplication.getInstance().getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Uri contentUri = FileProvider.getUriForFile(applicationContext,
                        applicationContext.getPackageName() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else
            {
                String mimeType = ApkManager.getInstance().getMimeType(file);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is set whenever this context is not an
                // Activity.
                if (!(applicationContext instanceof Activity))
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }

            // A failure to open the installer is printed and swallowed, so callers get no signal
            // that the install screen never appeared.
            try
            {
                applicationContext.startActivity(intent);
            } catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }
    }


}
