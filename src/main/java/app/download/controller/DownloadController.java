package app.download.controller;

/**
 * Download notification and control calls, served in-process or by the bound download service.
 */
public interface DownloadController {

   void stopAll();

   void notifyProgress(int downloadModel, int notificationId, int progress, String appLabel, int recvTotalBytesFixed, int totalBytesFixed, String savePath, boolean isDownloading);

   void pauseAll();

   void notifyDownloadTask(int downloadModel, int notificationId, String apkHashDate, String appLabel, String savePath);

   void cancelByKey(String apkHashDate);

   void cancelTask(int notificationId);

   void cancelAll();
}
