/*
 * Runnable posted by BookDetailsActivity.queryBookDelayed. When it runs, it shows a loading dialog
 * and sends the unlock request with the ad code and type; QueryCallback handles the reply.
 */
package com.io.faceapp.book.activity;

import app.user.manager.UserManager;

public class QueryRunnable implements Runnable {

    /**
     * Keeps a strong reference to the activity for as long as the post and the request are
     * pending.
     */
    public final BookDetailsActivity activity;
    public final String bookId;
    public final String chapterId;
    public final String adType;
    public final String adCode;

    public QueryRunnable(BookDetailsActivity activity, String bookId, String chapterId, String adType, String adCode) {

        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.adType = adType;
        this.adCode = adCode;
    }

    @Override
    public void run() {
        activity.showLoadingDialog("查询中,请稍后...");
        // Sends the book, the chapter, the fixed "3" and "1" values and the ad details; the
        // callback closes the dialog.
        UserManager.getInstance().reportChapterAd(bookId, chapterId, "3", "1", adType, adCode, new QueryCallback(this));

    }
}
