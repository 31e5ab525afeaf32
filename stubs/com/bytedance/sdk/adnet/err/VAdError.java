/*
 * Stand-in for the ad SDK's network layer (com.bytedance.sdk.adnet): the error a request can end
 * with. Written from the project's callers (the app's OkHttpStack).
 */
package com.bytedance.sdk.adnet.err;

/**
 * A failed ad network request.
 */
public class VAdError extends Exception {
}
