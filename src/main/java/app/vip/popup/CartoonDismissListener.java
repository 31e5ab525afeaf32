/*
 * On dismiss, calls PopupManager.showAd through the stored CartoonPopupCallback, but only when
 * that callback was created with showOnDismiss true.
 */
package app.vip.popup;

import android.content.DialogInterface;

public class CartoonDismissListener implements DialogInterface.OnDismissListener {

    public final CartoonPopupCallback callback;

    public CartoonDismissListener(CartoonPopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback.showOnDismiss) {
            callback.popupManager.showAd();
        }
    }
}
