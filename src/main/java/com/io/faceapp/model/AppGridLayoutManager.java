package com.io.faceapp.model;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid layout manager the app's lists use.
 */
public class AppGridLayoutManager extends GridLayoutManager {

    public AppGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
