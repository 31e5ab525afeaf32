/*
 * Shows a full-screen dialog whose configured image and pulsing submit button lead the user to a
 * configured link or a rewarded video, then re-query the profile to see whether the reward was
 * granted. Taps are routed by the submit label: the in-progress text ignores them, the failure
 * text retries the query, and otherwise the link or the video runs. A completed video is reported
 * through reportVideoAd, and either result goes on to claimReward. While shown, the dialog sets
 * the application's book VIP flag and observes StorageManager, where a "c" command restarts the
 * query; dismiss reverses both.
 */
package app.dialog.book;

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

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.main.entity.AppConfig;
import com.io.faceapp.main.entity.ConfigActivity;
import com.ls.huli.gangtiezhuzhu.R;

import app.ad.callback.ResultCallback;
import app.launch.ImageCache;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.support.ObservableNotifier;
import app.support.RoundOutlineProvider;
import app.ui.base.CenterDialog;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;
import ads.AdConfigManager;
import ads.VideoAdListener;
import ads.VideoAdManager;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import media.gif.drawable.GifFileDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

/**
 * 看小说 看视频领取更多次数弹窗
 */
public class BookUserDialog extends CenterDialog implements Observer {

    /**
     * Both are set in setupViews only when a big image is configured: the width is the screen
     * width less 84 dp, and the height is that width scaled by the configured height over width.
     * Otherwise both stay 0.
     */
    public int dialogWidth;
    public int dialogHeight;
    /**
     * Read in show, so it must be set through withSkipAnimation before show is called.
     */
    public boolean skipAnimation;
    /**
     * May be null. Close taps then do nothing, while the confirm path still dismisses.
     */
    public UserDialogCallback callback;
    /**
     * Holds the running pulse animation from show until dismiss or detach; it is null when no
     * pulse runs.
     */
    public AnimatorSet animatorSet;

    /**
     * Inflates the layout and stretches the window to the full screen on both axes. The edited
     * attributes apply only once they are written back with setAttributes.
     */
    public BookUserDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_super_book_user_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

    }

    /**
     * Supports fluent setup, for example create(ctx).withCallback(cb).withSkipAnimation(true)
     * followed by show(). Each with* method returns this.
     */
    public static BookUserDialog create(Context context) {
        return new BookUserDialog(context);
    }

    @Override
    public void setupViews() {
        // One listener serves the background image, the submit button and the close button, and
        // branches on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ic_dialog_bg:
                    case R.id.btn_submit:
                        // If there is no app config, the tap is ignored.
                        AppConfig mAppConfig = AppHelper.getInstance().getAppConfig();
                        if (mAppConfig == null) {
                            return;
                        }
                        // When book_activity_config2 carries a big image, a tap on the image or
                        // button only dismisses and fires onConfirm. It skips the query, link and
                        // video steps below.
                        if (mAppConfig.getBook_activity_config2() != null && !TextUtils.isEmpty(mAppConfig.getBook_activity_config2().getBig_img())) {
                            dismiss();
                            if (callback != null) {
                                callback.onConfirm();
                            }
                            return;
                        }
                        TextView tvSubmit = findViewById(R.id.tv_submit);
                        String clickText = tvSubmit.getText().toString();
                        // The label doubles as state. The in-progress text means a profile query
                        // is already running, so further taps are dropped rather than starting
                        // parallel queries. These comparisons need the exact strings passed to
                        // setSubmitText, which Html.fromHtml leaves unchanged because they hold no
                        // markup.
                        if (clickText.equals("查询中,请稍后...")) {
                            return;
                        }
                        // The failure label, set on claimReward's error path, turns the next tap
                        // into a retry of the profile query without showing another video.
                        if (clickText.equals("查询失败,点击重试")) {
                            setSubmitText("查询中,请稍后...");
                            claimReward();
                            return;
                        }
                        // A configured jump URL takes priority over the video ad, and the dialog
                        // stays open after opening it.
                        String jumpUrl = getJumpUrl();
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            UrlRouter.openUrl(jumpUrl);
                            return;
                        }
                        // Only a completed view (isComplete true) moves on to loadAd. A video that
                        // is skipped or closed leaves the label as it was.
                        AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
                        VideoAdManager.getInstance().loadVideoAdWithToast(adConfig, "活跃", "3", "5", new VideoAdListener() {
                            @Override
                            public void onAdFinished(boolean isComplete) {
                                if (isComplete) {
                                    loadAd(adConfig);
                                }
                            }
                        });
                        break;
                    // Closing is left to the callback, which receives the root view and this
                    // dialog. The dialog does not dismiss itself here.
                    case R.id.btn_close:
                        if (callback != null) {
                            callback.onClose(findViewById(R.id.root_view), BookUserDialog.this);
                        }
                        break;
                }

            }
        };

        // The close button starts invisible, and invisible views take no taps, so its listener
        // fires only once the button is visible.
        findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);
        findViewById(R.id.ic_dialog_bg).setOnClickListener(onClickListener);
        findViewById(R.id.btn_submit).setOnClickListener(onClickListener);

        // Reads book_activity_config, while BookVipDialog reads book_activity_config2 with the
        // same layout. A missing app config is treated like a missing activity config.
        AppConfig appConfig = AppHelper.getInstance().getAppConfig();
        ConfigActivity bookActivityConfig = appConfig == null ? null : appConfig.getBook_activity_config();
        GifImageView icDialogBg = findViewById(R.id.ic_dialog_bg);
        // With no config or no big image, the background falls back to the default drawable, and
        // the image size and submit icon stay as the layout defines them.
        if (bookActivityConfig != null && !TextUtils.isEmpty(bookActivityConfig.getBig_img())) {
            if (!TextUtils.isEmpty(bookActivityConfig.getBig_img())) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icDialogBg.getLayoutParams();
                // The width is 84 dp narrower than the screen.
                dialogWidth = ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(84);
                // Configured sizes go through parseIntOrDefault, with 930 and 1482 as the fallback
                // values.
                int bigWidth = AppHelper.getInstance().parseIntOrDefault(bookActivityConfig.getBig_width(), 930);
                // Worked example: on a 1080 px screen where dpToPx(84) gives 252, the width is
                // 828. With 930x1482 the height is 828 * 1482 / 930 = 1319 after integer division.
                // Multiplying first leaves truncation to the last step, and a non-positive width
                // falls back to 930 so the divisor is never zero.
                dialogHeight = dialogWidth * AppHelper.getInstance().parseIntOrDefault(bookActivityConfig.getBig_height(), 1482) / (bigWidth > 0 ? bigWidth : 930);
                layoutParams.width = dialogWidth;
                layoutParams.height = dialogHeight;

                icDialogBg.setLayoutParams(layoutParams);

                // setOutlineProvider exists only from API 21, hence the version check. The
                // provider gives the image a 10 dp rounded outline.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    icDialogBg.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(10)));
                }
                // ImageCache fetches the image to a local file first, so that it can be decoded as
                // an animated GIF.
                ImageCache.getInstance().loadImage(bookActivityConfig.getBig_img(), new ImageCache.LoadCallback() {
                    @Override
                    public void onLoaded(String filePath) {
                        Logger.log("UserDialog", "onLoadSuccess-->filePath:" + filePath);
                        if (icDialogBg != null) {
                            try {
                                // If decoding the local file as a GIF throws, the image is handed
                                // to ImageLoader with the default drawable as both fallbacks.
                                icDialogBg.setImageDrawable(new GifFileDrawable(filePath));
                            } catch (GifIOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadImageWithFallback(icDialogBg.getContext(), icDialogBg, filePath, R.drawable.ic_xer_xxv_vip_default_kfyaj_kxply_book, R.drawable.ic_xer_xxv_vip_default_kfyaj_kxply_book);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadImageWithFallback(icDialogBg.getContext(), icDialogBg, filePath, R.drawable.ic_xer_xxv_vip_default_kfyaj_kxply_book, R.drawable.ic_xer_xxv_vip_default_kfyaj_kxply_book);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        // When the cache download fails, ImageLoader is given the remote URL
                        // instead of a file path.
                        Logger.log("UserDialog", "onLoadFailed-->");
                        if (icDialogBg != null) {
                            ImageLoader.getInstance().loadImageWithFallback(icDialogBg.getContext(), icDialogBg, bookActivityConfig.getBig_img(), R.drawable.ic_xer_xxv_vip_default_kfyaj_kxply_book, R.drawable.ic_xer_xxv_vip_default_kfyaj_kxply_book);

                        }
                    }
                });

            }

            // The submit icon comes from the config when it is set, otherwise from a built-in
            // drawable.
            ImageView btnIcon = findViewById(R.id.sub_icon);
            if (!TextUtils.isEmpty(bookActivityConfig.getSubmit_icon())) {
                ImageLoader.getInstance().loadImageWithTransition(btnIcon, bookActivityConfig.getSubmit_icon(), false);
            } else {
                btnIcon.setImageResource(R.drawable.ic_fpax_cmrb_book_vip_uqpqa_opt_icon);
            }
        } else {
            icDialogBg.setImageResource(R.drawable.ic_xer_xxv_vip_default_kfyaj_kxply_book);
        }
        // The label is filled in last. With no activity config it keeps the layout's text.
        updateSubmitText();
    }

    @Override
    public void dismiss() {
        // Undoes what show set up: it clears the shared book VIP flag, stops observing
        // StorageManager and cancels the endless pulse.
        super.dismiss();
        BookApplication.getInstance().setShowBookVip(false);
        StorageManager.getInstance().removeObserver(this);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Returns the vip_task_config book jump URL when it is present and non-empty, otherwise null,
     * so callers need a single emptiness check.
     */
    public String getJumpUrl() {
        AppConfig mAppConfig = AppHelper.getInstance().getAppConfig();
        if (mAppConfig.getVip_task_config() != null && mAppConfig.getVip_task_config().getBook() != null && !TextUtils.isEmpty(mAppConfig.getVip_task_config().getBook().getJump_url())) {
            return mAppConfig.getVip_task_config().getBook().getJump_url();
        }
        return null;
    }

    public final void claimReward() {
        UserManager userManager = UserManager.getInstance();
        // Refreshes the profile through UserManager. The label then shows either the failure text,
        // which makes the next tap a retry, or the refreshed counts.
        userManager.requestProfile(new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                setSubmitText("查询失败,点击重试");
            }

            @Override
            public void onSuccess(Object data) {
                updateSubmitText();
                // Only a profile that now reports novel VIP closes the dialog; otherwise it stays
                // open with the updated counts. dismiss runs before the "a" broadcast, so this
                // dialog has already asked StorageManager to drop it as an observer.
                if (UserManager.getInstance().isNovelVip()) {
                    ToastUtils.show("领取成功");
                    dismiss();
                    StorageManager.getInstance().notifyObservers("a");
                }
            }
        });
    }

    /**
     * Each with* setter returns this so calls can chain after create.
     */
    public BookUserDialog withCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }

    public BookUserDialog withOutsideTouchDisabled(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(false);
        return this;
    }

    public BookUserDialog withSkipAnimation(boolean skipAnimation) {
        this.skipAnimation = skipAnimation;
        return this;
    }

    public BookUserDialog withCallback(UserDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public BookUserDialog setSubmitText(String showText) {
        TextView tvSubmit = BookUserDialog.this.findViewById(R.id.tv_submit);
        // Null or empty text is ignored and the previous label stays. Other text goes through
        // Html.fromHtml, so any markup in it is rendered, not shown.
        if (!TextUtils.isEmpty(showText)) {
            tvSubmit.setText(Html.fromHtml(showText));
        }
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The infinite pulse is also cancelled on detach. Nulling the field means a later dismiss
        // finds nothing to cancel.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public final void loadAd(AdConfig adConfig) {
        // The in-progress label is set before the report, so taps are ignored during the report
        // and the query. Either outcome of reportVideoAd leads to claimReward, so a failed report
        // still checks the profile.
        setSubmitText("查询中,请稍后...");
        UserManager.getInstance().reportVideoAd(null, "3", adConfig.getAd_source(), adConfig.getAd_type(), adConfig.getAd_code(), new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                claimReward();
            }

            @Override
            public void onSuccess(Object data) {
                claimReward();
            }
        });
    }

    /**
     * The label is the configured text, or a built-in default, followed by the current/configured
     * counts, for example " (1/3次)". A '%' in the configured text is shown as it is.
     */
    public final void updateSubmitText() {
        AppConfig appConfig = AppHelper.getInstance().getAppConfig();
        ConfigActivity bookActivityConfig = appConfig == null ? null : appConfig.getBook_activity_config();
        // Without book_activity_config the label is left untouched.
        if (bookActivityConfig != null) {
            String showText = TextUtils.isEmpty(bookActivityConfig.getSubmit_text()) ? AppHelper.getInstance().decodeText("5Y6755yL6KeG6aKR") : bookActivityConfig.getSubmit_text();
            showText = String.format("%s (%s/%s次)", showText, UserManager.getInstance().getNovelVip(), UserManager.getInstance().getConfigNovelNum());
            TextView tvSubmit = findViewById(R.id.tv_submit);
            tvSubmit.setText(Html.fromHtml(showText));
        }
    }

    @Override
    public void show() {
        // super.show runs first. Then the dialog marks the book VIP dialog as showing and starts
        // observing StorageManager, and dismiss reverses both.
        super.show();
        BookApplication.getInstance().setShowBookVip(true);
        StorageManager.getInstance().addObserver(this);
        if (!skipAnimation) {
            try {
                View btnSubmit = findViewById(R.id.btn_submit);
                // Each cycle scales from 1.1 to 0.8 over 200 ms and back in REVERSE mode, 400 ms
                // in all, repeating until cancelled. X and Y run together, so the button keeps its
                // proportions.
                ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(btnSubmit, "scaleX", 1.1f, 0.8f);
                ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(btnSubmit, "scaleY", 1.1f, 0.8f);
                scaleXAnimator.setDuration(200);
                scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

                scaleYAnimator.setDuration(200);
                scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                animatorSet.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Acts only on a String argument from an ObservableNotifier. "c" restarts the profile
        // query under the in-progress label; any other value is only logged.
        if (o instanceof ObservableNotifier) {
            if (arg != null && arg instanceof String) {
                String action = (String) arg;
                Logger.log("UserDialog", "update-->cmd:" + action);
                if (action.equals("c")) {
                    setSubmitText("查询中,请稍后...");
                    claimReward();
                }
            }
        }
    }

    /**
     * onClose must be implemented. onConfirm has an empty default and is fired only by the
     * book_activity_config2 big-image tap path.
     */
    public static abstract class UserDialogCallback {
        public abstract void onClose(View view, BookUserDialog userDialog);

        public void onConfirm() {
        }
    }
}
