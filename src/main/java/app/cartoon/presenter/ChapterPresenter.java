/*
 * Loads one chapter's images through the turn-page endpoint for the attached ChapterView. It uses
 * the same guard, loading, IO-then-main-thread and result-mapping steps as
 * CartoonDetailsPresenter.loadChapter. Unlike that method, it adds a fixed type parameter and
 * calls showBookChapter with only the chapter data.
 */
package app.cartoon.presenter;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.cartoon.entity.CartoonChapterImage;
import com.io.faceapp.cartoon.entity.ChapterData;

import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;
import app.view.cartoon.ChapterView;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ChapterPresenter extends AdPresenter {

    public void loadChapter(String bookId, String chapterId) {
        if (errorListener == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        // ready is raised here and cleared in onNext, onError and onCompleted alike.
        ready = true;
        ((ChapterView) errorListener).showLoading("2");
        Map<String, String> params = buildParams(ApiPaths.getInstance().turnPageUrl());
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        // type is fixed at "2" for every call from this presenter.
        params.put("type", "2");
        Type mType = new TypeToken<ResultInfo<ChapterData>>() {
        }.getType();
        addSubscription(UrlApiRequest.newInstance()
            .requestSimple(ApiPaths.getInstance().turnPageUrl(), mType, params, needEncrypted, requestInUIThread, fromUIThread)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ResultInfo<ChapterData>>() {
                @Override
                public void onNext(ResultInfo<ChapterData> data) {
                    ready = false;
                    // The view is checked again because this runs after the response returns, not
                    // when loadChapter was called.
                    if (errorListener != null) {
                        if (data != null) {
                            if (1 == data.getCode() && data.getData() != null) {
                                List<CartoonChapterImage> bookChapterList = data.getData().getList();
                                // Code 1 with non-null data still fails as code -2 when the image
                                // list is null or empty, so showBookChapter only receives lists
                                // with at least one image.
                                if (bookChapterList != null && bookChapterList.size() > 0) {
                                    ((ChapterView) errorListener).showBookChapter(data.getData());
                                } else {
                                    ((ChapterView) errorListener).showErrorView(-2, "再无章节信息", bookId, chapterId);
                                }
                            } else {
                                ((ChapterView) errorListener).showErrorView(data.getCode(), data.getMessage(), bookId, chapterId);
                            }
                        } else {
                            ((ChapterView) errorListener).showErrorView(-1, "请求失败,请检查网络状态", bookId, chapterId);
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    ready = false;
                }

                @Override
                public void onError(Throwable throwable) {
                    ready = false;
                    // Errors pass bookId and chapterId to the view, matching the failure branches
                    // of onNext.
                    if (errorListener != null) {
                        ((ChapterView) errorListener).showErrorView(-1, "请求失败,请检查网络状态", bookId, chapterId);
                    }
                }
            }));
    }

}
