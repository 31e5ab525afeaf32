/*
 * Carries the retry values from queryChapter across the delay. When run, it shows a loading dialog
 * and sends them with the fixed codes "3" and "1" to UserManager.reportChapterAd, leaving the
 * outcome to ChapterLoadCallback.
 */
package com.io.faceapp.book.activity;

import app.user.manager.UserManager;

public class ChapterLoadRunnable implements Runnable {

    public final BookChapterTextActivity activity;
    public final String bookId;
    public final String chapterId;
    public final String adType;
    public final String adCode;

    public ChapterLoadRunnable(BookChapterTextActivity activity, String bookId, String chapterId, String adType, String adCode) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.adType = adType;
        this.adCode = adCode;
    }

    @Override
    public void run() {
        activity.showLoadingDialog("查询中,请稍后...");
        UserManager.getInstance().reportChapterAd(bookId, chapterId,
                "3", "1", adType, adCode, new ChapterLoadCallback(this));

    }
}
