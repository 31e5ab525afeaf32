/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): what one ad request asks for. Written from
 * the project's callers.
 */
package com.kwad.sdk.api;

/**
 * A position id and an ad count.
 */
public class KsScene {

    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {

        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
