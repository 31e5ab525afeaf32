/*
 * Stand-in for the KSYun media player (com.ksyun.media.player): the video view that plays a data
 * source. Written from the project's callers.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * No decoder or renderer stands behind it: the view keeps the data source, answers prepareAsync
 * with onPrepared on the main thread, and while started counts its position up with the clock.
 * The duration is unknown (0) and the buffer is reported full; the stream never ends by itself.
 * pause / stop / reset / release only change the state; no buffering, info, size, error or seek
 * events are reported. The settings (looping, scaling, rotation, mute, buffer,
 * timeouts) are taken and have no effect.
 */
public class KSYTextureView extends View implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private volatile boolean playing;
    private volatile long positionMs;
    private volatile long startedAt;
    private OnPreparedListener onPreparedListener;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(String path) throws IOException {
        this.dataSource = path;
    }

    public void prepareAsync() {
        final String preparing = dataSource;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparing != null && preparing.equals(dataSource) && onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYTextureView.this);
                }
            }
        });
    }

    @Override
    public synchronized void start() {
        if (!playing) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    public synchronized void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    public synchronized void stop() {
        pause();
    }

    public synchronized void reset() {
        playing = false;
        positionMs = 0;
        dataSource = null;
    }

    public void release() {
        reset();
    }

    public boolean isPlaying() {
        return playing;
    }

    public synchronized long getCurrentPosition() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - startedAt : positionMs;
    }

    public long getDuration() {
        return 0;
    }

    public int getBufferPercentage() {
        return 100;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    // Completion, buffering, info, size, error and seek events never happen without a stream:
    // these listeners are taken and never called.
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setLooping(boolean looping) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setRotateDegree(int degree) {
    }

    public void setPlayerMute(int mute) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }
}
