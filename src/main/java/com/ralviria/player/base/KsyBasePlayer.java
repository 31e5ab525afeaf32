/*
 * Wraps a KSYTextureView in a FrameLayout and runs it as a small state machine. play configures
 * the view, starts a progress timer and prepares the source asynchronously, and the media player's
 * listener callbacks then move the state field forward. Every state change goes through
 * updateState, which posts it to the UI queue and maps it onto a controller method and, for some
 * states, a PlayerCallback method. While playback runs, a Timer ticks every 100 ms and feeds
 * position, duration and buffer percent to the controller and callback. Loop, mute, rotation and
 * scaling settings are kept in fields so configurePlayer can reapply them after each reset, and
 * all instances share one static AudioPlayer.
 */
package com.ralviria.player.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralviria.player.controller.KsyPlsyerController;
import com.ralviria.player.model.KsyState;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.ls.huli.gangtiezhuzhu.R;

import media.player.support.callback.PlayerCallback;
import media.player.support.manager.AudioPlayer;
import ads.TaskExecutor;
import app.util.helper.Logger;
import app.util.helper.AppHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the layout through getLayoutID, and it must contain the texture view, cover
 * and controller container ids looked up here; V is the controller type placed in that container.
 */
public abstract class KsyBasePlayer<V extends KsyBaseController> extends FrameLayout
        implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnSeekCompleteListener {

    /**
     * This player's own state, so togglePlayback in one player is not moved by another.
     */
    public KsyState state = KsyState.MUSIC_PLAYER_STOP;
    /**
     * Static, so one AudioPlayer is shared by every player instance: play creates it lazily, and
     * release in any instance stops it for all of them.
     */
    public static AudioPlayer musicPlayer;

    public ImageView coverView;
    public KSYTextureView textureView;

    /**
     * Null or empty means there is no source; pause, resume and togglePlayback check this before
     * touching the texture view.
     */
    public String dataSource;
    /**
     * Passed to setVideoScalingMode, both at once by setScreenMode and again by configurePlayer on
     * every play.
     */
    public int screenMode = 2;

    public V controller;
    /**
     * startTimer sets both timer and progressTask, and stopTimer clears both; startTimer looks
     * only at progressTask to decide whether a timer is already running.
     */
    public Timer timer;
    public KsyBasePlayer<V>.ProgressTask progressTask;
    public PlayerCallback playerCallback;
    /**
     * loop, muted and orientation are stored so configurePlayer can reapply them after the reset
     * at the start of each play.
     */
    public boolean loop;
    public boolean muted = false;
    public int orientation;
    /**
     * Called from the superclass-chained constructor before subclass fields are initialized, so
     * implementations must not depend on their own instance fields.
     */
    public abstract int getLayoutID();
    public KsyBasePlayer(@NonNull Context context) {
        this(context,null);
    }

    public KsyBasePlayer(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public KsyBasePlayer(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The layout is inflated before the lookups below; if either id is missing, findViewById
        // yields null and most methods then skip their work.
        inflate(context, getLayoutID(), this);
        textureView = (KSYTextureView) findViewById(R.id.apple_view_textureview);
        coverView = (ImageView) findViewById(R.id.apple_view_cover);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.KsyBasePlayer);
            // When attribute index 0 of the KsyBasePlayer styleable is true, the default
            // controller is installed at construction; without it the player starts with no
            // controller and updateState posts nothing.
            if (typedArray.getBoolean(0, false)) {
                setController(null, true);
            }
            typedArray.recycle();
        }
        // A tap on the player surface is forwarded to the controller, and ignored while none is
        // set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    controller.onPlayStarted();
                }
            }
        });
    }

    /**
     * 视频播放结束
     */
    public void release() {
        // Clearing the source first makes a later togglePlayback call refresh instead of
        // replaying, and makes pause and resume no-ops.
        dataSource = null;
        if (controller != null) {
            // The controller is notified before the STOP update and stays assigned, so it also
            // receives the posted STOP mapping.
            controller.onRelease();
        }
        if(musicPlayer != null)
        {
            musicPlayer.stop();
        }
        state = KsyState.MUSIC_PLAYER_STOP;
        updateState(state, "停止");
        stopTimer();
        if (textureView != null) {
            // stop runs only while playing, then reset and release follow; any runtime failure in
            // this sequence is printed and swallowed.
            try {
                if (textureView.isPlaying()) {
                    textureView.stop();
                }
                textureView.reset();
                textureView.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }


    public long getDurtion() {
        // Returns 0 if the view throws, including the NullPointerException when textureView is
        // null, so callers cannot tell an unknown duration from a failure.
        try {
            return textureView.getDuration();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public KsyState getTencentState() {
        return state;
    }

    public V getVideoController() {
        return controller;
    }

    public ImageView getVideoCover() {
        return coverView;
    }

    /**
     * The Toast appears only for MUSIC_PLAYER_ERROR with a non-empty message: errors from onError
     * pass null and stay silent, while failures in play and the missing-view case in
     * togglePlayback show text.
     */
    public void updateState(final KsyState newState, final String message) {
        if (newState.equals(KsyState.MUSIC_PLAYER_ERROR) && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
        // Every notification, including those to playerCallback, sits inside this check, so with
        // no controller set the callback never gets onPlaying, onError or onCompletion from here.
        // The switch runs later on the UI queue and uses the newState and message captured at call
        // time, not the current state field.
        if (controller != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    switch (newState) {         //状态
                        // STOP and COMPLETION both map to controller.onSeek; only COMPLETION also
                        // notifies the callback.
                        case MUSIC_PLAYER_STOP:
                            if (controller != null) {
                                controller.onSeek();
                            }
                            break;
                        case MUSIC_PLAYER_PREPARE:
                            if (controller != null) {
                                controller.onResume();
                            }
                            break;
                        case MUSIC_PLAYER_BUFFER:
                            if (controller != null) {
                                controller.onDestroy();
                            }
                            break;
                        case MUSIC_PLAYER_START:
                            if (controller != null) {
                                controller.hideLoading();
                            }
                            if (playerCallback != null) {
                                playerCallback.onPlaying();
                            }
                            break;
                        // START and PLAY both report onPlaying to the callback, so it fires on
                        // first start, on resume, after a seek and when buffering ends.
                        case MUSIC_PLAYER_PLAY:
                            if (controller != null) {
                                controller.onPause();
                            }
                            if (playerCallback != null) {
                                playerCallback.onPlaying();
                            }
                            break;
                        case MUSIC_PLAYER_PAUSE:
                            if (controller != null) {
                                controller.showLoading();
                            }
                            break;
                        case MUSIC_PLAYER_MOBILE:
                            if (controller != null) {
                                controller.onMobileNetwork();
                            }
                            break;
                        // The controller always gets code 0 and the callback always gets code
                        // 1000, whatever the player reported, because onError does not forward its
                        // codes.
                        case MUSIC_PLAYER_ERROR:
                            if (controller != null) {
                                controller.onError(0, message);
                            }
                            if (playerCallback != null) {
                                playerCallback.onError(1000);
                            }
                            break;
                        case MUSIC_PLAYER_COMPLETION:
                            if (controller != null) {
                                controller.onSeek();
                            }
                            if (playerCallback != null) {
                                playerCallback.onCompletion();
                            }
                            break;
                    }
                }
            });
        }
    }

    public void pause() {
        // With no source this does nothing and the state is unchanged.
        if (!TextUtils.isEmpty(dataSource)) {
            // The timer stops before the pause so that no tick reports a position afterwards.
            stopTimer();
            try {
                if (null != textureView) {
                    textureView.pause();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            state = KsyState.MUSIC_PLAYER_PAUSE;
            updateState(state, "暂停");
        }
    }

    /**
     * 释放视频资源
     */
    public void releaseAsync() {
        // The stop call runs on a TaskExecutor worker, and the reset is posted back to the view's
        // handler. The reset is skipped if the view is detached.
        if (textureView != null) {
            // State and timer change at once on the caller's thread, before the worker's stop call
            // has run. Unlike release, this leaves dataSource and the shared AudioPlayer
            // untouched.
            state = KsyState.MUSIC_PLAYER_STOP;
            updateState(state, "停止");
            stopTimer();
            TaskExecutor.getInstance().execute(new Runnable() {  //异步执行停止
                @Override
                public void run() {
                    try {
                        if (textureView != null) {
                            textureView.stop();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // getHandler is read once, so a detach after the read cannot make the
                        // post call return null.
                        final Handler handler = getHandler();
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (textureView != null) {
                                            textureView.reset();
                                        }
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Used when there is no source to play: the controller gets onPlay and the callback gets
     * onEmptySource, and the state field is unchanged.
     */
    public void refresh() {
        if (controller != null) {
            controller.onPlay();
        }
        if (playerCallback != null) {
            playerCallback.onEmptySource();
        }
    }

    public void resume() {
        if (!TextUtils.isEmpty(dataSource)) {
            // After pause has stopped the timer, this starts a fresh one with tickCount at 0; if a
            // timer is still running, startTimer leaves it alone.
            startTimer();
            try {
                if (null != textureView) {
                    textureView.start();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            state = KsyState.MUSIC_PLAYER_PLAY;
            updateState(state, "恢复");
        }
    }

    public void replay() {
        // Runs the whole play path again with the current source, so an empty source ends in
        // refresh; the controller's start listener also triggers this.
        play(dataSource);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int i) {
        // The controller is updated through its own UI queue, while the callback is called
        // directly on whatever thread delivers this listener event.
        if (controller != null) {
            controller.post(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {
                        controller.onBufferingUpdate(i);
                    }
                }
            });
        }
        if (playerCallback != null) {
            playerCallback.onBufferingUpdate(i);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Progress ticks stop, but dataSource is kept, so togglePlayback in COMPLETION replays the
        // same source.
        stopTimer();
        state = KsyState.MUSIC_PLAYER_COMPLETION;
        updateState(state, null);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The null message means no Toast is shown; the what and extra codes are dropped, and
        // false is returned to the media player.
        stopTimer();
        state = KsyState.MUSIC_PLAYER_ERROR;
        updateState(state, null);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Logger.log("KsyBasePlayer", "onInfo-->what:" + i + ",extra:" + i1);
        // Only these two info codes change state: 701 enters BUFFER and 702 returns to PLAY; any
        // other code is only logged.
        if (i == 701) {
            state = KsyState.MUSIC_PLAYER_BUFFER;
            updateState(state, null);
        } else if (i == 702) {
            state = KsyState.MUSIC_PLAYER_PLAY;
            updateState(state, null);
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The player starts itself as soon as preparation finishes, so play needs no separate
        // start call; the timer is already running from play.
        if (textureView != null) {
            iMediaPlayer.start();  //开始播放
            state = KsyState.MUSIC_PLAYER_START;
            updateState(state, null);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        // A finished seek restarts the timer and reports PLAY unconditionally, whatever the state
        // was before the seek.
        startTimer();
        state = KsyState.MUSIC_PLAYER_PLAY;
        updateState(state, null);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

    }


    /**
     * Maps the current state to the next action: STOP and COMPLETION start over with play, PAUSE
     * restarts the shared AudioPlayer and resumes, and every other state, ERROR and BUFFER
     * included, pauses.
     */
    public void togglePlayback() {
        if (textureView != null) {
            if (!TextUtils.isEmpty(dataSource)) {
                switch (getTencentState()) { //获取状态
                    case MUSIC_PLAYER_STOP:
                        play(dataSource);
                        break;
                    case MUSIC_PLAYER_PREPARE:
                        pause();
                        break;
                    case MUSIC_PLAYER_START:
                        pause();
                        break;
                    case MUSIC_PLAYER_PLAY:
                        pause();
                        break;
                    case MUSIC_PLAYER_PAUSE:
                        if(musicPlayer != null)
                        {
                            musicPlayer.start(null);
                        }
                        resume();
                        break;
                    case MUSIC_PLAYER_BUFFER:
                        pause();
                        break;
                    case MUSIC_PLAYER_MOBILE:
                        pause();
                        break;
                    case MUSIC_PLAYER_ERROR:
                        pause();
                        break;
                    case MUSIC_PLAYER_COMPLETION:
                        play(dataSource);
                        break;
                }
            } else {
                refresh();
            }
        } else {
            // Only updateState is called here, so the state field keeps its old value while the
            // controller and the Toast show an error.
            updateState(KsyState.MUSIC_PLAYER_ERROR, "上下文为空");
        }
    }
    /**
     * Removes the given view from its current parent; a null view, or one with no parent, is left
     * alone.
     */
    public final void detachFromParent(ViewGroup group) {
        if (group != null && group.getParent() != null) {
            ViewGroup parent = (ViewGroup)group.getParent();
            parent.removeView(group);
        }

    }
    /**
     * Listeners and settings are applied in the finally block, so they are set even if stop or
     * reset throws. Stop runs only when the view is currently playing; reset always runs.
     */
    public final void configurePlayer() {
        // play calls this before each new data source is set, so every playback starts from a
        // reset player with the stored settings.
        if (this.textureView != null) {
            try {
                if (this.textureView.isPlaying()) {
                    this.textureView.stop();     //停止
                }
                this.textureView.reset();    //重置
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                this.textureView.setOnBufferingUpdateListener(this);     //设置监听
                this.textureView.setOnCompletionListener(this);
                this.textureView.setOnPreparedListener(this);
                this.textureView.setOnInfoListener(this);
                this.textureView.setOnVideoSizeChangedListener(this);
                this.textureView.setOnErrorListener(this);
                this.textureView.setOnSeekCompleteListener(this);
                this.textureView.setLooping(this.loop);
                this.textureView.setVideoScalingMode(this.screenMode);
                this.textureView.setRotateDegree(this.orientation);
                // The muted flag is applied here, the same as in setMuteMode.
                this.textureView.setPlayerMute(this.muted ? 1 : 0);
                this.textureView.setBufferTimeMax(2.0F);
                this.textureView.setTimeout(5, 30);
            }
        }

    }

    public void setController(V newController, boolean createDefault) {
        // If the layout has no controller container, nothing changes: the old controller stays and
        // the new one is ignored.
        FrameLayout layout = (FrameLayout)this.findViewById(R.id.apple_view_controller);
        if (layout != null) {
            // The old controller is detached and the container emptied before the release, so the
            // container holds at most the one view added below.
            this.detachFromParent(this.controller);  //分离
            int childCount = layout.getChildCount();
            if (childCount > 0) {                  //移除子view
                layout.removeAllViews();
            }
            if (this.controller != null) {
                // Passing the current controller again still releases it here before it is
                // reattached.
                this.controller.onRelease();    //释放之前的
                this.controller = null;
            }
            if (newController != null) {
                this.controller = newController;
            } else if (createDefault) {
                // When no controller is given, a KsyPlsyerController is created only if
                // createDefault is true; otherwise the player is left without a controller.
                this.controller = (V) (new KsyPlsyerController(this.getContext()));
            }
            if (this.controller != null) {
                // The controller's start action is wired to replay, which restarts playback of the
                // current source.
                this.controller.setOnStartListener(new KsyBaseController.OnStartListener() {
                    @Override
                    public void onStart() {
                        KsyBasePlayer.this.replay();
                    }
                });
                layout.addView(this.controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); //添加
            }

        }
    }

    /**
     * The argument order is duration then position, the reverse of dispatchProgress and
     * PlayerCallback.onProgress.
     */
    public void updateProgress(long duration, long position, int bufferPercent) {
        if (this.controller != null) {
            this.controller.onProgress(duration, position, bufferPercent);
        }
    }

    /**
     * Unlike release, this keeps dataSource and leaves the timer running, so a later
     * togglePlayback sees STOP and plays the same source again; meanwhile ticks report nothing
     * because the view is not playing.
     */
    public void reset() {
        if (this.textureView != null) {
            try {
                if (this.textureView.isPlaying()) {
                    this.textureView.stop();
                }

                this.textureView.reset();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        state = KsyState.MUSIC_PLAYER_STOP;
        this.updateState(state, "释放");
    }

    public void setDataSource(String ds) {
        dataSource = ds;
    }

    /**
     * 是否循环播放 true为循环播放
     */
    public void setLoop(boolean loop) {
        // The value is kept even when the view is absent or the call throws, and configurePlayer
        // applies it again on the next play.
        this.loop = loop;
        try {
            if (textureView != null) {
                textureView.setLooping(loop);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * 静音
     */
    public void setMuteMode(boolean muted) {
        this.muted = muted;
        if (textureView != null) {
            textureView.setPlayerMute(muted ? 1 : 0);
        }
    }

    /**
     * 旋转角度
     */
    public void setOrientationAngle(int orientationAngle) {
        this.orientation = orientationAngle;
        if (textureView != null) {
            textureView.setRotateDegree(orientationAngle);
        }
    }

    /**
     * 设置屏幕模式
     */
    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
        if (this.textureView != null) {
            this.textureView.setVideoScalingMode(screenMode);
        }

    }

    /**
     * Through updateState the callback is notified only while a controller is set, but progress
     * and buffering updates reach it even without one.
     */
    public void setVideoPlayerListener(PlayerCallback callback) {
        this.playerCallback = callback;
    }


    public void play(String url) {

        // The URL is stored before any check, so an empty URL or a lost network still replaces the
        // previous source.
        dataSource = url;  //传入url
        if (!TextUtils.isEmpty(url)) {                     //检测链接非空
            // Without network the state becomes STOP, and its message reaches no one, because only
            // ERROR updates show or forward a message.
            if (AppHelper.getInstance().isNetworkAvailable()) {    //检测网络状态
                // Created on the first play of any instance and started again on every play.
                if(musicPlayer == null) {
                    musicPlayer = new AudioPlayer(getContext());
                }
                musicPlayer.start(null);
                dataSource = url;
                // The order matters: configurePlayer resets the view and reinstalls the listeners
                // before the source is set, and the timer starts before preparation. Ticks before
                // onPrepared report nothing because isPlaying is still false.
                configurePlayer();
                startTimer();
                state = KsyState.MUSIC_PLAYER_PREPARE;
                updateState(state, "准备中");

                try {
                    textureView.setDataSource(dataSource);  //设置播放源
                    // prepareAsync returns at once; onPrepared later starts playback and moves the
                    // state to START.
                    textureView.prepareAsync();
                } catch (IOException e) {
                    // Any failure to set or prepare the source stops the timer and ends in ERROR
                    // with a message, so a Toast appears; IO and runtime failures use one message,
                    // everything else another.
                    e.printStackTrace();
                    stopTimer();
                    state = KsyState.MUSIC_PLAYER_ERROR;
                    updateState(state, "异常");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    stopTimer();
                    state = KsyState.MUSIC_PLAYER_ERROR;
                    updateState(state, "异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    stopTimer();
                    state = KsyState.MUSIC_PLAYER_ERROR;
                    updateState(state, "失败");
                } catch (Throwable e) {
                    e.printStackTrace();
                    stopTimer();
                    state = KsyState.MUSIC_PLAYER_ERROR;
                    updateState(state, "失败");
                }
            } else {
                state = KsyState.MUSIC_PLAYER_STOP;
                updateState(state, "网络未连接");
            }
        } else {
            refresh();
        }

    }
    /**
     * Both the task and the timer are cancelled, and a cancelled java.util.Timer cannot schedule
     * again, so startTimer builds a new Timer each time. Resetting tickCount to 0 restarts the
     * one-second reporting cycle.
     */
    public final void stopTimer() {
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        this.tickCount = 0L;
    }
    public long tickCount;
    /**
     * Checking progressTask stops a second call from scheduling a duplicate task. The task runs at
     * once and then every 100 ms on the Timer's own thread.
     */
    public final void startTimer() {
        if (this.progressTask == null) {
            this.timer = new Timer();
            this.progressTask = new ProgressTask();
            this.timer.schedule(this.progressTask, 0L, 100L);
        }
    }
    /**
     * Post-increments tickCount; ProgressTask ignores the returned old value and reads the new one
     * through getTickCount.
     */
    private static  long nextTick(KsyBasePlayer player) {
        return player.tickCount++;

    }
    /**
     * Nothing is posted when neither listener is set. Both fields are read again inside the
     * Runnable because the controller or callback may change before it runs. On this path the
     * controller gets onPrepared rather than onProgress, while the callback gets position,
     * duration and buffer percent.
     */
    public final void dispatchProgress(final long position, final long duration, final int bufferPercent) {
        if (this.controller != null || this.playerCallback != null) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (KsyBasePlayer.this.controller != null) {
                        KsyBasePlayer.this.controller.onPrepared();
                    }

                    if (KsyBasePlayer.this.playerCallback != null) {
                        KsyBasePlayer.this.playerCallback.onProgress(position, duration);
                        KsyBasePlayer.this.playerCallback.onBufferingUpdate(bufferPercent);
                    }

                }
            });
        }

    }
    /**
     * Each run first advances tickCount, then reports only while the view is playing. Example:
     * starting from 0, the runs at 0 ms through 800 ms leave counts 1 to 9 and go to
     * updateProgress, and the run at 900 ms makes the count 10 and goes to dispatchProgress; after
     * that every tenth run, once a second, does the same.
     */
    public class ProgressTask extends TimerTask {
        public ProgressTask() {
        }

        @Override
        public void run() {
            KsyBasePlayer.nextTick(KsyBasePlayer.this);
            // Catching RuntimeException keeps an exception from the view out of run, since an
            // exception escaping a TimerTask would end the Timer's thread and every later tick.
            try{
                if (textureView != null && textureView.isPlaying()) {
                    if (KsyBasePlayer.getTickCount(KsyBasePlayer.this) % 10L == 0L) {
                        KsyBasePlayer.notifyProgress(KsyBasePlayer.this,textureView.getCurrentPosition(), textureView.getDuration(), textureView.getBufferPercentage());
                    } else {
                        // updateProgress calls the controller directly from the timer thread,
                        // unlike dispatchProgress, which posts to the UI thread's queue.
                        KsyBasePlayer.this.updateProgress(textureView.getDuration(), textureView.getCurrentPosition(), textureView.getBufferPercentage());
                    }
                }
            }catch (RuntimeException e){
                e.printStackTrace();
            }

        }
    }
    private static long getTickCount(KsyBasePlayer player) {
        return player.tickCount;
    }
    private static void notifyProgress(KsyBasePlayer player, long position, long duration, int bufferPercent) {
        player.dispatchProgress(position, duration, bufferPercent);
    }
}
