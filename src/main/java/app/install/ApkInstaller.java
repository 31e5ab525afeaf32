package app.install;

import android.content.Context;

import com.io.faceapp.BookApplication;

/**
 * The app as shown to the user by the download notifications.
 */
public class ApkInstaller {

   public static volatile ApkInstaller instance;

   public static ApkInstaller getInstance() {
      if (instance == null) {
         synchronized(ApkInstaller.class) {
            if (instance == null) {
               instance = new ApkInstaller();
            }
         }
      }

      return instance;
   }

   /**
    * The app's label from its manifest.
    */
   public String getAppLabel() {
      Context context = BookApplication.getInstance().getApplicationContext();
      return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
   }
}
