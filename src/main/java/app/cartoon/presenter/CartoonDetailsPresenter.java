/*
 * Fetches cartoon book details, a chapter's images and a follow action from the server, and
 * reports each result to the CartoonDetailsView held in errorListener. All three public methods
 * follow the same steps. Each returns early when no view is attached or isReady() reports true,
 * then raises ready and shows a loading state tagged "1", "2" or "3". It then builds params for
 * its endpoint and registers an Rx subscription through addSubscription. The request runs on the
 * IO scheduler and its callbacks on the Android main thread, where each callback lowers ready and
 * maps the outcome to a success method or to showErrorView.
 */
package app.cartoon.presenter;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.cartoon.entity.CartoonChapterImage;
import com.io.faceapp.cartoon.entity.CartoonDetailsData;
import com.io.faceapp.cartoon.entity.CartoonResult;
import com.io.faceapp.cartoon.entity.ChapterData;

import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;
import app.view.cartoon.CartoonDetailsView;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能描述：漫画详情目录
 */
public class CartoonDetailsPresenter extends AdPresenter {

    /**
     * Requests details for bookId. A reply with code 1 and non-null data goes to showBookDetails;
     * anything else goes to showErrorView.
     */
    public void loadBookDetails(String bookId) {
        if (errorListener == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        // ready is raised before the request and lowered in onNext, onError and onCompleted, so it
        // stays true for as long as the call is in flight.
        ready = true;
        ((CartoonDetailsView) errorListener).showLoading("1");
        // buildParams receives the same URL that the request targets, and book_id is then added to
        // whatever map it returns.
        Map<String, String> params = buildParams(ApiPaths.getInstance().cartoonDetailUrl());
        params.put("book_id", bookId);
        // The anonymous TypeToken subclass keeps the generic argument, so the response is
        // deserialised as ResultInfo<CartoonDetailsData> rather than a raw type.
        Type mType = new TypeToken<ResultInfo<CartoonDetailsData>>() {
        }.getType();
        // Network work runs on Schedulers.io(), and observeOn moves every callback to the main
        // thread, so the view methods run on the UI thread.
        addSubscription(UrlApiRequest.newInstance()
            .requestSimple(ApiPaths.getInstance().cartoonDetailUrl(), mType, params, needEncrypted, requestInUIThread, fromUIThread)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {
                @Override
                public void onNext(ResultInfo<CartoonDetailsData> data) {
                    ready = false;
                    // errorListener is checked again because this runs when the response arrives,
                    // after the null check at the top of the method.
                    if (errorListener != null) {
                        if (data != null) {
                            // Success needs both code 1 and a data object. Code 1 with null data
                            // falls into the else branch and shows the server's code and message.
                            if (1 == data.getCode() && data.getData() != null) {
                                ((CartoonDetailsView) errorListener).showBookDetails(data.getData());
                            } else {
                                ((CartoonDetailsView) errorListener).showErrorView(data.getCode(), data.getMessage());
                            }
                        } else {
                            ((CartoonDetailsView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    ready = false;
                }

                @Override
                public void onError(Throwable throwable) {
                    // Every exception from the request chain is reported as code -1, with the same
                    // message used for a null reply.
                    ready = false;
                    if (errorListener != null) {
                        ((CartoonDetailsView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                    }
                }
            }));
    }

    /**
     * chapterIndex, the chapter's position in the list, is passed through unchanged to
     * showBookChapter.
     */
    public void loadChapter(String bookId, String chapterId, final int chapterIndex) {
        if (errorListener == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        ready = true;
        ((CartoonDetailsView) errorListener).showLoading("2");
        Map<String, String> params = buildParams(ApiPaths.getInstance().cartoonChapterUrl());
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        Type mType = new TypeToken<ResultInfo<ChapterData>>() {
        }.getType();
        addSubscription(UrlApiRequest.newInstance()
            .requestSimple(ApiPaths.getInstance().cartoonChapterUrl(), mType, params, needEncrypted, requestInUIThread, fromUIThread)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ResultInfo<ChapterData>>() {
                @Override
                public void onCompleted() {
                    ready = false;
                }

                @Override
                public void onError(Throwable throwable) {
                    // Chapter errors use the showErrorView overload that also carries bookId and
                    // chapterId.
                    ready = false;
                    if (errorListener != null) {
                        ((CartoonDetailsView) errorListener).showErrorView(-1, "请求失败,请检查网络状态", bookId, chapterId);
                    }
                }

                @Override
                public void onNext(ResultInfo<ChapterData> data) {
                    ready = false;
                    if (errorListener != null) {
                        if (data != null) {
                            if (1 == data.getCode() && data.getData() != null) {
                                List<CartoonChapterImage> bookChapterList = data.getData().getList();
                                // A successful reply with a null or empty image list is treated as
                                // the end of available chapters and reported as code -2.
                                if (bookChapterList != null && bookChapterList.size() > 0) {
                                    ((CartoonDetailsView) errorListener).showBookChapter(data.getData(), chapterId, chapterIndex);
                                } else {
                                    ((CartoonDetailsView) errorListener).showErrorView(-2, "再无章节信息", bookId, chapterId);
                                }
                            } else {
                                ((CartoonDetailsView) errorListener).showErrorView(data.getCode(), data.getMessage(), bookId, chapterId);
                            }
                        } else {
                            ((CartoonDetailsView) errorListener).showErrorView(-1, "请求失败,请检查网络状态", bookId, chapterId);
                        }
                    }
                }
            }));
    }

    /**
     * Follows the book. On code 1 with non-null data the view gets collectBookSuccess, which
     * receives no payload.
     */
    public void collectBook(String bookId) {
        if (errorListener == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        ready = true;
        ((CartoonDetailsView) errorListener).showLoading("3");
        Map<String, String> params = buildParams(ApiPaths.getInstance().cartoonFollowUrl());
        params.put("book_id", bookId);
        Type mType = new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType();
        addSubscription(UrlApiRequest.newInstance()
            .requestSimple(ApiPaths.getInstance().cartoonFollowUrl(), mType, params, needEncrypted, requestInUIThread, fromUIThread)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                @Override
                public void onNext(ResultInfo<CartoonResult> data) {
                    ready = false;
                    if (errorListener != null) {
                        if (data != null) {
                            if (1 == data.getCode() && data.getData() != null) {
                                ((CartoonDetailsView) errorListener).collectBookSuccess();
                            } else {
                                ((CartoonDetailsView) errorListener).showErrorView(data.getCode(), data.getMessage());
                            }
                        } else {
                            ((CartoonDetailsView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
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
                    if (errorListener != null) {
                        ((CartoonDetailsView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                    }
                }
            }));
    }
}
