/*
 * Reports a loaded KsFeedAd list, or an error code with message.
 */
package app.ads.callback;

import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/**
 * feed广告的接口
 */
public interface FeedAdListener {

    void onFeedAdsLoaded(List<KsFeedAd> ads);

    void onError(int code, String msg);

}
