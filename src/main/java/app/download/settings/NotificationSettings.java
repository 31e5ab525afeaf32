package app.download.settings;

/**
 * Settings of the download notifications.
 */
public class NotificationSettings {

   public static volatile NotificationSettings instance;

   /**
    * Whether a download notification also carries a full-screen intent; off.
    */
   public boolean fullScreen = false;

   public static NotificationSettings getInstance() {
      if (instance == null) {
         synchronized(NotificationSettings.class) {
            if (instance == null) {
               instance = new NotificationSettings();
            }
         }
      }

      return instance;
   }

   public boolean isFullScreen() {
      return fullScreen;
   }
}
