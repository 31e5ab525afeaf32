/*
 * Concrete ApiRequest whose target URL is set per call. requestWithUrl stores the URL in the
 * instance and delegates to request, and getUrl returns it when the Observable actually runs.
 */
package app.net;

import com.https.url.result.ResultInfo;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class UrlApiRequest<T> extends ApiRequest<T> {

    public static UrlApiRequest newInstance() {
        return new UrlApiRequest();
    }

    public String url;

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The URL is read only at subscription time. If one instance is reused for two calls before
     * either is subscribed, both send to the last URL stored.
     */
    public Observable<ResultInfo<T>> requestWithUrl(String url, Type vo, Map<String, String> params, Map<String, String> defaultHeaders, boolean needEncrypted, boolean requestInUIThread, boolean fromUIThread) {
        this.url = url;
        return super.request(vo, params, defaultHeaders, needEncrypted, requestInUIThread, fromUIThread);
    }

    public Observable<T> requestSimple(String url, Type vo, Map parmas, boolean needEncrypted, boolean requestInUIThread, boolean fromUIThread) {
        // Passes no headers and casts the Observable to element type T, leaving its items as
        // ResultInfo.
        return (Observable<T>) requestWithUrl(url, vo, parmas, null, needEncrypted, requestInUIThread, fromUIThread);
    }
}
