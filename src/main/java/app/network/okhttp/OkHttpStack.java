/*
 * Adapts OkHttp to the IHttpStack interface. performRequest copies a request's URL, non-empty
 * headers and method onto a new OkHttp request and runs it synchronously on a client derived from
 * the shared one, with all timeouts set from the request. applyMethod turns the numeric method
 * code into an OkHttp verb and pulls the body through createRequestBody. toNetworkResponse
 * converts the OkHttp response into an HttpResponse.
 */
package app.network.okhttp;

import android.text.TextUtils;

import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.err.VAdError;

import com.bytedance.sdk.adnet.core.Header;
import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.adnet.face.IHttpStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpStack implements IHttpStack {

    /**
     * Shared base client; each call derives its own copy through newBuilder, so per-request
     * timeouts stay out of this instance.
     */
    public final OkHttpClient client;

    /**
     * Returns null when the request has no body or when getBody throws, in which case the
     * exception is only printed.
     */
    public static RequestBody createRequestBody(Request r) {
        byte[] body = null;
        try {
            body = r.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            return null;
        }

        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }

    /**
     * OkHttp's post, put and patch refuse a null body, hence the zero-length fallback with a null
     * media type.
     */
    private static RequestBody createNonNullRequestBody(Request r) {
        RequestBody body = createRequestBody(r);
        return body != null ? body : RequestBody.create((MediaType) null, new byte[0]);
    }

    /**
     * Codes -1 and 0 both become GET, and any code outside -1..7 throws IllegalStateException
     * before a network call is made.
     */
    public static void applyMethod(okhttp3.Request.Builder builder, Request<?> request) throws IOException {

        switch (request.getMethod()) {
            case -1: // deprecated GET or POST
            case 0: // GET
                builder.get();
                break;
            case 3: // DELETE
                builder.delete();
                break;
            case 1: // POST
                // A null body from createRequestBody is sent as an empty body for post, put and patch.
                builder.post(createNonNullRequestBody(request));
                break;
            case 2: // PUT
                builder.put(createNonNullRequestBody(request));
                break;
            case 4: // HEAD
                builder.head();
                break;
            case 5: // OPTIONS
                builder.method("OPTIONS", null);
                break;
            case 6: // TRACE
                builder.method("TRACE", null);
                break;
            case 7: // PATCH
                builder.patch(createNonNullRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    @Override
    public HttpResponse performRequest(Request<?> r, Map<String, String> extra) throws IOException, VAdError {
        // One value drives all three timeouts, e.g. 10000 gives 10 s each for connecting, reading
        // and writing.
        int timeout = r.getTimeoutMs();

        final OkHttpClient callClient = client.newBuilder()
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder okRequestBuilder = new okhttp3.Request.Builder();
        okRequestBuilder
                .url(r.getUrl());

        // Request headers go in first, then extra; addHeader keeps duplicates, so a name in both
        // maps is sent twice.
        if(r.getHeaders() != null) {
            for (Map.Entry<String, String> entry : r.getHeaders().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    okRequestBuilder.addHeader(key, value);
                }
            }
        }

        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    okRequestBuilder.addHeader(key, value);
            }
        }

        applyMethod(okRequestBuilder, r);

        // execute() blocks the calling thread until the response arrives.
        return toNetworkResponse(callClient.newCall(okRequestBuilder.build()).execute());
    }

    /**
     * A status of -1 raises IOException; otherwise every header with a non-null name is copied in
     * order, duplicates included.
     */
    public final HttpResponse toNetworkResponse(Response response) throws IOException {

        int statusCode = response.code();
        if (statusCode == -1) {
            throw new IOException("response code error from okhttp.");
        }
        // OkHttp reports -1 for an unknown length, and that -1 is passed on unchanged.
        int contentLength = Long.valueOf(response.body().contentLength()).intValue();

        final Headers headers = response.headers();
        List<Header> resHeaders = new ArrayList<>();
        if (headers != null) {
            for (int i = 0, s = headers.size(); i < s; i++) {
                String name = headers.name(i);
                String value = headers.value(i);
                if (name != null) {
                    resHeaders.add(new Header(name, value));
                }
            }
        }
        // The body stream is handed over unread, so reading and closing it fall to the
        // HttpResponse consumer.
        return new HttpResponse(statusCode, resHeaders, contentLength, response.body().byteStream());
    }
}
