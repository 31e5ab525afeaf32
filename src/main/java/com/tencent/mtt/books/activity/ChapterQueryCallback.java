/*
 * Handles the chapter-unlock query started by ChapterQueryTask. On either outcome it closes the
 * loading dialog, and on success it loads the same chapter again through the activity's presenter.
 */
package com.tencent.mtt.books.activity;

import base.core.app.book.presenter.BookTextPresenter;
import base.core.app.user.callback.RequestCallback;
import base.core.app.util.ErrorReporter;

public class ChapterQueryCallback extends RequestCallback {

    public final ChapterQueryTask task;

    public ChapterQueryCallback(ChapterQueryTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String msg) {
        task.activity.closeLoadingDialog();
        ErrorReporter.show(msg);
    }

    @Override
    public void onSuccess(Object result) {
        task.activity.closeLoadingDialog();
        // Skipped when the activity is finishing or has no presenter, so no load is started for a
        // closed screen.
        if (!task.activity.isFinishing() && BookTextActivity.getChapterPresenter(task.activity) != null) {
            BookTextPresenter presenter = BookTextActivity.getChapterPresenter(task.activity);
            presenter.loadChapter(task.bookId, task.chapterId);
        }
    }
}
