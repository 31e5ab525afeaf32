/*
 * Reacts to the cartoon user dialog: its close button only dismisses it, and its submit button
 * opens a CartoonVipDialog on the resumed activity. That VIP dialog dismisses itself on close. Its
 * CartoonDismissListener then shows an ad only if showOnDismiss was set.
 */
package app.vip.popup;

import android.view.View;

import app.cartoon.dialog.CartoonUserDialog;
import app.cartoon.dialog.CartoonVipDialog;

public class CartoonPopupCallback extends CartoonUserDialog.ActionListener {

    public final PopupManager popupManager;
    public final boolean showOnDismiss;

    public CartoonPopupCallback(PopupManager popupManager, boolean showOnDismiss) {
        this.popupManager = popupManager;
        this.showOnDismiss = showOnDismiss;
    }

    @Override
    public void onCloseClicked(View view, CartoonUserDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSubmitClicked() {
        CartoonVipDialog cartoonVipDialog = CartoonVipDialog.create(popupManager.getContext());
        cartoonVipDialog.withCancelable(false);
        cartoonVipDialog.withCanceledOnTouchOutside(false);
        cartoonVipDialog.withAnimationDisabled(true);
        cartoonVipDialog.withListener(new CartoonVipDialog.ActionListener() {
            @Override
            public void onCloseClicked(View view, CartoonVipDialog dialog) {
                dialog.dismiss();
            }
        });
        // Unlike the listener PopupManager sets on the first dialog, this one does not check the
        // activity big-image config before calling showAd.
        cartoonVipDialog.setOnDismissListener(new CartoonDismissListener(this));
        cartoonVipDialog.show();
    }
}
