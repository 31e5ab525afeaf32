/*
 * Stand-in for the ad SDK's network layer (com.bytedance.sdk.adnet): an HTTP request as handed to
 * an IHttpStack. Written from the project's callers (the app's OkHttpStack).
 */
package com.bytedance.sdk.adnet.core;

import java.util.Collections;
import java.util.Map;

/**
 * A request: method code (-1 deprecated GET or POST, 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD,
 * 5 OPTIONS, 6 TRACE, 7 PATCH), URL, timeout, headers and an optional body.
 *
 * @param <T> the type the response is parsed into
 */
public abstract class Request<T> {

    private final int method;
    private final String url;

    public Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeoutMs() {
        return 10000;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** The body bytes, or null for none. */
    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
