package ads;

import android.content.Context;
import android.text.TextUtils;

import app.net.ApiConfig;
import app.net.UrlApiRequest;
import app.user.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts ad events (load, show, load and render failures) to the stats url through the app's own
 * request path. The params carry the AdEventLog field names; the device, package, version, site and
 * soft ids come from the common request params. The answer is ignored.
 */
public class AdReporter {
    public static volatile AdReporter instance;

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    public void reportLoadSuccess(String adSource, String position, String adType, String adCode) {
        report(adSource, position, adType, adCode, "1", "load", null);
    }

    public void reportShown(String adSource, String position, String adType, String adCode) {
        report(adSource, position, adType, adCode, "1", "show", null);
    }

    public void reportLoadFailure(String adSource, String position, String adType, String adCode, String errorCode, String message) {
        report(adSource, position, adType, adCode, "0", "load", errorCode);
    }

    public void reportRenderFailed(String adSource, String position, String adType, String adCode, String errorCode, String message) {
        report(adSource, position, adType, adCode, "0", "render", errorCode);
    }

    /**
     * A reward video that failed to load; the caller knows no source, so none is sent.
     */
    public void reportRewardLoadError(Context context, String adCode, int errorCode, String message, String position) {
        report(null, position, "4", adCode, "0", "load", String.valueOf(errorCode));
    }

    public void report(String adSource, String position, String adType, String adCode, String adStatus, String event, String errorCode) {
        Map<String, String> params = new HashMap<>();
        put(params, "ad_source", adSource);
        put(params, "ad_position", position);
        put(params, "ad_type", adType);
        put(params, "ad_code", adCode);
        put(params, "ad_status", adStatus);
        put(params, "event", event);
        put(params, "error_code", errorCode);
        put(params, "userid", UserManager.getInstance().getUserId());
        UrlApiRequest.newInstance().requestWithUrl(ApiConfig.getInstance().getStatsUrl(), null, params, null, false, false, false).subscribe();
    }

    public final void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
