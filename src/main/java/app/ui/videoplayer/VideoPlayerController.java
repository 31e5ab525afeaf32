package app.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.user.entity.MediaByInfo;
import com.io.faceapp.user.ui.activity.AnchorPersenterActivity;
import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.video.ui.activity.VideoPlayerAvtivity;
import com.ralviria.player.controller.KsyPlsyerController;
import com.ralviria.player.view.KsyVideoView;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.ui.dialog.MediaCopyrightDialog;
import app.launch.ConfigManager;
import app.launch.UrlRouter;
import app.ui.dialog2.LoadingDialog;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ToastUtils;

import media.player.support.callback.PlayerCallback;

public class VideoPlayerController {

    public final View rootView;
    public final KsyVideoView videoView;
    public final VideoMedia media;
    public Activity activity;
    /**
     * Checked by playVideo, playIfReady and the loadAndPlay callbacks. A page that turns inactive
     * while a request is in flight therefore does not start playing.
     */
    public boolean active;
    /**
     * Created lazily by showLoading and dropped by hideLoading, so each show after a hide builds a
     * new dialog.
     */
    public LoadingDialog adDialog;
    /**
     * Created lazily on the main looper by getHandler. release removes its pending callbacks and
     * nulls it, and a later getHandler makes a fresh one.
     */
    public Handler handler;

    public boolean canShowAd() {
        return true;
    }

    /**
     * Always returns true: a video page never holds the back key.
     */
    public boolean canGoBack() {
        return true;
    }

    /**
     * An isLike of "1" selects the liked icon; any other value, null included, selects the unliked
     * one. The count text comes from formatCountFromString.
     */
    public final void updateLikeView(String isLike, String count) {
        ImageView imageView = (ImageView) findView(R.id.view_iv_collect);
        imageView.setImageResource("1".equals(isLike) ? R.drawable.ic_mlnaap_xipi_video_collect_pqb_blrxm_true : R.drawable.ic_ehbh_ttn_video_collect_qxj_rqpmaz_false);
        TextView textView = (TextView) findView(R.id.view_tv_collect_num);
        String num = AppHelper.getInstance().formatCountFromString(count, true);
        textView.setText(num);
    }

    /**
     * A released controller has no activity and counts as finished, which stops showLoading and
     * the load callbacks.
     */
    public boolean isActivityFinished() {
        Activity current = activity;
        if (current == null) {
            return true;
        }
        return current.isFinishing();
    }

    /**
     * rootView is assigned before the first findView call, which depends on it. The layout is
     * inflated without a parent view. index and userId are not read here.
     */
    public VideoPlayerController(VideoPlayerAvtivity context, VideoMedia media, int index, String userId) {
        this.activity = context;
        this.media = media;
        rootView = LayoutInflater.from(context).inflate(R.layout.pager_video_player_layout, null);

        findView(R.id.view_iv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClick();
            }
        });

        findView(R.id.view_ic_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AnchorPersenterActivity with the media's user id under the "to_usreid"
                // extra.
                UrlRouter.startActivityWithExtras(AnchorPersenterActivity.class.getCanonicalName(), "to_usreid", VideoPlayerController.this.media.getUserid());
            }
        });

        videoView = (KsyVideoView) findView(R.id.vidoe_player);
        KsyPlsyerController controller = new KsyPlsyerController(getContext());
        videoView.setController(controller, true);
        // Looping is on, and onCompletion also calls playIfReady. That call replays the stored
        // URL, or fetches a new one if release cleared it.
        videoView.setLoop(true);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.togglePlayback();
                }
            }
        });
        videoView.setVideoPlayerListener(new PlayerCallback() {
            @Override
            public void onCompletion() {
                playIfReady();
            }
        });

        bindMedia(media);
        ImageView imageView = videoView.getVideoCover();
        // The cover is loaded only for non-null media; bindMedia has already returned early for
        // null.
        if (imageView != null && media != null) {
            ImageLoader.getInstance().loadCover(imageView, media.getCover_url());
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Refreshes the like state from fetched media info; null is ignored.
     */
    public final void applyUpInfo(MediaByInfo media) {
        if (media == null) {
            return;
        }
        updateLikeView(media.getUp(), media.getUp_num());
    }

    public void bindMedia(VideoMedia media) {
        if (media == null) {
            return;
        }

        TextView desp = (TextView) findView(R.id.view_tv_desp);
        TextView viewCountText = (TextView) findView(R.id.view_tv_perview_num);
        TextView user_name = (TextView) findView(R.id.user_tv_nickname);
        ImageView ic_avatar = (ImageView) findView(R.id.view_ic_avatar);

        // Each field is rewritten only when isEqualNonEmpty says the values differ, so rebinding
        // the same media skips redundant text sets and image loads.
        if (!AppHelper.getInstance().isEqualNonEmpty(desp.getText().toString(), media.getTitle())) {
            desp.setText(media.getTitle());
            desp.setVisibility(TextUtils.isEmpty(media.getTitle()) ? View.GONE : View.VISIBLE);
        }

        // The last avatar URL is stored as the tag of the description view and compared against it
        // before the avatar is reloaded.
        if (!AppHelper.getInstance().isEqualNonEmpty((String) desp.getTag(), media.getAvatar())) {
            desp.setTag(media.getAvatar());
            ImageLoader.getInstance().loadAvatar(ic_avatar, media.getAvatar());
        }

        if (!AppHelper.getInstance().isEqualNonEmpty(user_name.getText().toString(), media.getNickname())) {
            // The nickname is URL-decoded before it is displayed.
            user_name.setText(AppHelper.getInstance().urlDecode(media.getNickname()));
        }

        updateLikeView(media.getUp(), media.getUp_num());

        // 视频观看量
        if (AppHelper.getInstance().isPositiveNumber(media.getNum())) {
            viewCountText.setText(AppHelper.getInstance().formatCountFromString(media.getNum(), true));
        }
    }

    public View findView(int id) {
        View root = getRootView();
        return root.findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Marks the page inactive first so callbacks arriving during teardown find it inactive.
     * Clearing the URL forces a new loadMediaInfo if the page is played again. hideLoading runs
     * before the activity is nulled because it returns early on a null activity.
     */
    public void release() {
        setActive(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
            handler = null;
        }
        if (videoView != null) {
            videoView.release();
        }
        if (media != null) {
            media.setUrl(null);
        }

        hideLoading();
        activity = null;
    }

    public void pause() {
        setActive(false);
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Shows a preparing toast, then fetches media info when there is no URL or plays directly when
     * there is one. It does not check active itself, but playVideo and the load callbacks do.
     */
    public void startPlayback() {

        if (media == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        ToastUtils.show("准备中...");

        if (TextUtils.isEmpty(media.getUrl())) {
            loadAndPlay(media);
        } else {
            playVideo();
        }
    }

    /**
     * Needs an active page, a player and a URL; if any is missing it returns silently.
     */
    public void playVideo() {
        if (!isActive()) {
            return;
        }
        if (videoView == null) {
            return;
        }
        if (media == null || TextUtils.isEmpty(media.getUrl())) {
            return;
        }
        videoView.play(media.getUrl());
    }

    public void resume() {
        setActive(true);
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Like startPlayback but without the toast, and it requires an active page before doing
     * anything.
     */
    public final void playIfReady() {
        if (media == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!isActive()) {
            return;
        }

        if (TextUtils.isEmpty(media.getUrl())) {
            loadAndPlay(media);
        } else {
            playVideo();
        }
    }

    /**
     * Marks the page active first so playIfReady can proceed. When a URL is already known, media
     * info is still requested without a callback before the cached URL plays.
     */
    public void resumeAndPlay() {
        setActive(true);
        if (videoView == null || media == null) {
            return;
        }

        if (!TextUtils.isEmpty(media.getUrl())) {
            UserManager.getInstance().loadMediaInfo(media.getId(), null);
        }

        playIfReady();
    }

    /**
     * Unlike pause, this releases the player asynchronously, so the next play starts over from the
     * URL.
     */
    public void stop() {
        setActive(false);
        if (videoView != null) {
            videoView.releaseAsync();
        }
    }

    public void onIdle() {

    }

    /**
     * Skips when the activity is gone or finishing. Otherwise it reuses the current dialog, or
     * builds one, and updates the message.
     */
    public void showLoading(String msg) {
        if (isActivityFinished()) {
            return;
        }

        if (adDialog == null) {
            adDialog = new LoadingDialog(activity);
        }
        adDialog.setMessage(msg);
        adDialog.show();
    }

    public void hideLoading() {
        if (activity == null) {
            return;
        }
        try {
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }
            // The dialog is recreated on the next show. When the activity is already null, this
            // early return leaves the field set.
            adDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Media already marked "1" is not reported again. On success only the icon switches; the count
     * is redrawn from the stored up_num without incrementing it.
     */
    public void onLikeClick() {
        if (media == null) {
            return;
        }

        if ("1".equals(media.getUp())) {
            return;
        }

        UserManager.getInstance().reportVideoUp(media, new ResultCallback() {
            @Override
            public void onError(final int code, final String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(Object object) {
                if (media != null) {
                    media.setUp("1");
                    updateLikeView("1", media.getUp_num());
                }
            }
        });
    }

    /**
     * A null config, or one with an empty ad code, is replaced by the default. If there is no
     * default either, no dialog is shown.
     */
    public void showAdDialog(AdConfig adConfig, String content) {
        if (adConfig == null || TextUtils.isEmpty(adConfig.getAd_code())) {
            adConfig = AdConfigManager.getInstance().getDefaultAdConfig();
        }

        if (adConfig == null) {
            return;
        }

        MediaCopyrightDialog progressDialog = MediaCopyrightDialog.create(getContext());
        progressDialog.setContent(content);
        progressDialog.setListener(new AdShowTask(adConfig));
        progressDialog.show();
    }

    public Context getContext() {
        return activity;
    }

    public class AdShowTask extends MediaCopyrightDialog.LockCallback {

        final AdConfig config;

        public AdShowTask(AdConfig config) {
            this.config = config;
        }

        @Override
        public void onLock() {
            if (media != null) {
                VideoAdManager.getInstance().loadVideoAdSimple(config, "活跃", "2", new AdResultCallback(this));
            }
        }

        public class AdResultCallback extends VideoAdListener {

            final AdShowTask task;

            public AdResultCallback(AdShowTask task) {
                this.task = task;
            }

            @Override
            public void onAdFinished(boolean playAd) {
                if (playAd) {
                    if (media != null) {
                        requestAdDelayed(task.config, "4");
                    }
                }
            }
        }
    }

    /**
     * Waits 1200 ms on the main handler, then shows loading and reports the chapter ad. Success
     * and error both mark ConfigManager ready, hide loading and try playback again, so playback is
     * retried even when reporting fails. release clears the pending runnable along with the
     * handler's other callbacks.
     */
    public final void requestAdDelayed(final AdConfig adConfig, final String adType) {
        ToastUtils.show("请稍后...");
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading("请稍后...");
                UserManager.getInstance().reportChapterAd(media.getId(), null, "2", "1", adType, adConfig.getAd_code(), new ResultCallback() {
                    @Override
                    public void onError(final int code, final String message) {
                        ConfigManager.getInstance().setReady(true);
                        hideLoading();
                        playIfReady();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ConfigManager.getInstance().setReady(true);
                        hideLoading();
                        playIfReady();
                    }
                });
            }
        }, 1200);
    }

    /**
     * Errors arrive through onError or onAdConfig and are handled alike. Each hides loading,
     * resets the player, and stops if the page is finished or inactive. Code 4000 then opens the
     * ad dialog with the default config instead of the one passed in, and every other code, 3008
     * included, shows the message as a toast.
     */
    public final void loadAndPlay(final VideoMedia media) {
        showLoading("请稍等...");
        UserManager.getInstance().loadMediaInfo(media.getId(), new ResultCallback() {
            @Override
            public void onError(final int code, final String message) {
                hideLoading();
                if (videoView != null) {
                    videoView.reset();
                }
                if (isActivityFinished() || !isActive()) {
                    return;
                }
                if (3008 == code && isActive()) {
                    ToastUtils.show(message);
                } else if (4000 == code && isActive()) {
                    AdConfig adConfig = AdConfigManager.getInstance().getDefaultAdConfig();
                    showAdDialog(adConfig, message);
                } else if (isActive()) {
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onAdConfig(final int code, final String content, AdConfig config) {
                hideLoading();
                if (videoView != null) {
                    videoView.reset();
                }
                if (isActivityFinished() || !isActive()) {
                    return;
                }
                if (3008 == code && isActive()) {
                    ToastUtils.show(content);
                } else if (4000 == code && isActive()) {
                    AdConfig adConfig = AdConfigManager.getInstance().getDefaultAdConfig();
                    showAdDialog(adConfig, content);
                } else if (isActive()) {
                    ToastUtils.show(content);
                }
            }

            @Override
            public void onSuccess(Object object) {
                hideLoading();
                if (isActivityFinished() || object == null) {
                    return;
                }
                if (!(object instanceof MediaByInfo)) {
                    return;
                }

                MediaByInfo info = (MediaByInfo) object;

                // The URL is stored on the media, so later playIfReady calls play directly. An
                // empty URL resets the player rather than calling playIfReady, which would start
                // loadAndPlay again.
                if (media != null && isActive()) {
                    media.setUrl(info.getUrl());
                    applyUpInfo(info);
                    if (!TextUtils.isEmpty(media.getUrl())) {
                        playIfReady();
                    } else {
                        if (videoView != null) {
                            videoView.reset();
                        }
                    }
                }
            }
        });
    }
}
