/*
 * Switches the status bar icons between dark and light through a lazily created shared instance.
 */
package app.util.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar look.
 */
public class StatusBarUtils {

    public static volatile StatusBarUtils instance;

    public static StatusBarUtils getInstance() {
        if (instance == null) {
            synchronized (StatusBarUtils.class) {
                if (instance == null) {
                    instance = new StatusBarUtils();
                }
            }
        }
        return instance;
    }

    /**
     * dark true: dark status bar icons for a light background (Android 6 and later).
     */
    public void setStatusBarDarkMode(boolean dark, Activity activity) {
        // Below Android 6, the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is changed on the current flags, so other system UI
            // flags, such as fullscreen, keep their state.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
