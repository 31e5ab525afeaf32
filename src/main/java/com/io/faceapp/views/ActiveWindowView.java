/*
 * A draggable floating icon built from an inflated layout that holds a GIF image view, moved by
 * touch within the screen bounds. Touch events go to a GestureDetector whose listener calls
 * dragView on down, scroll and fling, and forwards single tap, long press and double tap to an
 * optional OnClickEventListener. Dragging only happens after setEnable(true); topPadding and
 * bottomMargin narrow the vertical range. The icon comes either from a drawable resource or from a
 * URL: static images go through ImageLoader, anything else is fetched through ImageCache and
 * decoded as a GIF.
 */
package com.io.faceapp.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ls.huli.gangtiezhuzhu.R;

import app.launch.ImageCache;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import media.gif.drawable.GifFileDrawable;

import java.io.IOException;

import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class ActiveWindowView extends RelativeLayout {
    /**
     * Offset of the finger inside the view at ACTION_DOWN; Y also includes topPadding, so later
     * moves keep the same grab point.
     */
    public float downX, downY;
    public OnClickEventListener clickListener;
    /**
     * Read once in the constructor from ScreenUtils; they are the bounds dragView clamps against.
     */
    public final int screenWidth, screenHeight;
    public GestureDetector gestureDetector;
    /**
     * False by default, so dragView does nothing until setEnable(true) is called.
     */
    public boolean enabled;
    public AnimationDrawable frameAnimation;
    public int topPadding;
    public int bottomMargin;
    public Context context;

    /**
     * Callback hooks with the view passed back; the long-press and double-tap defaults do nothing,
     * so a subclass only overrides what it needs.
     */
    public static class OnClickEventListener {
        public void onSingleTapConfirmed(View view, MotionEvent e) {
            throw null;
        }

        public void onLongPress(View view, MotionEvent e) {
        }

        public void onDoubleTap(View view, MotionEvent e) {
        }
    }

    public void setBottomMargin(int margin) {
        bottomMargin = margin;
    }

    public ActiveWindowView(Context context) {
        this(context, null);
    }

    public ActiveWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating here makes view_icon_gif a child, so later findViewById calls in setIcon and
        // getImageView can find it.
        inflate(context, R.layout.view_active_window_layout, this);

        screenWidth = ScreenUtils.getInstance().getScreenWidth();
        screenHeight = ScreenUtils.getInstance().getScreenHeight();
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setIcon(@DrawableRes int resourceId) {
        GifImageView iv = (GifImageView) findViewById(R.id.view_icon_gif);
        if (iv != null) iv.setImageResource(resourceId);
    }

    /**
     * URLs ending in .png or .jpg load directly; other URLs are cached first and shown as a GIF. A
     * null or empty URL clears the image.
     */
    public void setIcon(String url) {
        final GifImageView iv = (GifImageView) findViewById(R.id.view_icon_gif);
        if (iv == null) return;
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".png") || url.endsWith(".jpg")) {
                ImageLoader.getInstance().loadCoverWithPlaceholder(iv, url, 0);
            } else {
                ImageCache.getInstance().loadImage(url, new ImageCache.LoadCallback() {
                    @Override
                    public void onLoaded(String url) {
                        if (iv != null) {
                            try {
                                // If the file can't be decoded as a GIF, both catch branches fall
                                // back to loading it as a plain image.
                                iv.setImageDrawable(new GifFileDrawable(url));
                            } catch (GifIOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadCoverWithPlaceholder(iv, url, 0);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadCoverWithPlaceholder(iv, url, 0);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (iv != null) {
                            // Resource 0 clears the image rather than leaving a stale icon.
                            iv.setImageResource(0);
                        }
                    }
                });
            }
        } else {
            iv.setImageResource(0);
        }
    }

    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        this.clickListener = onClickEventListener;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }


    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            dragView(e);
            // Returning true claims the gesture, so the detector goes on to deliver scroll and tap
            // events; onDown also records the grab offset through dragView.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            dragView(moveEvent);
            return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent downeEvent, MotionEvent moveeEvent, float velorityX, float velorityY) {
            // The second event of a fling is the up event, which dragView's switch doesn't match,
            // so this does not move the view.
            dragView(moveeEvent);
            return super.onFling(downeEvent, moveeEvent, velorityX, velorityY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (clickListener != null)
                clickListener.onSingleTapConfirmed(ActiveWindowView.this, e);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (clickListener != null) {
                clickListener.onLongPress(ActiveWindowView.this, e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (clickListener != null) clickListener.onDoubleTap(ActiveWindowView.this, e);
            return super.onDoubleTap(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a detector present, all movement goes through the listener; the direct dragView
        // call only runs if the field has been set to null.
        if (gestureDetector != null)
            return gestureDetector.onTouchEvent(event);
        dragView(event);
        return true;
    }

    // Moves the view with the finger, keeping it inside the screen bounds.
    public final void dragView(MotionEvent e) {
        // Example: screenWidth 1080, width 200, rawX 1000, downX 50 gives moveX 950, clamped to
        // 880. For Y with rawY 500, touch y 40 and topPadding 60, downY is 100 and moveY is 400.
        if (!enabled) return;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY() + topPadding;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getRawX() - downX;
                float moveY = e.getRawY() - downY;
                if (moveX < 0) {
                    moveX = 0;
                } else if (moveX > screenWidth - getWidth()) {
                    moveX = screenWidth - getWidth();
                }

                if (moveY < 0) {
                    moveY = 0;
                } else if (moveY > screenHeight - bottomMargin - topPadding - getHeight()) {
                    moveY = screenHeight - bottomMargin - topPadding - getHeight();
                }

                setX(moveX);
                setY(moveY);
                break;
        }
    }

    public void setTopPading(int top) {
        topPadding = top;
    }

    public View getImageView() {
        return (GifImageView) findViewById(R.id.view_icon_gif);
    }

    /**
     * Stops the animation only if it is running, then drops the reference so repeated calls do
     * nothing.
     */
    public void stopAnimation() {
        if (frameAnimation != null) {
            if (frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
            frameAnimation = null;
        }
    }

}
