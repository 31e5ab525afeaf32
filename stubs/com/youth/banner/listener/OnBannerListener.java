/*
 * Stand-in for the Banner library (com.youth.banner): the click listener of a Banner page.
 * Written from the project's callers.
 */
package com.youth.banner.listener;

/**
 * Told the position (0-based, in image order) of the page clicked.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
