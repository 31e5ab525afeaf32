/*
 * Loads an anchor's profile and a paged media list over the network and passes the outcome to the
 * attached view. Each method builds request parameters and subscribes to a typed request whose
 * results are delivered on the Android main thread. It then turns the response code into a view
 * call: code 1 with usable data shows content, and anything else shows an error view. The
 * inherited errorListener must implement AnchorView because every callback casts it, and a null
 * listener drops all output. The media loader also uses the inherited ready flag to keep only one
 * of its requests running at a time.
 */
package app.anchor.presenter;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.io.faceapp.user.entity.AnchorInfo;
import com.io.faceapp.video.entity.VideoMedia;

import app.anchor.view.AnchorView;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.ui.base.AdPresenter;
import app.util.helper.AppHelper;

import rx.Subscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class AnchorPresenter extends AdPresenter {

    /**
     * Unlike the media loader, this method has no in-flight guard, so repeated calls send parallel
     * requests and each one reports to the view on its own.
     */
    public void loadAnchorInfo(String userId) {
        if (errorListener != null) {
            ((AnchorView) errorListener)
                    .showLoadingView("");
        }

        Map<String, String> params = buildParams(ApiPaths.getInstance().anchorOneUrl());
        params.put("", userId);
        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(ApiPaths.getInstance().anchorOneUrl(), new TypeToken<ResultInfo<AnchorInfo>>() {
                }.getType(), params, getUserHeaders(), needEncrypted, requestInUIThread, fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AnchorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport or parsing failures reach the view as code -1 with the exception's
                    // message.
                    @Override
                    public void onError(Throwable e) {
                        if (errorListener != null) {
                            ((AnchorView) errorListener)
                                    .showErrorView("", -1, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AnchorInfo> resultInfo) {
                        if (errorListener != null) {
                            // A null response is reported as code -1 with an empty message.
                            if (resultInfo != null) {
                                // Code 1 counts as success only when data is present; code 1 with
                                // null data gets the same error view as any other code, carrying
                                // the server's code and message.
                                switch (resultInfo.getCode()) {
                                    case 1:
                                        if (resultInfo.getData() != null) {
                                            ((AnchorView) errorListener)
                                                    .showUserInfo(resultInfo.getData());
                                        } else {
                                            ((AnchorView) errorListener)
                                                    .showErrorView("", resultInfo.getCode(), resultInfo.getMessage());
                                        }
                                        break;
                                    default:
                                        ((AnchorView) errorListener)
                                                .showErrorView("", resultInfo.getCode(), resultInfo.getMessage());
                                        break;
                                }
                            } else {
                                ((AnchorView) errorListener)
                                        .showErrorView("", -1, "");
                            }
                        }
                    }
                })
        );
    }

    /**
     * A listType of "2" loads the video list; any other value, including null, loads the album
     * list. The page number is sent as a string parameter.
     */
    public void loadUserMedias(String listType, String userId, int page) {
        // The ready flag is set here and cleared in onCompleted, onError and onNext, so a call
        // made while isReady() reports true is dropped without showing a loading view.
        if (isReady()) return;
        ready = true;
        if (errorListener != null) {
            ((AnchorView) errorListener)
                    .showLoadingView("");
        }
        Map<String, String> params = buildParams("");
        String url = ApiPaths.getInstance().anchorAlbumListUrl();
        if ("2".equals(listType)){
            url = ApiPaths.getInstance().anchorVideoListUrl();
        }
        params.put("", userId);
        params.put("", AppHelper.getInstance().intToString(page));

        addSubscription(UrlApiRequest.newInstance()
                .requestWithUrl(url, new TypeToken<ResultInfo<ResultList<VideoMedia>>>() {
                }.getType(), params, getUserHeaders(), needEncrypted, requestInUIThread, fromUIThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<VideoMedia>>>() {
                    @Override
                    public void onCompleted() {
                        ready = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before the listener check, so it is reset even when
                        // no view is attached.
                        ready = false;
                        // Failures here report -1 with an empty message, unlike loadAnchorInfo,
                        // which passes on the exception text.
                        if (errorListener != null) {
                            ((AnchorView) errorListener)
                                    .showErrorView("", -1, "");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<VideoMedia>> resultInfo) {
                        ready = false;
                        if (errorListener != null) {
                            if (resultInfo != null) {
                                switch (resultInfo.getCode()) {
                                    case 1:
                                        // An empty page is not shown as content: null data, a null
                                        // list or a list of size 0 is reported as code -2, so a
                                        // code-1 response with an empty list yields
                                        // showErrorView("", -2, "").
                                        if (resultInfo.getData() != null
                                                && resultInfo.getData().getList() != null
                                                && resultInfo.getData().getList().size() > 0) {
                                            ((AnchorView) errorListener)
                                                    .showUserMedias(resultInfo.getData().getList());
                                        } else {
                                            ((AnchorView) errorListener)
                                                    .showErrorView("", -2, "");
                                        }
                                        break;
                                    // Server code 3007 is mapped to the same -2 view code as an
                                    // empty list, but it still passes the server message through
                                    // firstNonEmpty.
                                    case 3007:
                                        ((AnchorView) errorListener)
                                                .showErrorView("", -2, firstNonEmpty(resultInfo.getMessage(), ""));
                                        break;
                                    default:
                                        ((AnchorView) errorListener)
                                                .showErrorView("", resultInfo.getCode(), firstNonEmpty(resultInfo.getMessage(), ""));
                                        break;
                                }
                            } else {
                                ((AnchorView) errorListener)
                                        .showErrorView("", -1, "");
                            }
                        }
                    }
                })
        );
    }


}
