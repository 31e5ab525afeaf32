/*
 * Reacts to the reward dialog shown for the video popup: close only dismisses it, and submit opens
 * a SuperUserDialog on the resumed activity. When that dialog is dismissed, VideoDismissListener
 * shows an ad if showOnDismiss was set.
 */
package app.vip.popup;

import android.view.View;

import app.ui.superuser.RewardDialog;
import app.ui.superuser.SuperUserDialog;

public class VideoPopupCallback extends RewardDialog.DialogCallback {

    public final PopupManager popupManager;
    public final boolean showOnDismiss;

    public VideoPopupCallback(PopupManager popupManager, boolean showOnDismiss) {
        this.popupManager = popupManager;
        this.showOnDismiss = showOnDismiss;
    }

    @Override
    public void onClose(View view, RewardDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSubmit() {
        SuperUserDialog dialog = SuperUserDialog.newInstance(popupManager.getContext());
        dialog.withCancelable(false);
        dialog.withNoTouchOutside(false);
        dialog.setPulseDisabled(true);
        dialog.setCloseListener(new SuperUserDialog.CloseListener() {
            @Override
            public void onClose(View view, SuperUserDialog dialog) {
                dialog.dismiss();
            }
        });
        // This listener calls showAd without the big-image config check that PopupManager applies
        // to the first dialog.
        dialog.setOnDismissListener(new VideoDismissListener(this));
        dialog.show();
    }
}
