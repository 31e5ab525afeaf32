/*
 * A delayed job posted by BookTextActivity.queryChapterDelayed. When it runs, it opens a loading
 * dialog and asks UserManager whether the chapter is unlocked. It passes itself to
 * ChapterQueryCallback, which needs the activity and the ids.
 */
package com.tencent.mtt.books.activity;

import base.core.app.user.manager.UserManager;

public class ChapterQueryTask implements Runnable {

    public final BookTextActivity activity;
    public final String bookId;
    public final String chapterId;

    public ChapterQueryTask(BookTextActivity activity, String bookId, String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        activity.showLoadingDialog("查询中,请稍后...");
        UserManager.getInstance().queryChapterUnlock(bookId, chapterId, "2", new ChapterQueryCallback(this));
    }
}
