/*
 * Handles the book user dialog's buttons: close only dismisses the dialog, while confirm opens a
 * second BookUserDialog on the currently resumed activity. That second dialog dismisses itself
 * from its own close button. Once it is dismissed, BookDismissListener may show an ad, depending
 * on showOnDismiss.
 */
package app.vip.popup;

import android.view.View;

import app.dialog.book.BookUserDialog;

public class BookPopupCallback extends BookUserDialog.UserDialogCallback {

    public final PopupManager popupManager;
    public final boolean showOnDismiss;

    public BookPopupCallback(PopupManager popupManager, boolean showOnDismiss) {
        this.popupManager = popupManager;
        this.showOnDismiss = showOnDismiss;
    }

    @Override
    public void onClose(View view, BookUserDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        BookUserDialog dialog = BookUserDialog.create(popupManager.getContext());
        dialog.withCancelable(false);
        dialog.withOutsideTouchDisabled(false);
        dialog.withSkipAnimation(true);
        dialog.withCallback(new BookUserDialog.UserDialogCallback() {
            @Override
            public void onClose(View view, BookUserDialog dialog) {
                dialog.dismiss();
            }
        });
        // Passing this callback lets the listener read showOnDismiss and popupManager when the
        // second dialog closes.
        dialog.setOnDismissListener(new BookDismissListener(this));
        dialog.show();
    }

}
