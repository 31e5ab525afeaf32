/*
 * Handles the result of the unlock request sent by QueryRunnable. On success it closes the dialog
 * and, if the activity is still alive and has a presenter, loads the chapter through the same path
 * as a chapter tap. On error it closes the dialog and shows the message.
 */
package com.io.faceapp.book.activity;

import app.book.presenter.BookDetailPresenter;
import app.ad.callback.ResultCallback;
import app.util.helper.AppHelper;
import app.util.helper.ToastUtils;

public class QueryCallback extends ResultCallback {

    /**
     * Gives access to the activity and to the book and chapter ids that were captured when the
     * request was scheduled.
     */
    public final QueryRunnable runnable;

    public QueryCallback(QueryRunnable queryRunnable) {
        runnable = queryRunnable;
    }

    @Override
    public void onSuccess(Object result) {
        runnable.activity.closeLoadingDialog();
        if (!runnable.activity.isFinishing()) {
            if (BookDetailsActivity.getPresenterForCallback(runnable.activity) == null) {
                return;
            }
            // The chapter index is looked up from the adapter data by chapter id, so that
            // showBookChapter can later find the following chapter.
            int currentChapterIndex = AppHelper.getInstance().getChapterIndex(BookDetailsActivity.getChaptersAdapter(runnable.activity) != null ? BookDetailsActivity.getChaptersAdapter(runnable.activity).getData() : null, runnable.chapterId);
            ((BookDetailPresenter) BookDetailsActivity.getPresenterForCallback(runnable.activity)).loadChapter(runnable.bookId, runnable.chapterId, currentChapterIndex);
        }
    }

    @Override
    public void onError(int code, String message) {
        runnable.activity.closeLoadingDialog();
        ToastUtils.showMessage(message);
    }
}
