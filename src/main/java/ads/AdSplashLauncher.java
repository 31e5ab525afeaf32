/*
 * Starts the splash ad activity once and holds the caller's lifecycle hooks, which dispatchCreate
 * and dispatchDestroy forward to. A held lifecycle doubles as a busy flag: launch is ignored until
 * clearLifecycle empties it.
 */
package ads;

import android.content.Context;
import android.content.Intent;

import com.io.faceapp.main.ui.activity.AdSplashActivity;

/** 启动屏启动器 */
public final class AdSplashLauncher {
    public static volatile AdSplashLauncher instance;
    public SplashLifecycle lifecycle;

    public static AdSplashLauncher getInstance() {
        if (instance == null) {
            synchronized (AdSplashLauncher.class) {
                if (instance == null) {
                    instance = new AdSplashLauncher();
                }
            }
        }
        return instance;
    }

    public interface SplashLifecycle {
        void onCreate();

        void onDestroy();
    }

    public void dispatchCreate() {
        if (lifecycle != null) {
            lifecycle.onCreate();
        }
    }

    public void dispatchDestroy() {
        if (lifecycle != null) {
            lifecycle.onDestroy();
        }
    }

    public void clearLifecycle(){
        lifecycle=null;
    }

    public void launch(Context context, SplashLifecycle lifecycle) {
        // A second launch before clearLifecycle is ignored, and its lifecycle never receives
        // calls.
        if (this.lifecycle != null) {
            return;
        }
        this.lifecycle = lifecycle;

        Intent intent = new Intent(context, AdSplashActivity.class);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
