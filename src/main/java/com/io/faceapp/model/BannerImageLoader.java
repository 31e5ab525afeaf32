/*
 * Adapts the banner library's image loader to the app's own loader, drawing each banner path as a
 * cover image.
 */
package com.io.faceapp.model;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        app.util.helper.ImageLoader.getInstance().loadCover(imageView, path);
    }
}
