/*
 * Process-wide holder for the pending permission request. requestPermission stores the caller's
 * callback and launches the permission activity; the outcome can then be delivered through
 * notifyResult or read through getCallback.
 */
package app.permission.manager;

import android.content.Context;
import android.content.Intent;

import app.permission.callback.PermissionCallback;

import com.io.faceapp.permission.ui.activity.ImeiPermissionActivity;

public class PermissionManager {

    public PermissionCallback callback;

    public static volatile PermissionManager instance;

    /**
     * Every call takes the class lock, so at most one instance is created.
     */
    public static PermissionManager getInstance() {
        synchronized (PermissionManager.class) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
            return instance;
        }
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    /**
     * A result that arrives with no stored callback is dropped. The callback is not cleared
     * afterwards, so it stays set until the next requestPermission call.
     */
    public void notifyResult(boolean isGranted) {
        if (callback != null)
            callback.onResult(isGranted);
    }

    public void requestPermission(Context context, PermissionCallback callback) {
        // The callback is stored before the activity starts, so it is already set when that screen
        // launches. NEW_TASK lets the request start from a context that is not an Activity.
        this.callback = callback;

        Intent intent = new Intent(context, ImeiPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
