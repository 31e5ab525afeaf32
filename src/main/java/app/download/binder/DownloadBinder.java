/*
 * Implements DownloadController as a stateless pass-through: every call is handed, arguments
 * unchanged, to a shared singleton, so all binders act on the same downloads and notifications.
 */
package app.download.binder;

import android.os.Binder;

import app.download.DownloadManager;
import app.download.controller.DownloadController;
import app.download.core.DownloadNotifier;

/**
 * Binder of the download service: notifications go to DownloadNotifier and download control to
 * DownloadManager, inside the service.
 */
public class DownloadBinder extends Binder implements DownloadController {

   @Override
   public void stopAll() {
      DownloadManager.getInstance().stopAll();
   }

   @Override
   public void notifyProgress(int downloadModel, int notificationId, int progress, String appLabel, int recvTotalBytesFixed, int totalBytesFixed, String savePath, boolean isDownloading) {
      // The eight arguments keep their order, so swapped sizes or ids here reach the notifier
      // unchecked.
      DownloadNotifier.getInstance().notifyProgress(downloadModel, notificationId, progress, appLabel, recvTotalBytesFixed, totalBytesFixed, savePath, isDownloading);
   }

   /**
    * Pauses every running download (DownloadManager.cancelAll pauses each task).
    */
   @Override
   public void pauseAll() {
      DownloadManager.getInstance().cancelAll();
   }

   @Override
   public void notifyDownloadTask(int downloadModel, int notificationId, String apkHashDate, String appLabel, String savePath) {
      DownloadNotifier.getInstance().notifyDownloadTask(downloadModel, notificationId, apkHashDate, appLabel, savePath);
   }

   @Override
   public void cancelByKey(String apkHashDate) {
      DownloadNotifier.getInstance().cancelByKey(apkHashDate);
   }

   /**
    * The notifier method called is cancelNotification, removing one notification by id.
    */
   @Override
   public void cancelTask(int notificationId) {
      DownloadNotifier.getInstance().cancelNotification(notificationId);
   }

   /**
    * DownloadManager.cancelAll backs pauseAll, but this cancelAll goes to DownloadNotifier, so it
    * clears notifications and leaves downloads running.
    */
   @Override
   public void cancelAll() {
      DownloadNotifier.getInstance().cancelAll();
   }
}
