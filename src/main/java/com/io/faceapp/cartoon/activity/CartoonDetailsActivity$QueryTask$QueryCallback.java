package com.io.faceapp.cartoon.activity;

import app.ad.callback.ResultCallback;
import app.util.helper.AppHelper;
import app.util.helper.ToastUtils;

public class CartoonDetailsActivity$QueryTask$QueryCallback extends ResultCallback {
    public final CartoonDetailsActivity$QueryTask queryTask;

    public CartoonDetailsActivity$QueryTask$QueryCallback(CartoonDetailsActivity$QueryTask queryTask) {
        this.queryTask=queryTask;
    }

    @Override
    public void onError(int code, String message) {
        queryTask.activity.closeLoadingDialog();
        ToastUtils.show(message);
    }

    @Override
    public void onSuccess(Object entity) {
        queryTask.activity.closeLoadingDialog();
        if (queryTask.activity.isFinishing() ||CartoonDetailsActivity.peekPresenter(queryTask.activity)==null)
            return;
        // 按章节在列表中的位置重新加载该章节
        CartoonDetailsActivity.getPresenter(queryTask.activity)
                .loadChapter(queryTask.bookId,queryTask.chapterId,AppHelper.getInstance().getChapterIndex(
                                  CartoonDetailsActivity.getChaptersAdapter(queryTask.activity)!= null ?
                                            CartoonDetailsActivity.getChaptersAdapter(queryTask.activity).getData() : null, queryTask.chapterId
                ));
    }

}
