/*
 * Runs one permission request for the items of PermissionManager's pending callback and reports a
 * single boolean. onCreate finishes at once when all the items are already held, and otherwise
 * asks the system. onRequestPermissionsResult counts a grant only when every result is granted,
 * and on refusal reports false only after the explanation dialog is dismissed. finishWith is the
 * one exit for both paths.
 */
package com.io.faceapp.permission.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import app.launch.ApkManager;
import app.permission.callback.PermissionCallback;
import app.permission.dialog.PermissionDialog;
import app.permission.entity.PermissionItem;
import app.permission.manager.PermissionManager;

/**
 * Asks for the permissions of PermissionManager's pending callback (READ_PHONE_STATE at start)
 * and hands the outcome to PermissionManager.notifyResult, then closes; a refusal first shows the
 * callback's message in PermissionDialog.
 */
public class ImeiPermissionActivity extends Activity {

    /**
     * onRequestPermissionsResult ignores results that arrive with any other request code.
     */
    public static final int REQUEST_CODE = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionCallback callback = PermissionManager.getInstance().getCallback();
        // A missing callback yields an empty array rather than null, so the name copy below cannot
        // fail.
        PermissionItem[] items = callback != null ? callback.getPermissionItems() : new PermissionItem[0];
        if (ApkManager.getInstance().hasPermissions(this, items)) {
            finishWith(true);
            return;
        }
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = items[i].name;
        }
        ActivityCompat.requestPermissions(this, names, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Starts false for an empty result array, which Android sends when the request is
        // interrupted, so that case counts as a refusal.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            finishWith(true);
            return;
        }
        // refused: the callback's message tells why it is asked; the start goes on once it is read
        PermissionDialog dialog = PermissionDialog.create(this).withContent(PermissionManager.getInstance().getCallback().getMessage());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finishWith(false);
            }
        });
        dialog.show();
    }

    /**
     * Finishes before notifying, so whatever the result callback starts runs while this activity
     * is already closing.
     */
    public final void finishWith(boolean granted) {
        finish();
        PermissionManager.getInstance().notifyResult(granted);
    }
}
