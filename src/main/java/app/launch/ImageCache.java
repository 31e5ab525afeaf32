/*
 * Resolves an image URL to a local file path through three levels: an in-memory map, a file path
 * remembered in PreferenceStore under the URL's file name, and finally a Glide download on a new
 * thread. Hits from the second level and finished downloads are written into the map, and
 * downloads are also saved to PreferenceStore so later runs find them. The callback fires
 * synchronously on the caller's thread for hits, and through a main-looper Handler after a
 * download. Each method that touches the map holds the instance lock while doing so.
 */
package app.launch;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.io.faceapp.BookApplication;

import app.util.helper.PreferenceStore;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 图片加载缓存器
 */

public class ImageCache {

    public static volatile ImageCache instance;

    /**
     * Maps the full URL to a local path, whereas the persisted entries are keyed by
     * getFileName(url), so a/x.png?v=1 and b/x.png share the stored key x.png.
     */
    public HashMap<String, String> pathCache = new HashMap<>();

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    public void loadImage(final String url, LoadCallback callback) {
        // An empty URL fails at once on the caller's thread.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        String cachePath = getCachedPath(url);
        if (!TextUtils.isEmpty(cachePath)) {
            //命中缓存，直接给出结论
            if (callback != null) {
                callback.onLoaded(cachePath);
            }
            return;
        }

        //判断是否有本地文件缓存，有则给出缓存结论
        String localPath = findCachedFile(url);
        // Only a stored path that still exists as a regular file counts; a deleted file falls
        // through to a new download.
        if (!TextUtils.isEmpty(localPath)) {

            // Takes the same lock as getCachedPath and the download thread.
            synchronized (this) {
                if (pathCache == null) {
                    pathCache = new HashMap<>();
                }
                pathCache.put(url, localPath);
            }
            if (callback != null) {
                callback.onLoaded(localPath);
            }
            return;
        }

        //去下载
        downloadImage(url, callback);
    }


    /**
     * Returns null for an empty map as well as for a miss; HashMap.get already gives null for an
     * absent key, so the size check only short-circuits.
     */
    public final synchronized String getCachedPath(String url) {
        if (pathCache != null && pathCache.size() > 0) {
            String path = pathCache.get(url);
            return path;
        } else {
            return null;
        }
    }

    public void downloadImage(String url, LoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            // Each call starts its own thread, so two loads of the same uncached URL download it
            // twice.
            ImageLoadTask imageLoadTask = new ImageLoadTask(callback, url);
            imageLoadTask.execute();
        } else {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**
     * Carries one URL and one callback into a single background thread.
     */
    public class ImageLoadTask {
        public final String url;
        public LoadCallback callback;

        public ImageLoadTask(LoadCallback loadCallback, String url) {
            this.callback = loadCallback;
            this.url = url;
        }

        /** Tells the callback, on the main looper, that the image could not be had. */
        public void postFailed() {
            if (callback != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
            }
        }

        /**
         * Glide's downloadOnly returns a future whose get() blocks until the file is in Glide's
         * cache, which is why the work runs on a new thread rather than on the caller's.
         */
        public void execute() {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Future futureTarget = Glide.with(BookApplication.getInstance().getContext())
                                .load(url)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        if (futureTarget != null) {
                            try {
                                File target = (File) futureTarget.get();
                                final String path = target.getAbsolutePath();
                                // The map is updated before the main-thread callback is posted, so
                                // a loadImage call made from onLoaded hits the memory cache.
                                synchronized (ImageCache.this) {
                                    if (pathCache == null) {
                                        pathCache = new HashMap<>();
                                    }
                                    // The map is written from this worker thread under the same lock
                                    // that loadImage uses on the caller's thread.
                                    pathCache.put(url, path);
                                }
                                // Persists the path so findCachedFile can find it after the map is
                                // gone.
                                savePath(path, url);
                                if (callback != null) {
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onLoaded(path);
                                            }
                                        }
                                    });
                                }
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                                postFailed();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                postFailed();
                            }
                        } else {
                            postFailed();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        postFailed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Stores the path under the URL's file name, the same key findCachedFile reads; an empty path
     * is ignored.
     */
    public final synchronized void savePath(final String path, final String url) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final String fileName = ApkManager.getInstance().getFileName(url);
        PreferenceStore.getInstance().putString(fileName, path);
    }

    public interface LoadCallback {
        void onLoaded(String path);

        void onFailed();
    }

    /**
     * 查找本地文件缓存
     */
    public String findCachedFile(String url) {
        final String fileName = ApkManager.getInstance().getFileName(url);
        final String storedPath = PreferenceStore.getInstance().getString(fileName);
        if (!TextUtils.isEmpty(storedPath)) {
            File file = new File(storedPath);
            if (file.exists() && file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
