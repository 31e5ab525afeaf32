/*
 * On dismiss, calls PopupManager.showAd through the stored BookPopupCallback, but only when that
 * callback was created with showOnDismiss true.
 */
package app.vip.popup;

import android.content.DialogInterface;

public class BookDismissListener implements DialogInterface.OnDismissListener {

    public final BookPopupCallback callback;

    public BookDismissListener(BookPopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback.showOnDismiss) {
            callback.popupManager.showAd();
        }
    }
}
