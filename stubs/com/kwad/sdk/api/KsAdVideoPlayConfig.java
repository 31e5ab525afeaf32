/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): how a feed ad's video plays. Written from
 * the project's callers.
 */
package com.kwad.sdk.api;

/**
 * Taken by KsFeedAd; the stand-in ads have no video, so nothing reads it.
 */
public class KsAdVideoPlayConfig {

    private KsAdVideoPlayConfig() {
    }

    public static class Builder {

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
