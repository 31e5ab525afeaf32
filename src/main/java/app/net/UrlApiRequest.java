package app.net;

import com.https.url.result.ResultInfo;

import i.d_2;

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

    public d_2<ResultInfo<T>> requestWithUrl(String url, Type vo, Map<String, String> params, Map<String, String> defaultHeaders, boolean needEncrypted, boolean requestInUIThread, boolean fromUIThread) {
        this.url = url;
        return super.request(vo, params, defaultHeaders, needEncrypted, requestInUIThread, fromUIThread);
    }

    public d_2<T> requestSimple(String url, Type vo, Map parmas, boolean isEncodeRequest, boolean isInUIThread, boolean useServicePool) {
        return (d_2<T>) requestWithUrl(url, vo, parmas, null, isEncodeRequest, isInUIThread, useServicePool);
    }
}
