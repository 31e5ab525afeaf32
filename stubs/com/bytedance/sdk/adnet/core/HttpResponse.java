/*
 * Stand-in for the ad SDK's network layer (com.bytedance.sdk.adnet): the raw answer of an
 * IHttpStack. Written from the project's callers (the app's OkHttpStack).
 */
package com.bytedance.sdk.adnet.core;

import java.io.InputStream;
import java.util.List;

/**
 * Status code, headers, content length (-1 when unknown) and the open body stream, which the
 * reader closes.
 */
public final class HttpResponse {

    public final int statusCode;
    public final List<Header> headers;
    public final int contentLength;
    public final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }
}
