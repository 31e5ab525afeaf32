/*
 * When the BookVipDialog closes, asks the activity for an insert ad if show_inset is set; no book
 * activity-config check is made here.
 */
package com.io.faceapp.base;

import android.content.DialogInterface;

public class BookVipDismissListener implements DialogInterface.OnDismissListener {

    public final BookVipListener bookVipListener;

    public BookVipDismissListener(BookVipListener bookVipListener) {
        this.bookVipListener = bookVipListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (bookVipListener.show_inset) {
            bookVipListener.baseTopActivity.showInsetrDialog();
        }
    }
}
