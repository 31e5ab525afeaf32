/*
 * Handles the buttons of the cartoon user dialog opened for type "1". Close just dismisses it.
 * Submit opens a CartoonVipDialog whose dismissal is routed to CartoonVipDismissListener, which
 * reads show_inset and the activity from this object to decide on an insert ad.
 */
package com.io.faceapp.base;

import android.view.View;

import app.cartoon.dialog.CartoonUserDialog;
import app.cartoon.dialog.CartoonVipDialog;

public class CartoonVipListener extends CartoonUserDialog.ActionListener {

    public final BaseTopActivity activity;
    public final boolean show_inset;

    public CartoonVipListener(BaseTopActivity activity, boolean show_inset) {
        this.activity = activity;
        this.show_inset = show_inset;
    }

    @Override
    public void onCloseClicked(View view, CartoonUserDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSubmitClicked() {
        // The second dialog is non-cancelable, so it is closed through the close callback below.
        CartoonVipDialog dialog = CartoonVipDialog.create(activity.getContext());
        dialog.withCancelable(false);
        dialog.withCanceledOnTouchOutside(false);
        dialog.withAnimationDisabled(true);
        dialog.withListener(new CartoonVipDialog.ActionListener() {
            @Override
            public void onCloseClicked(View view, CartoonVipDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new CartoonVipDismissListener(this));
        dialog.show();
    }
}
