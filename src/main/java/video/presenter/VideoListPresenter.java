/*
 * Loads a page of videos from the video list endpoint and hands them to the attached
 * VideoListView, optionally inserting express ads at configured positions. The inherited ready
 * flag is an in-flight guard: loadVideos returns at once while it is set, and each outcome path
 * clears it. errorListener is the view, cast to VideoListView; when it is null the response is
 * dropped.
 */
package video.presenter;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.video.entity.VideoData;
import com.io.faceapp.video.entity.VideoMedia;

import app.ads.callback.BaseAdListener;
import ads.TtAdManager;
import app.ui.base.AdPresenter;
import app.net.ApiPaths;
import app.net.UrlApiRequest;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;
import video.view.VideoListView;

import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class VideoListPresenter extends AdPresenter {

  public VideoListPresenter() {
  }


  /**
   * 加载视频列表
   *
   * @param type 视频类型
   * @param page 页码
   */
  public void loadVideos(String type, int page) {
    // Covers the whole load, including a pending ad request, so a second call in that time is
    // ignored.
    if (ready) {
      return;
    }
    ready = true;
    if (errorListener != null) {
      ((VideoListView) errorListener).showLoading();
    }
    Map<String, String> params = getParams();
    params.put("page", AppHelper.getInstance().intToString(page));
    params.put("type", type);
    Type listType = new TypeToken<ResultInfo<VideoData>>() {
    }.getType();
    this.addSubscription(UrlApiRequest.newInstance()
        .requestWithUrl(ApiPaths.getInstance().videoListUrl(), listType, params, getUserHeaders(),
            needEncrypted, requestInUIThread, fromUIThread)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ResultInfo<VideoData>>() {
          @Override
          public void onNext(ResultInfo<VideoData> result) {
            // The view is gone, so the flag is cleared and the result dropped.
            if (errorListener == null) {
              ready = false;
              return;
            }
            if (result != null) {
              // Code 1 is success; an empty or missing list is reported as -2, "no more".
              if (1 == result.getCode()) {
                if (result.getData() != null && result.getData().getList() != null
                    && result.getData().getList().size() > 0) {
                  handleVideoData(result.getData(), "0");
                } else {

                  ready = false;
                  ((VideoListView) errorListener)
                      .showErrorView(-2, "没有更多了");
                }
              } else {
                // Code 3007 is mapped to -2 like end of data; other codes pass through, with "no
                // data" used when the message is empty.
                if (3007 == result.getCode()) {
                  ready = false;
                  ((VideoListView) errorListener).showErrorView(
                      -2,
                      firstNonEmpty(result.getMessage(), "没有数据"));
                } else {
                  ready = false;
                  ((VideoListView) errorListener).showErrorView(result.getCode(),
                      firstNonEmpty(result.getMessage(), "没有数据"));
                }
              }
            } else {
              // A null result is reported as -1, a malformed server response.
              ready = false;
              ((VideoListView) errorListener).showErrorView(-1,
                  "服务器返回数据格式不正确");
            }
          }

          @Override
          public void onCompleted() {
            // request() always delivers one onNext (a failure as a null result), and each onNext
            // path clears ready itself, also after an ad load it started.
          }

          @Override
          public void onError(Throwable e) {
            // Transport failures are reported as -1 with a network message.
            ready = false;
            if (errorListener != null) {
              ((VideoListView) errorListener).showErrorView(-1, "请求失败,请检查网络状态");
            }
          }
        }));
  }


  /**
   * 処理视频数据
   */
  public final void handleVideoData(final VideoData data, String type) {
    // Type "1" skips ad insertion; loadVideos always passes "0".
    if ("1".equals(type)) {
      ready = false;
      ((VideoListView) errorListener).showVideos(data.getList());
      return;
    }
    if (isValidConfig(data.getAd_item_config())) {
      final AdConfig itemConfig = data.getAd_item_config();
      // show_index is a comma-separated list of insert positions, such as "3,8".
      String[] indexs = data.getAd_item_config().getShow_index().split(",");
      // Ad type "8" shows the list without inserting ads.
      if ("8".equals(itemConfig.getAd_type())) {
        // 返回视频列表
        ready = false;
        ((VideoListView) errorListener).showVideos(data.getList());
        return;
      } else {
        // Requests one ad per configured position, at the screen width in dp minus 32.
        TtAdManager.getInstance().loadExpressAd("12", itemConfig.getAd_type(), itemConfig.getAd_code(), indexs.length,
            ScreenUtils.getInstance().getScreenWidthDp() - 32, new BaseAdListener() {
              @Override
              public void onAdError(int code, String message) {
                // An ad failure still shows the plain list.
                ready = false;
                if (errorListener != null) {
                  ((VideoListView) errorListener).showVideos(data.getList());
                }
              }

              @Override
              public void onNativeAdsLoaded(final List<TTNativeExpressAd> ads) {
                ready = false;
                if (errorListener != null) {
                  List<VideoMedia> videos = data.getList();
                  String[] indexs = data.getAd_item_config().getShow_index().split(",");
                  // 加载广告成功
                  int maxLength = ads.size();
                  // Bounded by both ads and positions; positions count earlier inserts. E.g. "3,8"
                  // with 10 videos puts ads at 3 and then 8 in the 11-item list. With "3,20", the
                  // second ad is appended and the loop stops, dropping any remaining ads.
                  for (int i = 0; i < maxLength && indexs.length > i; i++) {
                    // 广告数据加入Video列表
                    int pos = AppHelper.getInstance().parseIntSafe(indexs[i]);
                    TTNativeExpressAd ad = ads.get(i);
                    ad.render();

                    // The placeholder item has category "5" and carries the ad; detail ad codes
                    // are set only when the detail config is valid.
                    VideoMedia videoAd = new VideoMedia();
                    videoAd.setItemCategory("5");
                    videoAd.setItem_ad_code(itemConfig.getAd_code());
                    videoAd.setItem_ad_source(itemConfig.getAd_source());
                    videoAd.setItem_ad_type("12");

                    if (isValidConfig(data.getAd_detail_config())) {
                      AdConfig detailConfig = data.getAd_detail_config();
                      videoAd.setDetail_ad_code(detailConfig.getAd_code());
                      videoAd.setDetail_ad_source(detailConfig.getAd_source());
                    }
                    videoAd.setExpressAd(ad);

                    if (videos != null && videos.size() > pos) {
                      videos.add(pos, videoAd);
                    } else {
                      videos.add(videoAd);
                      break;
                    }
                  }
                  ((VideoListView) errorListener).showVideos(videos);
                }
              }
            });
      }
    } else {
      ready = false;
      ((VideoListView) errorListener).showVideos(data.getList());
    }
  }
}
