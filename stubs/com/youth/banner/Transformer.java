/*
 * Stand-in for the Banner library (com.youth.banner): the page animations a Banner can be given.
 * Written from the project's callers.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer classes for {@link Banner#setBannerAnimation(Class)}.
 */
public class Transformer {

    /** The pager's own sliding, unchanged. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
