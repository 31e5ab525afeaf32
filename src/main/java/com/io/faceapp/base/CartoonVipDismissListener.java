/*
 * When the cartoon VIP dialog closes, asks the activity for an insert ad if show_inset is set; no
 * activity-config image check is made here.
 */
package com.io.faceapp.base;

import android.content.DialogInterface;

public class CartoonVipDismissListener implements DialogInterface.OnDismissListener {

    public final CartoonVipListener vipListener;

    public CartoonVipDismissListener(CartoonVipListener vipListener) {
        this.vipListener = vipListener;
    }

    @Override

    public void onDismiss(DialogInterface dialog) {
        if (vipListener.show_inset) {
            vipListener.activity.showInsetrDialog();
        }
    }

}
