/*
 * Stand-in for the ad SDK's network layer (com.bytedance.sdk.adnet): the pluggable HTTP client
 * (the app gives its OkHttpStack). Written from the project's callers.
 */
package com.bytedance.sdk.adnet.face;

import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.err.VAdError;

import java.io.IOException;
import java.util.Map;

/**
 * Runs one request on the calling thread, adding the extra headers to the request's own.
 */
public interface IHttpStack {

    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, VAdError;
}
