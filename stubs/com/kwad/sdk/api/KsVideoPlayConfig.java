/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): how a reward / full-screen video is shown.
 * Written from the project's callers.
 */
package com.kwad.sdk.api;

/**
 * The app passes null; the stand-in reads nothing from it.
 */
public class KsVideoPlayConfig {

    private KsVideoPlayConfig() {
    }
}
