/*
 * Defines the base view for a video player controller. The player reports loading, preparation,
 * play, pause, seek, errors, completion and release through these callbacks, and each subclass
 * decides how its overlay reacts. The buffering, progress, mobile-network, play-started and title
 * hooks do nothing by default, so a subclass overrides only the ones it needs.
 */
package com.ralviria.player.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *
 * @Description: ksy 控制器
 */
public abstract class KsyBaseController extends FrameLayout {
    /**
     * This stays null until setOnStartListener is called, so any caller must check it before
     * invoking onStart.
     */
    public OnStartListener startListener;
    public interface OnStartListener{
        void onStart();
    }

    public KsyBaseController(@NonNull Context context) {
        this(context, null);
    }

    public void setOnStartListener(OnStartListener startListener) {
        this.startListener = startListener;
    }

    public KsyBaseController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KsyBaseController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void showLoading();

    public abstract void hideLoading();

    public void onPlayStarted() {
    }

    /**
     * 缓冲进度调用
     *
     * @param percent
     */
    public void onBufferingUpdate(int percent) {
    }

    /**
     * 移动网络
     */
    public void onMobileNetwork() {
    }

    /**
     * 播放器进度
     */
    public void onProgress(long playedTime, long totalTime, int percent) {
    }

    /**
     * Release and the callbacks after it are abstract, so every concrete controller must supply
     * its own handling for them.
     */
    public abstract void onRelease();

    public abstract void onPrepared();

    /**
     * 播放错误时调用
     */
    public abstract void onError(int errorCode, String errorMsg);

    /**
     * 暂停调用
     */
    public abstract void onPause();

    /**
     * 播放完成
     */
    public abstract void onCompletion();

    /**
     * 销毁控制器View
     */
    public abstract void onDestroy();

    public abstract void onResume();

    public abstract void onPlay();

    /**
     * 拖动进度
     */
    public abstract void onSeek();

    /**
     * 标题
     */
    public void setTitle(String title) {
    }
}
