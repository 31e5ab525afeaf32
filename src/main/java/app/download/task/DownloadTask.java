package app.download.task;

/**
 * A posted download-complete notification: its key (the notification tag) and its id.
 */
public class DownloadTask {

   public String key;
   public int notificationId;

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public int getNotificationId() {
      return notificationId;
   }

   public void setNotificationId(int notificationId) {
      this.notificationId = notificationId;
   }
}
