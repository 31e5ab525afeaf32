/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the SDK's start settings. Written from the
 * project's callers.
 */
package com.kwad.sdk.api;

/**
 * Built by the app and passed to KsAdSDK.init; the stand-in reads none of the settings, as it
 * makes no requests.
 */
public class SdkConfig {

    private SdkConfig() {
    }

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
