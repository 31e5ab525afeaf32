package app.util.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.io.faceapp.main.entity.ConfigimageBlur;
import com.ls.huli.gangtiezhuzhu.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.droidsonroids.gif.GifImageView;

/**
 * 图片加载 封装类
 */

public class ImageLoader {

    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * load image , then bitmap callback
     *
     * @param context
     * @param url
     * @param imageLoadCallback
     */
    public void loadBitmap(Context context, String url, final ImageLoadCallback imageLoadCallback) {
        if (context == null) {
            if (imageLoadCallback != null)
                imageLoadCallback.onPlaceholder(null);
            return;
        }
        if (imageLoadCallback == null) return;
        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap();
            bitmapRequestBuilder.load(url);
            SimpleTarget<Bitmap> bitmapSimpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (imageLoadCallback != null)
                        imageLoadCallback.onResourceReady(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable placeholder) {
                    if (imageLoadCallback != null)
                        imageLoadCallback.onPlaceholder(placeholder);
                }
            };

            bitmapRequestBuilder.into(bitmapSimpleTarget);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            imageLoadCallback.onPlaceholder(null);
        }
    }

    /**
     * Image loading Load Image
     *
     * @param context
     * @param imageView       target
     * @param source          可能是;gif,png,jpg,字符串 url,URI,File或者是资源ID
     * @param placeholderRsId placeholder
     */
    public void loadImage(Context context, ImageView imageView, Object source, int placeholderRsId) {
        if (imageView == null || imageView.getContext() == null) return;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .transform(new CircleCrop())
                .placeholder(R.drawable.ic_kwcf_sodp_avatar_lkqt_xddbp_default)
                .error(placeholderRsId);
        try {
            Glide.with(context != null ? context : imageView.getContext())
                    .load(source)
                    .apply(options)
                    .into(imageView);
        } catch (java.lang.RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image loading Load the user avatar
     *
     * @param imageView
     * @param source
     */
    public void loadAvatar(ImageView imageView, Object source) {
        loadImage(null, imageView, source, R.drawable.ic_kwcf_sodp_avatar_lkqt_xddbp_default);
    }

    /**
     * load gif
     *
     * @param gifImageView
     * @param path
     */
    public void loadGif(GifImageView gifImageView, String path) {
        loadGifWithPlaceholder(gifImageView, path, 0);
    }

    /**
     * load gif
     *
     * @param gifImageView
     * @param path
     * @param placeholderId
     */
    public void loadGifWithPlaceholder(GifImageView gifImageView, String path, int placeholderId) {
        if (gifImageView == null || gifImageView.getContext() == null || TextUtils.isEmpty(path)) return;
        try {
            if (path.endsWith(".gif") || path.endsWith(".GIF")) {// gif path
                RequestBuilder<?> gifRequestBuilder = Glide.with(gifImageView.getContext()).asGif();
                gifRequestBuilder.load(path);
                gifRequestBuilder.placeholder(placeholderId)
                        .error(placeholderId)
                        .into(gifImageView);
            } else {
                RequestBuilder<?> drawableRequestBuilder = Glide.with(gifImageView.getContext()).load(path);
                drawableRequestBuilder.placeholder(placeholderId)
                        .error(placeholderId)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(gifImageView);
            }
        } catch (java.lang.RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image loading Load the cover Image  ... , And set the loading diagram
     *
     * @param context   上下文
     * @param imageView 默认为cover ImageView 加载如 头像
     * @param url
     */
    public void loadImageWithPlaceholder(Context context, ImageView imageView, Object url, int placeHolder) {
        loadImageWithFallback(context, imageView, url, R.drawable.ic_fmvdl_ezp_default_oise_pxxmaz_cover, placeHolder);
    }

    /**
     * Image loading Load the cover Image  ... , And set the load failed image
     *
     * @param context          The context
     * @param imageView        Defaults to the cover ImageView Image load
     * @param source           Can be a GIF, PNG, the JPG, the String URL, the URI, the File or resources ID
     * @param loadingRsId      The loading map ID
     * @param loadingErrorRsId Loading failed map ID
     */
    public void loadImageWithFallback(Context context, ImageView imageView, Object source, int loadingRsId, int loadingErrorRsId) {
        loadImageFull(context, imageView, source, loadingRsId, loadingErrorRsId, true);
    }

    /**
     * 图片加载 Load Images   ..... , And set to load failure map
     *
     * @param context          The context
     * @param imageView        The target ImageView
     * @param source           Can be a GIF, PNG, the JPG, the String URL, the URI, the File or resources ID
     * @param loadingRsId      The loading map ID
     * @param loadingErrorRsId Loading failed map ID
     * @param paletteCache     true：to cache;false：not to cache
     */
    public void loadImageFull(Context context, ImageView imageView, Object source, int loadingRsId, int loadingErrorRsId, boolean paletteCache) {
        if (imageView == null || source == null) return;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(paletteCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .dontAnimate()
                .placeholder(loadingRsId)
                .error(loadingErrorRsId);
        try {
            if (source instanceof String) {// string paths ending in .gif load as GIF
                String url = (String) source;
                if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                    RequestBuilder<?> gifRequestBuilder =
                            Glide.with(context != null ? context : imageView.getContext()).asGif().apply(options);
                    gifRequestBuilder.load(url);
                    gifRequestBuilder.into(imageView);
                    return;
                }
            }
            Glide.with(context != null ? context : imageView.getContext())
                    .load(source)
                    .apply(options)
                    .into(imageView);
        } catch (java.lang.RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片图片 load the cover ..... source can be GIF,PNG,JPG,String类型的URL，URI，File或者是图片ID
     *
     * @param imageView The ImageView
     * @param source    ..... GIF, PNG, the JPG, the String URL, the URI, the File or resources ID
     */
    public void loadCover(ImageView imageView, Object source) {
        loadImageWithPlaceholder(null, imageView, source, R.drawable.ic_fmvdl_ezp_default_oise_pxxmaz_cover);
    }

    /**
     * Image loading with the default cover placeholder, the same as loadCover
     *
     * @param imageView The ImageView
     * @param source    ..... GIF, PNG, the JPG, the String URL, the URI, the File or resources ID
     */
    public void loadImage(ImageView imageView, Object source) {
        loadCover(imageView, source);
    }

    /**
     * load the cover ..... source can be GIF,PNG,JPG,String类型的URL，URI，File或者是图片ID
     *
     * @param imageView
     * @param source
     * @param loadingErrorId
     */
    public void loadCoverWithPlaceholder(ImageView imageView, Object source, int loadingErrorId) {
        loadImageWithPlaceholder(null, imageView, source, loadingErrorId);
    }

    /**
     * Image loading Load background image
     *
     * @param imageView The ImageView
     * @param source    ..... GIF, PNG, the JPG, the String URL, the URI, the File or resources ID
     * @param blurValue 加载失败时的图片ID
     */
    public void loadBlurred(ImageView imageView, Object source, int blurValue, boolean useCustomEffect) {
        try {
            @SuppressLint("CheckResult") RequestOptions scopeOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.ic_fmvdl_ezp_default_oise_pxxmaz_cover)
                    .error(blurValue);
            ConfigimageBlur configimageBlur = AppHelper.getInstance().getAppConfig().getDefault_image_config();
            if (useCustomEffect && configimageBlur != null) {
                scopeOptions.transform(new BlurTransformation(AppHelper.getInstance().parseIntSafe(configimageBlur.getRadius()), AppHelper.getInstance().parseIntSafe(configimageBlur.getSampling())));
            }
            if (useCustomEffect) {
                Glide.with(imageView.getContext())
                        .load(source)
                        .apply(scopeOptions)
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .load(source)
                        .apply(scopeOptions)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片，不设置加载中和加载失败的图片
     *
     * @param imageView        The target ImageView
     * @param imageUrl         图片Url
     * @param mAsBitmapPalette 传给 loadImageFull 的缓存开关
     */
    public void loadImageWithTransition(ImageView imageView, Object imageUrl, boolean mAsBitmapPalette) {
        loadImageFull(null, imageView, imageUrl, 0, 0, mAsBitmapPalette);
    }

    public interface ImageLoadCallback {

        public void onResourceReady(Bitmap bitmap);

        public void onPlaceholder(Drawable placeholderDrawable);

    }

}
