/*
 * Handles the book user dialog opened for type "3". Close dismisses it, which runs the dismiss
 * listener set in BaseTopActivity. Confirm opens a BookVipDialog whose dismissal goes to
 * BookVipDismissListener, using this object's show_inset and activity.
 */
package com.io.faceapp.base;

import android.view.View;

import app.dialog.book.BookUserDialog;
import app.dialog.book.BookVipDialog;

public class BookVipListener extends BookUserDialog.UserDialogCallback {

    public final BaseTopActivity baseTopActivity;
    public final boolean show_inset;

    public BookVipListener(BaseTopActivity baseTopActivity, boolean show_inset) {
        this.baseTopActivity = baseTopActivity;
        this.show_inset = show_inset;
    }

    @Override
    public void onClose(View view, BookUserDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {

        // Non-cancelable with animation skipped, so it is closed through the callback below.
        BookVipDialog dialog = BookVipDialog.create(baseTopActivity.getContext());
        dialog.withCancelable(false);
        dialog.withOutsideTouchDisabled(false);
        dialog.withSkipAnimation(true);
        dialog.withCallback(new BookVipDialog.VipDialogCallback() {

            @Override
            public void onClose(View view, BookVipDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new BookVipDismissListener(this));
        dialog.show();
    }

}
