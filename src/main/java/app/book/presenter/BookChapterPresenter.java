/*
 * Fetches one novel chapter for a BookChapterView. loadChapter sends the novel and chapter ids to
 * the next-chapter endpoint on the Schedulers.io() scheduler and gets the parsed ResultInfo back
 * on the main thread. It then calls either showBookChapter or showErrorView. The inherited ready
 * flag is set before the request and cleared in every subscriber callback.
 */
package app.book.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.book.entity.BookChapterData;

import app.book.view.BookChapterView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BookChapterPresenter extends AdPresenter {
    public BookChapterPresenter(){}

    /**
     * The method returns at once when no view is attached or isReady() is true. novelId and
     * chapterId are final because the callbacks pass them back to showErrorView.
     */
    public void loadChapter(final String novelId, final String chapterId){
        if (null == errorListener){
            return;
        }
        if (isReady()){
            return;
        }
        ready = true;
        ((BookChapterView)errorListener).showLoading("2");
        // Parameters start from buildParams for the same URL requested below. The type value "2"
        // is extra here; BookDetailPresenter.loadChapter sends the same request without it.
        Map<String,String> parmas = buildParams(ApiPaths.getInstance().nextChapterUrl());
        parmas.put("novel_id",novelId);
        parmas.put("chapter_id",chapterId);
        parmas.put("type","2");
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().nextChapterUrl(),
                        new TypeToken<ResultInfo<BookChapterData>>() {}.getType(), parmas,
                        needEncrypted, requestInUIThread, fromUIThread).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<BookChapterData>>() {
                    @Override
                    public void onNext(ResultInfo<BookChapterData> objectResultInfo) {
                        ready = false;
                        if (null != errorListener){
                            if (objectResultInfo != null){
                                // Only code 1 with non-null data and non-empty content shows the
                                // chapter. Empty content gives -2 with a no-more-chapters message.
                                // Any other code, or null data, passes on the server code and
                                // message. A null result gives -1 with a network-failure message.
                                if (1 == objectResultInfo.getCode()){
                                    if (objectResultInfo.getData() != null){
                                        if (!TextUtils.isEmpty(objectResultInfo.getData().getContent())){
                                            ((BookChapterView)errorListener).showBookChapter(objectResultInfo.getData());
                                        }else {
                                            ((BookChapterView)errorListener).showErrorView(-2,"再无章节信息",novelId,chapterId);
                                        }
                                    }else {
                                        ((BookChapterView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage(), novelId, chapterId);
                                    }
                                }else {
                                    ((BookChapterView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage(), novelId, chapterId);
                                }
                            }else {
                                ((BookChapterView)errorListener).showErrorView(-1, "请求失败,请检查网络状态",novelId,chapterId);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        ready = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A thrown error is reported the same way as a null result: -1 with the
                        // network-failure message.
                        ready = false;
                        if (null != errorListener){
                            ((BookChapterView)errorListener).showErrorView(-1,"请求失败,请检查网络状态",novelId,chapterId);
                        }
                    }
                })
        );
    }
}
