/*
 * Decides, on each ad trigger, whether to show an ad through AdPlayManager or to run ConfigureSDK
 * instead, using a call counter kept in a process-wide singleton. onAdTrigger increments showCount
 * and picks a branch from the super-ad switch, the counter and AdPlayManager readiness. release
 * stops AdPlayManager and clears the handler's queue.
 */
package ads;

import android.app.Activity;
import android.os.Handler;

import app.launch.ConfigManager;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.umeng.ConfigureSDK;

/** 广告请求节流阀 */
public class AdRequestThrottle {
	public static volatile AdRequestThrottle instance;
	public Handler handler;
	public boolean paused = false;
	public int showCount = 0;
	public static AdRequestThrottle getInstance() {
		if (instance == null) {
			synchronized (AdRequestThrottle.class) {
				if (instance == null) {
					instance = new AdRequestThrottle();
				}
			}
		}
		return instance;
	}

	public AdRequestThrottle() {
	}
	public boolean getPaused() {
		return paused;
	}

	public boolean isAnyAdReady() {
		return AdPlayManager.getInstance().isReady() || AdSessionManager.getInstance().isActive() || BookApplication.getInstance().isAdSplashShow();
	}

	public void release() {
		AdPlayManager.getInstance().release();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.removeMessages(0);
		}
	}
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * With the super ad on and no ad ready, calls 3, 6, 9 and so on run ConfigureSDK when it is
	 * available, and the other calls show an ad; e.g. counts 1 to 6 give show, show, run, show,
	 * show, run.
	 */
	public void onAdTrigger(double time, AdConfig config, final Activity activity, String adScene) {
		showCount++;

		// 如果超级广告不在投放中
		if (!ConfigManager.getInstance().shouldShowSuperAd()) {
			// This is an exact match, so only the third trigger ever runs the SDK on this path.
			if(3==showCount) {
				if (ConfigureSDK.getInstance().isAvailable()) {
					ConfigureSDK.getInstance().run();
				}
			}
			return;
		}

		// 广告未就绪
		if (!AdPlayManager.getInstance().isReady()) {
			if (showCount % 3 == 0) {
				// 正常比例请求
				if (ConfigureSDK.getInstance().isAvailable()) {
					ConfigureSDK.getInstance().run();
				} else {
					AdPlayManager.getInstance().show(time, config, activity, adScene);
				}
			} else {
				AdPlayManager.getInstance().show(time, config, activity, adScene);
			}
		} else {
			if (ConfigureSDK.getInstance().isAvailable()) {
				ConfigureSDK.getInstance().run();
			}
		}
	}
}
