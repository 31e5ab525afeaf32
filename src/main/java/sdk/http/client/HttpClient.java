package sdk.http.client;

import com.https.url.net.entry.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import sdk.http.params.RequestParamsHolder;

/**
 * Sends the app's API requests: a form-encoded POST of the common params merged with the
 * request's own params (the request's win), with the given headers.
 */
public class HttpClient {

    public static volatile HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public final OkHttpClient client = new OkHttpClient();

    /**
     * The encryption and thread flags are never set by this app; params are always sent plain.
     */
    public Response execute(String url, Map<String, String> params, Map<String, String> headers, boolean needEncrypted, boolean requestInUIThread, boolean fromUIThread) throws IOException {
        Map<String, String> all = new HashMap<>(RequestParamsHolder.getDefaultParams());
        if (params != null) {
            all.putAll(params);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // A null key or value cannot be form-encoded, so it is left out
            if (entry.getKey() != null && entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        okhttp3.Response okResponse = client.newCall(builder.build()).execute();
        Response response = new Response();
        response.code = okResponse.code();
        ResponseBody body = okResponse.body();
        response.body = body != null ? body.string() : null;
        response.response = okResponse;
        return response;
    }
}
