/*
 * Stand-in for the Banner library (com.youth.banner): what puts one image into a Banner page.
 * Written from the project's callers.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's loader shows the image at path (whatever the Banner was given) in the page's view.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
