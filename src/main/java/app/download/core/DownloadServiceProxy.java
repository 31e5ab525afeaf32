/*
 * Routes download notification commands to a bound download service, or to the in-process
 * DownloadNotifier when no live binder is available. connect starts and binds the service once.
 * The binder arrives asynchronously in the connection callback, so calls made before then, or
 * after the binder dies, take the local path. Pause and stop have no local fallback and do nothing
 * without a live binder. release unbinds, optionally stops the service, and clears the singleton
 * so the next getInstance builds a new proxy.
 */
package app.download.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.umeng.vivo.service.YDownloadService;

import app.download.binder.DownloadBinder;
import app.download.controller.DownloadController;

public class DownloadServiceProxy implements DownloadController {
   public DownloadBinder binder;
   public DownloadServiceConnection connection;
   public static volatile DownloadServiceProxy instance;

   public static DownloadServiceProxy getInstance() {
      if (instance == null) {
         synchronized(DownloadServiceProxy.class) {
            if (instance == null) {
               instance = new DownloadServiceProxy();
            }
         }
      }

      return instance;
   }

   @Override
   public void stopAll() {
      // pingBinder guards against a binder whose hosting process has died; the field is not
      // cleared on disconnect.
      if (this.binder != null && this.binder.pingBinder()) {
         this.binder.stopAll();
      }

   }

   /**
    * Unbinding and stopping sit in separate try blocks, so a failed unbind (for example when never
    * bound) does not prevent the stop. The service is stopped only when unbindAll is true.
    */
   public final void unbindAndStop(Context context, boolean unbindAll) {
      try {
         if (this.connection != null) {
            context.unbindService(this.connection);
         }
      } catch (Exception e) {
      }

      try {
         if (unbindAll) {
            this.stopAll();
            Intent service = new Intent(context, YDownloadService.class);
            context.stopService(service);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Clearing instance means later getInstance calls get a fresh proxy with no connection, which
    * has to be connected again.
    */
   public void release(Context context, boolean unbindAll) {
      this.unbindAndStop(context, unbindAll);
      this.connection = null;
      this.binder = null;
      instance = null;
   }

   @Override
   public void notifyProgress(int downloadModel, int notificationId, int progress, String appLabel, int recvTotalBytesFixed, int totalBytesFixed, String savePath, boolean isDownloading) {
      if (this.binder != null && this.binder.pingBinder()) {
         this.binder.notifyProgress(downloadModel, notificationId, progress, appLabel, recvTotalBytesFixed, totalBytesFixed, savePath, isDownloading);
      } else {
         DownloadNotifier.getInstance().notifyProgress(downloadModel, notificationId, progress, appLabel, recvTotalBytesFixed, totalBytesFixed, savePath, isDownloading);
      }

   }

   @Override
   public void pauseAll() {
      if (this.binder != null && this.binder.pingBinder()) {
         this.binder.pauseAll();
      }

   }

   /**
    * The null-connection check makes repeated calls bind only once. The service is started before
    * binding, so it keeps running after an unbind until it is stopped.
    */
   public void connect(Context context) {
      if (context != null) {
         if (this.connection == null) {
            this.connection = new DownloadServiceProxy.DownloadServiceConnection();

            try {
               Intent service = new Intent(context, YDownloadService.class);
               context.startService(service);
               context.bindService(service, this.connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
         }

      }
   }

   @Override
   public void notifyDownloadTask(int downloadModel, int notificationId, String apkHashDate, String appLabel, String savePath) {
      if (this.binder != null && this.binder.pingBinder()) {
         this.binder.notifyDownloadTask(downloadModel, notificationId, apkHashDate, appLabel, savePath);
      } else {
         DownloadNotifier.getInstance().notifyDownloadTask(downloadModel, notificationId, apkHashDate, appLabel, savePath);
      }

   }

   @Override
   public void cancelByKey(String apkHashDate) {
      if (this.binder != null && this.binder.pingBinder()) {
         this.binder.cancelByKey(apkHashDate);
      } else {
         DownloadNotifier.getInstance().cancelByKey(apkHashDate);
      }

   }

   /**
    * The local fallback uses cancelNotification, which also drops the matching task record.
    */
   @Override
   public void cancelTask(int notificationId) {
      if (this.binder != null && this.binder.pingBinder()) {
         this.binder.cancelTask(notificationId);
      } else {
         DownloadNotifier.getInstance().cancelNotification(notificationId);
      }

   }

   @Override
   public void cancelAll() {
      if (this.binder != null && this.binder.pingBinder()) {
         this.binder.cancelAll();
      } else {
         DownloadNotifier.getInstance().cancelAll();
      }

   }

   public class DownloadServiceConnection implements ServiceConnection {
      public DownloadServiceConnection() {
      }

      @Override
      public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
         // Only a DownloadBinder is accepted; once it is stored, pauseAll is sent through it at
         // once.
         if (iBinder != null && iBinder instanceof DownloadBinder) {
            DownloadServiceProxy.this.binder = (DownloadBinder)iBinder;
            DownloadServiceProxy.this.pauseAll();
         }

      }

      @Override
      public void onServiceDisconnected(ComponentName componentName) {
         // stopAll is sent only if the binder still answers pingBinder; the binder field keeps its
         // value either way.
         if (DownloadServiceProxy.this.binder != null && DownloadServiceProxy.this.binder.pingBinder()) {
            DownloadServiceProxy.this.binder.stopAll();
         }

      }
   }
}
