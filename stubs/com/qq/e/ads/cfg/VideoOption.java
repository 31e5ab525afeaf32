/*
 * Stand-in for the GDT ad SDK (com.qq.e): how video ads play. Written from the project's callers.
 */
package com.qq.e.ads.cfg;

/**
 * Taken by NativeExpressAD; the stand-in ads have no video, so nothing reads it.
 */
public class VideoOption {

    private VideoOption() {
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;

        private AutoPlayPolicy() {
        }
    }

    public static final class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
