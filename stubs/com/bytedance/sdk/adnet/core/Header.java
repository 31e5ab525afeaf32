/*
 * Stand-in for the ad SDK's network layer (com.bytedance.sdk.adnet): one response header.
 * Written from the project's callers (the app's OkHttpStack).
 */
package com.bytedance.sdk.adnet.core;

/**
 * A header name and value.
 */
public final class Header {

    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
