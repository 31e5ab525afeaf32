/*
 * On dismiss, calls PopupManager.showAd through the stored VideoPopupCallback, but only when that
 * callback was created with showOnDismiss true.
 */
package app.vip.popup;

import android.content.DialogInterface;

public class VideoDismissListener implements DialogInterface.OnDismissListener {

    public final VideoPopupCallback callback;

    public VideoDismissListener(VideoPopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback.showOnDismiss) {
            callback.popupManager.showAd();
        }
    }
}
