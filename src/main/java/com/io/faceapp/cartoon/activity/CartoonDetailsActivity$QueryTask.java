package com.io.faceapp.cartoon.activity;

import app.user.manager.UserManager;

public class CartoonDetailsActivity$QueryTask implements Runnable{
    public final CartoonDetailsActivity activity;
    public final String bookId;
    public final String chapterId;
    public final String extra1;
    public final String extra2;

    public CartoonDetailsActivity$QueryTask(CartoonDetailsActivity activity, String bookId, String chapterId, String extra1, String extra2) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    @Override
    public void run() {
        activity.showLoadingDialog("查询中,请稍后...");
        UserManager.getInstance().requestRegister(bookId, chapterId, "1", "1",
                extra1, extra2, new CartoonDetailsActivity$QueryTask$QueryCallback(this));
    }

}
