package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.io.faceapp.adbyte.entity.AdConfig;

/**
 * Plays the insert ad AdRequestThrottle asks for: after the delay it hands the config to
 * VideoAdManager with the config's own ad type, under the trigger's tag as scene. isReady is true
 * from the request until the ad has finished or the request is released.
 */
public class AdPlayManager {
    public static volatile AdPlayManager instance;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean ready;

    public static AdPlayManager getInstance() {
        if (instance == null) {
            synchronized (AdPlayManager.class) {
                if (instance == null) {
                    instance = new AdPlayManager();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A second request replaces a pending one. Nothing is played when the activity has finished
     * by the time the delay (in seconds) is over.
     */
    public void show(double time, final AdConfig config, final Activity activity, final String adScene) {
        ready = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    ready = false;
                    return;
                }
                VideoAdManager.getInstance().loadVideoAdWithType(config, "", adScene, "0", "", new VideoAdListener() {
                    @Override
                    public void onAdFinished(boolean result) {
                        ready = false;
                    }
                });
            }
        }, (long) (time * 1000));
    }

    /**
     * Drops a pending request.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
    }

    public void resetState() {
        ready = false;
    }
}
