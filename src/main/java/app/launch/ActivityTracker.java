/*
 * Follows the app's activity lifecycle once registered with the Application, keeping the last
 * resumed activity, the one currently in front and a count of started activities. Start and stop
 * events for every activity except StartActivity are forwarded to ForegroundAdManager as enter and
 * leave.
 */
package app.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.io.faceapp.main.ui.activity.StartActivity;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static volatile ActivityTracker instance;

    public Activity currentActivity;

    /**
     * Set on resume and never cleared on pause, unlike currentActivity, so it keeps the last
     * resumed activity even while the app is in the background.
     */
    public Activity resumedActivity;

    /**
     * Incremented on each start and decremented on each stop, StartActivity included, so it counts
     * activities started and not yet stopped since register was called.
     */
    public int startedCount = 0;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    /**
     * Must be called with the Application before the fields above hold anything.
     */
    public void register(final Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * Empty hook, called with true on resume and false on pause.
     */
    public void onForegroundChanged(boolean isResume) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        startedCount++;
        // StartActivity still changes startedCount but never reaches ForegroundAdManager; the key
        // passed is the component's fully qualified class name.
        if(activity instanceof  StartActivity){
            return;
        }
        ForegroundAdManager.getInstance().onEnter(activity, activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        onForegroundChanged(true);
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onForegroundChanged(false);
        setCurrentActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {

        startedCount--;
        // Mirrors the start check, so ForegroundAdManager sees a leave only for activities it saw
        // enter.
        if(activity instanceof  StartActivity){
            return;
        }
        ForegroundAdManager.getInstance().onLeave(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
