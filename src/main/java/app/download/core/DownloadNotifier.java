/*
 * Builds and posts the download notifications: a per-download progress notification that is cached
 * by notification id and refreshed in place on each update, and a completion notification whose
 * tap broadcasts an install request for the saved file. Progress is posted untagged under its id.
 * Completion is posted tagged with the download key after the untagged progress notification is
 * cancelled, and it is recorded in the static tasks map under that key so it is posted once. The
 * static notifications and tasks maps are shared by every caller, and the cancel methods clear
 * entries from them alongside the system notifications.
 */
package app.download.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.umeng.R;
import com.umeng.vivo.service.YDownLoadReceiver;

import app.config.AppConfig2;
import app.download.DownloadManager;
import app.download.settings.NotificationSettings;
import app.download.task.DownloadTask;
import app.install.ApkInstaller;
import app.util.TextFormatter;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DownloadNotifier {
   /**
    * Completion records keyed by the download key; notifyDownloadTask fills it, and hasTask,
    * cancelByKey and cancelNotification read it.
    */
   public static HashMap<String, DownloadTask> tasks = new HashMap();
   /**
    * Progress notifications cached by notification id so repeated updates reuse one Notification
    * instead of building a new one.
    */
   public static Map<Integer, Notification> notifications = new HashMap();
   public NotificationManager notificationManager;
   public static volatile DownloadNotifier instance;

   public static DownloadNotifier getInstance() {
      if (instance == null) {
         synchronized(DownloadNotifier.class) {
            if (instance == null) {
               instance = new DownloadNotifier();
            }
         }
      }

      return instance;
   }

   /**
    * The pause button's broadcast. It uses the notification id as its request code, so each
    * download keeps its own savePath extra.
    */
   private static PendingIntent pauseIntent(Context context, int notificationId, String savePath) {
      Intent pauseIntent = new Intent(context, YDownLoadReceiver.class);
      pauseIntent.setAction(AppConfig2.pauseAction);
      pauseIntent.putExtra(AppConfig2.apkPathKey, savePath);
      return PendingIntent.getBroadcast(context, notificationId, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
   }

   /**
    * On the first call for an id it creates the channel on Android 8 and later, builds the
    * notification with the shared click broadcast and the pause broadcast, and caches it. Every
    * call, the first included, then puts a new RemoteViews onto the cached notification, filled
    * with the current title, byte text, button label, status, icon and progress. The caller still
    * has to post the result.
    */
   public final Notification buildProgressNotification(int notificationId, int progress, String appLabel, int recvTotalBytesFixed, int totalBytesFixed, String savePath, boolean isDownloading) {
      if (notifications == null) {
         notifications = new HashMap();
      }

      Notification notification = notifications.get(notificationId);
      if (notification == null) {
         Context context = DownloadManager.getInstance().getContext();
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(AppConfig2.umengPackagePrefixAlt, ApkInstaller.getInstance().getAppLabel(), 2);
            notificationChannel.enableVibration(false);
            this.getNotificationManager().createNotificationChannel(notificationChannel);
         }

         NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

         Intent notificationIntent = new Intent(context, YDownLoadReceiver.class);
         notificationIntent.setAction(AppConfig2.clickAction);
         // Request code 1 is the same for every download, so all progress notifications share one
         // click PendingIntent.
         PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

         RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.mob_progress_bar_notice_layout);
         remoteViews.setOnClickPendingIntent(R.id.tt_notice_prg_pause, pauseIntent(context, notificationId, savePath));

         builder.setContentIntent(pendingIntent).setTicker(ApkInstaller.getInstance().getAppLabel()).setContent(remoteViews).setCustomBigContentView(remoteViews).setWhen(System.currentTimeMillis())
                 .setSmallIcon(context.getApplicationInfo().icon).setOngoing(true).setOnlyAlertOnce(true).setChannelId(AppConfig2.umengPackagePrefixAlt).setPriority(NotificationCompat.PRIORITY_HIGH).setDefaults(8)
                 .setProgress(100, progress, false).setWhen(System.currentTimeMillis());
         if (NotificationSettings.getInstance().isFullScreen()) {
            builder.setFullScreenIntent(pendingIntent, false);
         } else {
            builder.setFullScreenIntent(null, false);
         }

         notification = builder.build();
         notifications.put(notificationId, notification);
      }
      String btnStr, txtStr;
      // With a known total the text is the two byte counts passed through formatRange with the
      // "%s/%s" pattern. With a total of 0 or less it falls back to the percentage, so progress 42
      // gives text ending in "42%".
      if (totalBytesFixed > 0) {
         txtStr = TextFormatter.getInstance().formatRange(recvTotalBytesFixed, totalBytesFixed, "%s/%s");
      } else {
         txtStr = "已下载" + progress + "%";
      }

      notification = notifications.get(notificationId);
      RemoteViews rv = notification.bigContentView;
      // When the cached notification has no big content view, nothing below runs and the
      // notification is returned with its earlier text.
      if (rv != null) {
         // A fresh view is built for each update so actions from earlier updates do not pile up.
         Context context = DownloadManager.getInstance().getContext();
         RemoteViews fresh = new RemoteViews(context.getPackageName(), R.layout.mob_progress_bar_notice_layout);
         // At build time both views were the same RemoteViews, so both get the new one; if the
         // content view had been replaced separately, only the big view changes.
         if (notification.contentView == rv) {
            notification.contentView = fresh;
         }
         notification.bigContentView = fresh;
         rv = fresh;
         rv.setOnClickPendingIntent(R.id.tt_notice_prg_pause, pauseIntent(context, notificationId, savePath));
         rv.setTextViewText(R.id.tt_notice_prg_title, appLabel);
         rv.setTextViewTextSize(R.id.tt_notice_prg_subtitle, TypedValue.COMPLEX_UNIT_DIP, 10.0F);
         rv.setTextViewTextSize(R.id.tt_notice_prg_status, TypedValue.COMPLEX_UNIT_DIP, 10.0F);
         rv.setTextViewText(R.id.tt_notice_prg_subtitle, txtStr);
         // isDownloading drives the button label, the status text, the icon (download or warning)
         // and the progress bar visibility together, so a paused download shows no bar.
         btnStr = isDownloading ? "暂停" : "继续";
         rv.setTextViewText(R.id.tt_notice_prg_pause, btnStr);
         txtStr = isDownloading ? "正在下载" : "暂停";
         rv.setTextViewText(R.id.tt_notice_prg_status, txtStr);
         rv.setProgressBar(R.id.tt_notice_prg_pb, 100, progress, false);
         rv.setImageViewResource(R.id.tt_notice_prg_icon, (isDownloading ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_warning));
         rv.setViewVisibility(R.id.tt_notice_prg_pb, isDownloading ? View.VISIBLE : View.INVISIBLE);
      }

      return notification;
   }

   /**
    * Builds a new notification on every call, without caching. The subtitle shows the file's size
    * from File.length, which is 0 when the file is absent.
    */
   public final Notification buildCompleteNotification(String appName, String path) {
      Context context = DownloadManager.getInstance().getContext();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannel notificationChannel = new NotificationChannel(AppConfig2.umengPackagePrefixAlt, ApkInstaller.getInstance().getAppLabel(), 2);
         notificationChannel.enableVibration(false);
         this.getNotificationManager().createNotificationChannel(notificationChannel);
      }

      NotificationCompat.Builder n = new NotificationCompat.Builder(context);
      File file = new File(path);
      String size = TextFormatter.getInstance().formatSizeMb(file.length());
      Intent installIntent = new Intent(context, YDownLoadReceiver.class);
      installIntent.setAction(AppConfig2.installApkAction);
      installIntent.putExtra(AppConfig2.filePathKey, path);
      // Using the path's hash as the request code keeps install intents for different files apart,
      // and FLAG_UPDATE_CURRENT refreshes the path extra of an existing intent.
      PendingIntent intent = PendingIntent.getBroadcast(context, path.hashCode(), installIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.mob_progress_bar_notice_layout);
      rv.setTextViewText(R.id.tt_notice_prg_title, appName);
      rv.setTextViewTextSize(R.id.tt_notice_prg_subtitle, TypedValue.COMPLEX_UNIT_DIP, 13.0F);
      String statuxTxt = String.format("%s   下载完成，点击安装。", size);
      rv.setTextViewText(R.id.tt_notice_prg_subtitle, statuxTxt);
      rv.setTextViewText(R.id.tt_notice_prg_status, "");
      rv.setProgressBar(R.id.tt_notice_prg_pb, 100, 100, false);
      rv.setViewVisibility(R.id.tt_notice_prg_pb, 4);
      // The pause button is dropped from the layout in this finished state.
      rv.setViewVisibility(R.id.tt_notice_prg_pause, View.GONE);
      rv.setImageViewResource(R.id.tt_notice_prg_icon, (android.R.drawable.stat_sys_download_done));

      n.setContentIntent(intent).setContent(rv).setCustomBigContentView(rv).setTicker(ApkInstaller.getInstance().getAppLabel())
              .setWhen(System.currentTimeMillis()).setSmallIcon(context.getApplicationInfo().icon).setOngoing(true).setOnlyAlertOnce(true).setChannelId(AppConfig2.umengPackagePrefixAlt)
              .setPriority(NotificationCompat.PRIORITY_HIGH).setDefaults(8).setWhen(System.currentTimeMillis());
      if (NotificationSettings.getInstance().isFullScreen()) {
         n.setFullScreenIntent(intent, false);
      } else {
         n.setFullScreenIntent(null, false);
      }

      return n.build();
   }

   /**
    * Builders used for any downloadModel other than 0; both return null.
    */
   public final Notification placeholderProgressNotification(int progress, String appLabel, int recvTotalBytesFixed, int totalBytesFixed) {
      return null;
   }

   public final Notification placeholderCompleteNotification(String appName, String savePath) {
      return null;
   }

   /**
    * Cancels every notification of the app and clears the task records. The cached progress
    * notifications stay, so a later update for the same id reuses its cached notification.
    */
   public void cancelAll() {
      this.getNotificationManager().cancelAll();
      if (DownloadNotifier.tasks != null) {
         DownloadNotifier.tasks.clear();
      }

   }

   /**
    * Cancels the untagged notification for the id, drops its cached progress notification and
    * removes the first task record carrying that id.
    */
   public void cancelNotification(int notificationId) {
      this.getNotificationManager().cancel(notificationId);
      if (notifications != null && notifications.size() > 0) {
         notifications.remove(notificationId);
      }

      if (tasks != null && tasks.size() > 0) {
         try {
            Iterator<Map.Entry<String, DownloadTask>> iterator = tasks.entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry<String, DownloadTask> ent = iterator.next();
               DownloadTask task = ent.getValue();
               if (task != null && task.getNotificationId() == notificationId) {
                  // Removing straight from the map works here only because the loop breaks at
                  // once; advancing the iterator afterwards would throw
                  // ConcurrentModificationException.
                  tasks.remove(ent.getKey());
                  break;
               }
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * downloadModel 0 posts the custom-layout progress notification; any other value posts whatever
    * the placeholder builder returns.
    */
   public void notifyProgress(int downloadModel, int notificationId, int progress, String appLabel, int recvTotalBytesFixed, int totalBytesFixed, String savePath, boolean isDownloading) {
      if (downloadModel == 0) {
         this.getNotificationManager().notify(notificationId, this.buildProgressNotification(notificationId, progress, appLabel, recvTotalBytesFixed, totalBytesFixed, savePath, isDownloading));
      } else {
         this.getNotificationManager().notify(notificationId, this.placeholderProgressNotification(progress, appLabel, recvTotalBytesFixed, totalBytesFixed));
      }

   }

   /**
    * Does nothing for a null or empty save path. Otherwise it cancels the untagged progress
    * notification with this id and drops its cache entry. Then, unless a task with this key
    * already exists, it records the task and posts the completion notification tagged with the key
    * under the same id.
    */
   public void notifyDownloadTask(int downloadModel, int notificationId, String apkHashDate, String appName, String savePath) {
      if (!TextUtils.isEmpty(savePath)) {
         this.getNotificationManager().cancel(notificationId);

         // The task is registered and the notification posted whether or not the removal succeeds
         try {
            notifications.remove(notificationId);
         } catch (Exception e) {
            if (this.hasTask(apkHashDate)) {
               return;
            }
            DownloadTask task = new DownloadTask();
            task.setKey(apkHashDate);
            task.setNotificationId(notificationId);
            this.getTaskMap().put(apkHashDate, task);
            if (downloadModel == 0) {
               this.getNotificationManager().notify(apkHashDate, notificationId, this.buildCompleteNotification(appName, savePath));
            } else {
               this.getNotificationManager().notify(apkHashDate, notificationId, this.placeholderCompleteNotification(appName, savePath));
            }
            return;
         } catch (Throwable e) {
            // Reached only for throwables that are not Exceptions; after registering and posting,
            // the throwable is rethrown to the caller.
            if (this.hasTask(apkHashDate)) {
               return;
            }
            DownloadTask task = new DownloadTask();
            task.setKey(apkHashDate);
            task.setNotificationId(notificationId);
            this.getTaskMap().put(apkHashDate, task);
            if (downloadModel == 0) {
               this.getNotificationManager().notify(apkHashDate, notificationId, this.buildCompleteNotification(appName, savePath));
            } else {
               this.getNotificationManager().notify(apkHashDate, notificationId, this.placeholderCompleteNotification(appName, savePath));
            }
            throw e;
         }
         // Because of this check, a repeated call for the same key cancels the progress
         // notification without posting a second completion.
         if (this.hasTask(apkHashDate)) {
            return;
         }
         DownloadTask task = new DownloadTask();
         task.setKey(apkHashDate);
         task.setNotificationId(notificationId);
         this.getTaskMap().put(apkHashDate, task);
         if (downloadModel != 0) {
            this.getNotificationManager().notify(apkHashDate, notificationId, this.placeholderCompleteNotification(appName, savePath));
         } else {
            this.getNotificationManager().notify(apkHashDate, notificationId, this.buildCompleteNotification(appName, savePath));
         }
      }

   }

   /**
    * Cancels only the untagged notification with this id, then removes the task record and the
    * cached progress notification.
    */
   public void cancelTask(int notificationId, String apkHashDate) {
      this.getNotificationManager().cancel(notificationId);
      this.removeTask(apkHashDate);
      if (notifications != null && notifications.size() > 0) {
         notifications.remove(notificationId);
      }

   }

   /**
    * When tasks are recorded, it cancels only if the key is present, using the stored id. When
    * there are no records at all, it derives the id from the key through hashDatePrefix and
    * cancels that.
    */
   public void cancelByKey(String apkHashDate) {
      if (tasks != null && tasks.size() > 0) {
         try {
            DownloadTask task = tasks.get(apkHashDate);
            if (task != null && task.getKey().equals(apkHashDate)) {
               this.cancelTask(task.getNotificationId(), apkHashDate);
            }
         } catch (Exception e) {
         }
      } else {
         int notificationId = TextFormatter.getInstance().hashDatePrefix(apkHashDate);
         this.cancelTask(notificationId, apkHashDate);
      }

   }

   /**
    * True only when a record exists for the key and its stored key equals it; a lookup that throws
    * counts as absent.
    */
   public final boolean hasTask(String apkHashDate) {
      if (tasks != null && tasks.size() > 0) {
         try {
            DownloadTask task = tasks.get(apkHashDate);
            if (task != null && task.getKey().equals(apkHashDate)) {
               return true;
            }
         } catch (Exception e) {
         }
      }

      return false;
   }

   /**
    * Recreates the map if it was set to null, so callers can always put into the result.
    */
   public final HashMap<String, DownloadTask> getTaskMap() {
      if (DownloadNotifier.tasks == null) {
         DownloadNotifier.tasks = new HashMap();
      }

      return DownloadNotifier.tasks;
   }

   public void removeTask(String apkHashData) {
      if (tasks != null && tasks.size() > 0) {
         try {
            tasks.remove(apkHashData);
         } catch (RuntimeException e) {
         }
      }

   }

   /**
    * Synchronized so that concurrent first calls fetch the system service only once; the service
    * comes from DownloadManager's context.
    */
   public final synchronized NotificationManager getNotificationManager() {
      if (notificationManager == null) {
         notificationManager = (NotificationManager)DownloadManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
      }

      return notificationManager;
   }
}
