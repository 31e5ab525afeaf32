/*
 * Stand-in for the GDT ad SDK (com.qq.e): the size asked of a template ad. Written from the
 * project's callers.
 */
package com.qq.e.ads.nativ;

/**
 * Width and height in px; {@link #AUTO_HEIGHT} lets the ad choose its height.
 */
public final class ADSize {

    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
