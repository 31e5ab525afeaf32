/*
 * Keeps a process-wide record of the resumed activity and of how many activities are started, fed
 * by the application's lifecycle callbacks once register has been called. Resume sets the current
 * activity and calls the foreground hooks with true and the activity, while pause calls them with
 * false and null. Destroy clears the current activity only when it is the one being destroyed.
 */
package app.download.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
   public static volatile ActivityTracker instance;
   public Activity currentActivity;
   public int startedActivityCount = 0;

   /**
    * Double-checked lazy creation; the volatile field makes the fully built instance visible to
    * other threads.
    */
   public static ActivityTracker getInstance() {
      if (instance == null) {
         synchronized(ActivityTracker.class) {
            if (instance == null) {
               instance = new ActivityTracker();
            }
         }
      }

      return instance;
   }

   /**
    * Must run before any tracking happens; registering twice would deliver each callback twice and
    * double the started count.
    */
   public void register(Application app) {
      app.registerActivityLifecycleCallbacks(this);
   }

   public Activity getCurrentActivity() {
      return this.currentActivity;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
      // currentActivity is not cleared on pause, only on destroy, so it can hold on to an activity
      // that is no longer in the foreground.
      this.currentActivity = activity;
      this.onForegroundChanged(true);
      this.onForegroundActivityChanged(activity);
   }

   @Override
   public void onActivityStarted(Activity activity) {
      ++this.startedActivityCount;
   }

   public void onForegroundChanged(boolean isForeground) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
      --this.startedActivityCount;
   }

   public void onForegroundActivityChanged(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      // The identity check means destroying an older activity after a newer one has resumed keeps
      // the newer reference.
      if (this.currentActivity == activity) {
         this.currentActivity = null;
      }
   }

   @Override
   public void onActivityPaused(Activity activity) {
      this.onForegroundChanged(false);
      this.onForegroundActivityChanged(null);
   }
}
