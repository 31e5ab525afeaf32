/*
 * Finishes a retry started by ChapterLoadRunnable: both outcomes close the loading dialog, an
 * error shows msg, and success reloads the chapter.
 */
package com.io.faceapp.book.activity;

import app.book.presenter.BookChapterPresenter;
import app.ad.callback.ResultCallback;
import app.util.helper.ToastUtils;

public class ChapterLoadCallback extends ResultCallback {

    public final ChapterLoadRunnable runnable;

    public ChapterLoadCallback(ChapterLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onError(int code, String msg) {
        runnable.activity.closeLoadingDialog();
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onSuccess(Object data) {
        runnable.activity.closeLoadingDialog();
        // Reloading is skipped if the activity is finishing or has no presenter.
        if (!runnable.activity.isFinishing() && BookChapterTextActivity.getPresenter(runnable.activity) != null) {
            ((BookChapterPresenter) BookChapterTextActivity.getPresenterForTask(runnable.activity)).loadChapter(runnable.bookId, runnable.chapterId);
        }
    }
}
