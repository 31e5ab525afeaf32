/*
 * Shows a full-screen promotional dialog. Its image, image size, close-button delay and button
 * icon all come from the app config's video activity block. The submit button either opens a
 * configured URL or plays a rewarded video ad. After a played ad, requestAdReward reports it and
 * queryReward refreshes the profile. The button label doubles as the query state, switching
 * between a progress label, a retry label and the count line built by updateSubmitText. show
 * registers the dialog as an observer and starts a looping pulse, and dismiss undoes both, so the
 * two stay paired.
 */
package app.ui.superuser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.main.entity.AppConfig;
import com.io.faceapp.main.entity.ConfigActivity;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.ui.base.CenterDialog;
import app.launch.ImageCache;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.support.ObservableNotifier;
import app.support.RoundOutlineProvider;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

import media.gif.drawable.GifFileDrawable;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class SuperUserDialog extends CenterDialog implements Observer {

    /**
     * Called from the close button with the root view. When it is null the close button does
     * nothing, because the click handler never dismisses the dialog on its own.
     */
    public CloseListener closeListener;
    /**
     * Read only inside show, so it takes effect only when set before show is called.
     */
    public boolean pulseDisabled;
    /**
     * Non-null only while the pulse runs. Both dismiss and onDetachedFromWindow cancel and clear
     * it, and the null check makes the second call harmless.
     */
    public AnimatorSet pulseAnimator;

    public abstract static class CloseListener {
        public abstract void onClose(View block, SuperUserDialog dialog);
    }

    /**
     * Pixel size of the background image, set in setupViews from the screen width and the
     * configured aspect ratio; zero until then.
     */
    public int dialogWidth, dialogHeight;

    public SuperUserDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_super_user_layout);

        // Stretches the window to the whole screen; the visible card is sized separately on the
        // background view in setupViews.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public static SuperUserDialog newInstance(Context context) {
        return new SuperUserDialog(context);
    }

    public SuperUserDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public SuperUserDialog withNoTouchOutside(boolean outside) {
        setCanceledOnTouchOutside(false);
        return this;
    }

    public SuperUserDialog setPulseDisabled(boolean disable) {
        pulseDisabled = disable;
        return this;
    }

    public SuperUserDialog setCloseListener(CloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * The text is parsed as HTML. A null or empty text leaves the current label untouched.
     */
    public SuperUserDialog setSubmitText(String text) {
        TextView textView = findViewById(R.id.tv_submit);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(Html.fromHtml(text));
        }
        return this;
    }

    @Override
    public void setupViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all three views. The background image and the submit button
                // take the same path.
                int vid = v.getId();
                switch (vid) {
                    case R.id.btn_close: {
                        if (closeListener != null) {
                            View root = findViewById(R.id.root_view);
                            closeListener.onClose(root, SuperUserDialog.this);
                        }
                        break;
                    }
                    case R.id.btn_submit:
                    case R.id.ic_dialog_bg: {
                        // The label text is the only record of query state. The progress label
                        // means a click is ignored, the retry label means query again, and any
                        // other text starts the jump-URL or ad flow.
                        TextView textView = findViewById(R.id.tv_submit);
                        String text = textView.getText().toString();
                        // a query is already running
                        if (text.equals("查询中,请稍后...")) {
                            return;
                        }
                        if (text.equals("查询失败,点击重试")) {
                            setSubmitText("查询中,请稍后...");
                            queryReward();
                        } else {
                            // A configured jump URL takes precedence over the ad, and the dialog
                            // stays open after the URL is opened.
                            String jumpUrl = getJumpUrl();
                            if (!TextUtils.isEmpty(jumpUrl)) {
                                UrlRouter.openUrl(jumpUrl);
                                return;
                            }
                            final AdConfig config = AdConfigManager.getInstance().getDefaultAdConfig();
                            // A reward is requested only when the ad reports it was played; a
                            // skipped or failed ad leaves the label unchanged.
                            VideoAdManager.getInstance().loadVideoAdWithToast(config, "活跃", "2", "1", new VideoAdListener() {
                                @Override
                                public void onAdFinished(boolean playAd) {
                                    if (playAd) {
                                        requestAdReward(config);
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        };

        View closeView = findViewById(R.id.btn_close);
        closeView.setOnClickListener(clickListener);

        View rootView = findViewById(R.id.ic_dialog_bg);
        rootView.setOnClickListener(clickListener);

        View submitView = findViewById(R.id.btn_submit);
        submitView.setOnClickListener(clickListener);

        // Missing config, a missing activity block or an empty big image dismisses the dialog
        // right after the listeners are set. updateSubmitText still runs afterwards.
        AppConfig appConfig = AppHelper.getInstance().getAppConfig();
        if (appConfig == null || appConfig.getVideo_activity_config2() == null || TextUtils.isEmpty(appConfig.getVideo_activity_config2().getBig_img())) {
            dismiss();
        } else {
            final ConfigActivity config = appConfig.getVideo_activity_config2();
            // The close button's delay is display_close parsed with parseDoubleSafe.
            showCloseButtonDelayed(AppHelper.getInstance().parseDoubleSafe(config.getDisplay_close()));

            // default w = 930 h = 1194
            if (!TextUtils.isEmpty(config.getBig_img())) {
                final GifImageView background = findViewById(R.id.ic_dialog_bg);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
                int bigWidth = AppHelper.getInstance().parseIntOrDefault(config.getBig_width(), 930);
                dialogWidth = ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(84.0F);
                // The card width is the screen width minus 84dp, and the height keeps the
                // configured aspect ratio. For example, on a 1080px screen where 84dp is 252px,
                // the width is 828 and the height is 828*1194/930 = 1063 by integer division. A
                // zero or negative configured width falls back to 930, so the divisor stays
                // positive.
                dialogHeight = dialogWidth * AppHelper.getInstance().parseIntOrDefault(config.getBig_height(), 1194)
                        / (bigWidth > 0 ? bigWidth : 930);
                params.width = dialogWidth;
                params.height = dialogHeight;
                background.setLayoutParams(params);

                // setOutlineProvider exists only from Lollipop on, so older devices get no rounded
                // 10dp outline.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    background.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(10.0F)));
                }

                // The image is first fetched to a local path and decoded as a GIF. If GIF decoding
                // throws, that same path goes to the regular image loader. If the fetch itself
                // fails, the remote URL is loaded directly instead.
                ImageCache.getInstance().loadImage(config.getBig_img(), new ImageCache.LoadCallback() {
                    @Override
                    public void onLoaded(String path) {
                        if (background != null) {
                            try {
                                background.setImageDrawable(new GifFileDrawable(path));
                            } catch (GifIOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadCoverWithPlaceholder(background, path,0);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadCoverWithPlaceholder(background, path,0);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (background != null) {
                            ImageLoader.getInstance().loadCoverWithPlaceholder(background, config.getBig_img(), 0);
                        }
                    }
                });
            }

            // An empty submit icon clears the image by setting resource 0.
            ImageView subIcon = findViewById(R.id.sub_icon);
            if (!TextUtils.isEmpty(config.getSubmit_icon())) {
                ImageLoader.getInstance().loadImageWithTransition(subIcon, config.getSubmit_icon(), false);
            } else {
                subIcon.setImageResource(0);
            }
        }

        updateSubmitText();
    }

    /**
     * Returns the vip task video jump URL, or null when any step of that chain is missing or the
     * URL is empty.
     */
    public String getJumpUrl() {
        AppConfig config = AppHelper.getInstance().getAppConfig();
        String url = null;
        if (config.getVip_task_config() != null && config.getVip_task_config().getVideo() != null
                && !TextUtils.isEmpty(config.getVip_task_config().getVideo().getJump_url())) {
            url = config.getVip_task_config().getVideo().getJump_url();
        }
        return url;
    }

    @Override
    public void show() {
        // The observer is added on every show and removed on every dismiss, so update only fires
        // while the dialog is showing.
        super.show();
        StorageManager.getInstance().addObserver(this);

        if (!pulseDisabled) {
            try {

                View scaleView = findViewById(R.id.btn_submit);
                // Scales between 1.1 and 0.8 over 200 ms and reverses forever, so one full pulse
                // takes 400 ms. Both axes run in one AnimatorSet, so a single cancel stops them.
                ValueAnimator lx = ObjectAnimator.ofFloat(scaleView, "scaleX", 1.1f, 0.8f);
                ValueAnimator ly = ObjectAnimator.ofFloat(scaleView, "scaleY", 1.1f, 0.8f);
                lx.setDuration(200);
                lx.setRepeatCount(ValueAnimator.INFINITE);
                lx.setRepeatMode(ValueAnimator.REVERSE);

                ly.setDuration(200);
                ly.setRepeatCount(ValueAnimator.INFINITE);
                ly.setRepeatMode(ValueAnimator.REVERSE);

                pulseAnimator = new AnimatorSet();
                pulseAnimator.playTogether(lx, ly);
                pulseAnimator.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        // Called from setupViews and queryReward as well as by the user. Removing the observer
        // stops a dismissed dialog from reacting to later notifications.
        super.dismiss();
        StorageManager.getInstance().removeObserver(this);

        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    public final void requestAdReward(final AdConfig adConfig) {
        // Shows the progress label first, so clicks are ignored while the report runs. The profile
        // is queried whether the report succeeds or fails.
        setSubmitText("查询中,请稍后...");
        UserManager.getInstance().reportVideoAd(null, "2", adConfig.getAd_source(), adConfig.getAd_type(), adConfig.getAd_code(), new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                queryReward();
            }

            @Override
            public void onSuccess(Object object) {
                queryReward();
            }
        });
    }

    public final void queryReward() {
        // On error the retry label is shown, and the next click turns it into another query. On
        // success the count label is rebuilt. If the profile then marks the user as a video VIP,
        // the dialog closes and observers receive "a".
        UserManager.getInstance().requestProfile(new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                setSubmitText("查询失败,点击重试");
            }

            @Override
            public void onSuccess(Object object) {
                updateSubmitText();
                if (UserManager.getInstance().isVideoVip()) {
                    // 领取活动成功
                    ToastUtils.show("领取成功");
                    dismiss();
                    // dismiss has already removed this dialog as an observer, so it does not
                    // receive its own notification.
                    StorageManager.getInstance().notifyObservers("a");
                }
            }
        });
    }

    public final void updateSubmitText() {
        AppConfig appConfig = AppHelper.getInstance().getAppConfig();
        // Without the activity config the method does nothing and the current label stays.
        ConfigActivity config = appConfig == null ? null : appConfig.getVideo_activity_config2();
        if (config != null) {
            String show = config.getSubmit_text();
            if (TextUtils.isEmpty(show)) {
                // An empty configured text falls back to a built-in string passed through
                // decodeText.
                show = AppHelper.getInstance().decodeText("5Y6755yL6KeG6aKR");
            }
            // The label is the text followed by the two counts from UserManager. For example, text
            // with counts 2 and 5 gives "text (2/5次)". The result goes through Html.fromHtml.
            String formatText = String.format("%s (%s/%s次)", show,
                    UserManager.getInstance().getVideoVip(),
                    UserManager.getInstance().getConfigVideoNum());
            TextView textView = findViewById(R.id.tv_submit);
            textView.setText(Html.fromHtml(formatText));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the pulse when the window detaches, even if dismiss did not run first.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a String "c" from an ObservableNotifier is handled. It shows the progress label and
        // queries the profile again, even if a query is already in flight.
        if (o instanceof ObservableNotifier) {
            if (arg != null && arg instanceof String) {
                String value = (String) arg;
                if (value.equals("c")) {
                    setSubmitText("查询中,请稍后...");
                    queryReward();
                }
            }
        }
    }

}
