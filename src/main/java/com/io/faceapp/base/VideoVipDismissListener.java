/*
 * When the SuperUserDialog closes, asks the activity for an insert ad if show_inset is set; unlike
 * the reward dialog's own dismiss listener, it checks no activity config.
 */
package com.io.faceapp.base;

import android.content.DialogInterface;

public class VideoVipDismissListener implements DialogInterface.OnDismissListener {

    public final VideoVipListener videoVipListener;

    public VideoVipDismissListener(VideoVipListener videoVipListener) {
        this.videoVipListener = videoVipListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(videoVipListener.show_inset){
            videoVipListener.activity.showInsetrDialog();
        }
    }
}
