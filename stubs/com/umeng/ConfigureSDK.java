/*
 * Stand-in for com.umeng.ConfigureSDK, a third-party SDK driven by a remote JSON config (not part
 * of the Umeng analytics API). Written from the project's callers.
 */
package com.umeng;

import android.app.Application;

/**
 * Takes its start time and config host URL and fetches nothing, so it never becomes available
 * and run() is never due; prepare() and run() do nothing.
 */
public class ConfigureSDK {

    private static final ConfigureSDK INSTANCE = new ConfigureSDK();

    private ConfigureSDK() {
    }

    public static ConfigureSDK getInstance() {
        return INSTANCE;
    }

    public ConfigureSDK initSdk(Application application) {
        return this;
    }

    public ConfigureSDK setStartTime(long startTime) {
        return this;
    }

    public ConfigureSDK setHostUrl(String hostUrl) {
        return this;
    }

    public void prepare() {
    }

    /**
     * False: the remote config is never fetched.
     */
    public boolean isAvailable() {
        return false;
    }

    public void run() {
    }
}
