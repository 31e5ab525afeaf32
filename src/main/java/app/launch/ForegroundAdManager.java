/*
 * Tracks app visibility from onEnter and onLeave calls made per activity, and reports switches
 * between foreground and background to a single listener. onEnter records the path. It sends a
 * foreground event only when nothing was marked shown. onLeave uses resumeCount and state to tell
 * a switch between activities from the app leaving the screen, and only the second case sends an
 * event. dispatchForeground drops events when no listener is set or when the activity is a
 * StartActivity, AdSplashActivity or MainActivity.
 */
package app.launch;

import android.app.Activity;

import com.io.faceapp.main.ui.activity.AdSplashActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;

import app.util.helper.AppHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 前后台切换 管理
 */
public class ForegroundAdManager {

    public static ForegroundAdManager instance;

    public String currentPath;
    public boolean isShown = false;
    public ForegroundListener listener;
    public int state;
    public AtomicBoolean isResumed = new AtomicBoolean(false);
    public AtomicInteger resumeCount = new AtomicInteger(0);

    public interface ForegroundListener {
        public void onForeground(Activity activity, String path, boolean isForegroud);
    }

    public static ForegroundAdManager getInstance() {
        if (instance == null) {
            synchronized (ForegroundAdManager.class) {
                if (instance == null) {
                    instance = new ForegroundAdManager();
                }
            }
        }
        return instance;
    }

    public void onEnter(Activity activity, String path) {

        // A new path arriving while another screen is still marked resumed means two screens
        // overlap. The extra count lets a later onLeave be absorbed instead of ending the visible
        // state.
        if (!AppHelper.getInstance().nullToEmpty(path).equals(currentPath) && isResumed.get()) {
            resumeCount.incrementAndGet();//临时添加一个activity
        }
        this.currentPath = path;
        isResumed.set(true);
        // state records why this enter happened for onLeave to read. 0 means this enter made the
        // app visible, and 1 means something was already shown.
        if (!isShown) {
            //说明第一次进来  或 当前app没有显示页面
            state = 0;
            dispatchForeground(activity, currentPath, true);
        } else {
            state = 1;
        }
        isShown = true;
    }

    public void onLeave(Activity activity) {

        // With the count at 2 or more, a leave only lowers it. Otherwise state 1 is treated as an
        // activity switch and becomes 2, keeping isShown true. Any other state while shown means
        // the app went to the background: the count is reset and a background event goes out with
        // the last path.
        if (resumeCount.get() > 1) {
            //说明中间还有ResumeActivity
            resumeCount.decrementAndGet();//忽略中间那个页面
        } else {
            isResumed.set(false);
            if (state == 1) {
                //在切activity
                state = 2;
            } else if (isShown) {
                //在切后台
                resumeCount.set(0);
                isShown = false;
                dispatchForeground(activity, currentPath, false);
            }
        }

    }


    public final void dispatchForeground(Activity activity, String path, boolean isForegroud) {
        ForegroundListener foregroundListener = this.listener;
        if (foregroundListener == null) {
            return;
        }

        // onEnter and onLeave still update the state for these three activities; only their events
        // are withheld.
        if (activity instanceof StartActivity || activity instanceof AdSplashActivity || activity instanceof MainActivity) {
            return;
        }

        foregroundListener.onForeground(activity, path, isForegroud);
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }


}
