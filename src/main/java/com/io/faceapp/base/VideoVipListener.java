/*
 * Handles the buttons of the reward dialog opened for type "2". Close dismisses it. Submit opens a
 * SuperUserDialog whose dismissal goes to VideoVipDismissListener, which reads show_inset and the
 * activity from this object.
 */
package com.io.faceapp.base;

import android.view.View;

import app.ui.superuser.RewardDialog;
import app.ui.superuser.SuperUserDialog;

public class VideoVipListener extends RewardDialog.DialogCallback {


    public final BaseTopActivity activity;
    public final boolean show_inset;

    public VideoVipListener(BaseTopActivity activity, boolean show_inset) {
        this.activity = activity;
        this.show_inset = show_inset;
    }

    @Override
    public void onClose(View view, RewardDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSubmit() {
        // Built with the activity as context and made non-cancelable, so it is closed through the
        // close listener below.
        SuperUserDialog dialog = SuperUserDialog.newInstance(activity.getContext());
        dialog.withCancelable(false);
        dialog.withNoTouchOutside(false);
        dialog.setPulseDisabled(true);
        dialog.setCloseListener(new SuperUserDialog.CloseListener() {
            @Override
            public void onClose(View view, SuperUserDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new VideoVipDismissListener(this));
        dialog.show();
    }

}
