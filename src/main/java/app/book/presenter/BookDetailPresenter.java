/*
 * Drives a CartoonDetailView for one novel through three network calls: loading a chapter, loading
 * the details, and adding the novel to a collection. Each method first checks for an attached view
 * and isReady(), then sets the inherited ready flag. It shows a loading state tagged "2", "1" or
 * "3" and builds parameters from buildParams plus novel_id. It then subscribes to requestSimple on
 * the io scheduler and observes results on the main thread. All three methods set and clear the
 * same ready flag, and each of their onNext, onCompleted and onError callbacks lowers it again.
 */
package app.book.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.book.entity.BookChapterData;
import com.io.faceapp.cartoon.entity.CartoonDetailsData;
import com.io.faceapp.cartoon.entity.CartoonResult;

import app.book.view.CartoonDetailView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BookDetailPresenter extends AdPresenter {

    public BookDetailPresenter(){}

    /**
     * This is the same chapter request as BookChapterPresenter.loadChapter, but without the type
     * parameter. position is never sent to the server; it is only handed back, together with
     * chapterId, to showBookChapter on success.
     */
    public void loadChapter(final String novelId, final String chapterId, final int position){
        if (null == errorListener){
            return;
        }
        if (isReady()){
            return;
        }
        // ready is set before the parameters are built. Each of the three subscriber callbacks
        // below clears it, so it drops whichever way the stream ends.
        ready = true;
        ((CartoonDetailView)errorListener).showLoading("2");
        Map<String,String> parmas = buildParams(ApiPaths.getInstance().nextChapterUrl());
        parmas.put("novel_id",novelId);
        parmas.put("chapter_id",chapterId);
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().nextChapterUrl(),
                        new TypeToken<ResultInfo<BookChapterData>>() {}.getType(), parmas,
                        needEncrypted, requestInUIThread, fromUIThread).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<BookChapterData>>() {
                    @Override
                    public void onCompleted() {
                        ready = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ready = false;
                        if (null != errorListener){
                            ((CartoonDetailView)errorListener).showErrorView(-1,"请求失败,请检查网络状态",novelId,chapterId);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<BookChapterData> objectResultInfo) {
                        ready = false;
                        if (null != errorListener){
                            if (objectResultInfo != null){
                                // Error -2 comes only from code 1 with data whose content is
                                // empty. Code 1 with null data reaches showErrorView with code 1
                                // and the server message, the same path as any other code.
                                if (1 == objectResultInfo.getCode()){
                                    if (objectResultInfo.getData() != null){
                                        if (!TextUtils.isEmpty(objectResultInfo.getData().getContent())){
                                            ((CartoonDetailView)errorListener).showBookChapter(objectResultInfo.getData(),chapterId,position);
                                        }else {
                                            ((CartoonDetailView)errorListener).showErrorView(-2,"再无章节信息",novelId,chapterId);
                                        }
                                    }else {
                                        ((CartoonDetailView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage(), novelId, chapterId);
                                    }
                                }else {
                                    ((CartoonDetailView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage(), novelId, chapterId);
                                }
                            }else {
                                ((CartoonDetailView)errorListener).showErrorView(-1, "请求失败,请检查网络状态",novelId,chapterId);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Loads the novel's details. Unlike the chapter call, its error reports carry only a code and
     * a message, not the novel and chapter ids.
     */
    public void loadDetails(String novelId){
        if (null == errorListener){
            return;
        }
        if (isReady()){
            return;
        }
        ready = true;
        ((CartoonDetailView)errorListener).showLoading("1");
        Map<String,String> parmas = buildParams(ApiPaths.getInstance().novelDetailUrl());
        parmas.put("novel_id",novelId);
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().novelDetailUrl(),
                        new TypeToken<ResultInfo<CartoonDetailsData>>() {}.getType(), parmas,
                        needEncrypted, requestInUIThread, fromUIThread).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> objectResultInfo) {
                        ready = false;
                        if (null != errorListener){
                            if (objectResultInfo != null){
                                // Success needs code 1 and non-null data. Any other code, or code
                                // 1 with null data, shows the server code and message. A null
                                // result shows -1 with the network-failure message.
                                if (1 == objectResultInfo.getCode()){
                                    if (objectResultInfo.getData() != null){
                                        ((CartoonDetailView)errorListener).showBookDetails(objectResultInfo.getData());
                                    }else {
                                        ((CartoonDetailView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage());
                                    }
                                }else {
                                    ((CartoonDetailView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage());
                                }
                            }else {
                                ((CartoonDetailView)errorListener).showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        ready = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An exception in the stream is shown as -1 with the network-failure
                        // message, matching the null-result case.
                        ready = false;
                        if (null != errorListener){
                            ((CartoonDetailView)errorListener).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }
                })
        );
    }

    /**
     * Posts novel_id to collectUrl and reports success through collectBookSuccess. The
     * CartoonResult payload is only checked for null and is never passed on.
     */
    public void collectBook(String novelId){
        if (null == errorListener){
            return;
        }
        if (isReady()){
            return;
        }
        ready = true;
        ((CartoonDetailView)errorListener).showLoading("3");
        Map<String,String> parmas = buildParams(ApiPaths.getInstance().collectUrl());
        parmas.put("novel_id",novelId);
        addSubscription(UrlApiRequest.newInstance().requestSimple(ApiPaths.getInstance().collectUrl(),
                        new TypeToken<ResultInfo<CartoonResult>>() {}.getType(), parmas,
                        needEncrypted, requestInUIThread, fromUIThread).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonResult> objectResultInfo) {
                        ready = false;
                        if (null != errorListener){
                            if (objectResultInfo != null){
                                // Both conditions sit in one test here. Code 1 with null data
                                // therefore goes to showErrorView with code 1, the same as a non-1
                                // code.
                                if (1 == objectResultInfo.getCode() && objectResultInfo.getData() != null){
                                    ((CartoonDetailView)errorListener).collectBookSuccess();
                                }else {
                                    ((CartoonDetailView)errorListener).showErrorView(objectResultInfo.getCode(), objectResultInfo.getMessage());
                                }
                            }else {
                                ((CartoonDetailView)errorListener).showErrorView(-1,"请求失败,请检查网络状态");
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
                        if (null != errorListener){
                            ((CartoonDetailView)errorListener).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }
                })
        );
    }
}
