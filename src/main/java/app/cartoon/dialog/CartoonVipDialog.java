/*
 * Shows a full-screen dialog built from the second cartoon activity config, using the same layout
 * and reward flow as CartoonUserDialog but with no submit callback to the listener. A tap on the
 * submit button or the background opens the configured jump URL or, if there is none, plays a
 * video ad. A successful ad runs watchAd, which reports the ad and then calls queryReward to
 * refresh the counter and close the dialog on reaching VIP. The submit label holds the state: the
 * in-progress text blocks taps, and the failure text turns the next tap into a retry. While shown,
 * the dialog observes StorageManager and pulses its button, and dismiss releases both.
 */
package app.cartoon.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.main.entity.AppConfig;
import com.io.faceapp.main.entity.ConfigActivity;
import com.ls.huli.gangtiezhuzhu.R;

import app.ad.callback.ResultCallback;
import ads.AdConfigManager;
import ads.VideoAdListener;
import ads.VideoAdManager;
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

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class CartoonVipDialog extends CenterDialog implements Observer {

    /**
     * May be null, and the close branch checks for that. This listener type has only a close
     * callback.
     */
    public ActionListener listener;

    /**
     * Consulted only in show, so it must be set before show to take effect.
     */
    public boolean animationDisabled;

    /**
     * Holds the running pulse from show until dismiss or onDetachedFromWindow cancels it and sets
     * it back to null.
     */
    public AnimatorSet pulseAnimator;


    public static abstract class ActionListener {
        public abstract void onCloseClicked(View view, CartoonVipDialog dialog);
    }


    public CartoonVipDialog(@NonNull Context context) {

        super(context);
        // Reuses the same layout as CartoonUserDialog, so the view ids below match that dialog's.
        setContentView(R.layout.dialog_super_book_user_layout);

        // 让diaog的布局充满屏幕
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }



    public static CartoonVipDialog create(@NonNull Context context) {
        return new CartoonVipDialog(context);
    }

    @Override
    public void setupViews() {

        // A single handler serves the close button, the submit button and the background image,
        // distinguished by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                switch (v.getId()) {
                    case R.id.btn_close:


                        if (listener != null) {
                            listener.onCloseClicked(findViewById(R.id.root_view), CartoonVipDialog.this);
                        }

                        break;

                    case R.id.btn_submit:
                    // A tap on the background image behaves exactly like a tap on the submit
                    // button.
                    case R.id.ic_dialog_bg:

                        // 根据按钮当前文案判断查询状态
                        final TextView textView = findViewById(R.id.tv_submit);
                        String string = textView.getText().toString();


                        Logger.d("UserDialog", "string:" + string);
                        // The in-progress text means a query is pending, so the tap is dropped
                        // rather than starting a second request.
                        if (string.equals("查询中,请稍后...")) {
                            break;
                        }

                        // The failure text makes this tap repeat only the profile query. It must
                        // match the text set in queryReward's error branch.
                        if (string.equals("查询失败,点击重试")) {
                            setStatusText("查询中,请稍后...");

                            // 重新请求
                            retryQueryReward(CartoonVipDialog.this);
                            break;
                        }


                        // 配置了跳转网址的配置
                        String jump_url = getJumpUrl();
                        // A non-empty jump URL wins over the ad, and a null or empty result
                        // continues to the ad.
                        if (!TextUtils.isEmpty(jump_url)) {
                            UrlRouter.openUrl(jump_url);
                            break;
                        }


                        // 没有配置跳转网址的配置,从广告入手
                        AdConfig adConfig = AdConfigManager.getInstance().getCurrentAdConfig();
                        // Only a finish with success set to true leads to watchAd. Otherwise the
                        // label is unchanged and the user can tap again.
                        VideoAdManager.getInstance().loadVideoAdWithToast(adConfig, "活跃", "1", "2", new VideoAdListener() {
                            @Override
                            public void onAdFinished(boolean success) {
                                if (success) {
                                    startAdReward(CartoonVipDialog.this, adConfig);
                                }
                            }
                        });
                        break;
                }
            }
        };



        // 隐藏关闭按钮
        findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);
        // The button stays invisible but still takes up space, and keeps its listener for when it
        // is made visible.
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);


        // 背景图和按钮都响应点击
        findViewById(R.id.ic_dialog_bg).setOnClickListener(onClickListener);
        findViewById(R.id.btn_submit).setOnClickListener(onClickListener);
        // Artwork, size and icon come from the second activity config here.
        final ConfigActivity config = AppHelper.getInstance().getAppConfig().getCartoon_activity_config2();
        final GifImageView ibg = findViewById(R.id.ic_dialog_bg);

        // With no big image, the bundled artwork is shown, the icon is left as it is, and
        // dialogWidth and dialogHeight stay 0.
        if (config == null || TextUtils.isEmpty(config.getBig_img())) {

            ibg.setImageResource(R.drawable.ic_ols_ewbu_vip_default_whxyj_bkwgb_cartoon);

        } else {

            if (!TextUtils.isEmpty(config.getBig_img())) {

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ibg.getLayoutParams();
                // The width is the screen minus 84dp, and the height is scaled by the configured
                // ratio in integer math. Example: 1080px screen, dpToPx(84) giving 252, width 828,
                // and with the 930 by 1194 fallbacks the height is 828*1194/930 = 1063. A parsed
                // width of zero or less uses 930 as the divisor.
                int bigWidth = AppHelper.getInstance().parseIntOrDefault(config.getBig_width(), 930);
                dialogWidth = ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(84);
                dialogHeight = dialogWidth * AppHelper.getInstance().parseIntOrDefault(config.getBig_height(), 1194)
                        / (bigWidth > 0 ? bigWidth : 930);
                params.width = dialogWidth;
                params.height = dialogHeight;
                ibg.setLayoutParams(params);


                // The outline API appears in API 21, so the rounded outline is skipped on older
                // devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ibg.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(10)));
                }

                // 加载在线图片
                ImageCache.getInstance().loadImage(config.getBig_img(), new ImageCache.LoadCallback() {
                    @Override
                    public void onLoaded(String filePath) {
                        Logger.d("UserDialog", "onLoadSuccess-->filePath:" + filePath);

                        if (ibg != null) {

                            try {
                                GifDrawable gifFromFile = new GifDrawable(filePath);
                                ibg.setImageDrawable(gifFromFile);
                            } catch (GifIOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadCoverWithPlaceholder(ibg, filePath, R.drawable.ic_ols_ewbu_vip_default_whxyj_bkwgb_cartoon);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ImageLoader.getInstance().loadCoverWithPlaceholder(ibg, filePath, R.drawable.ic_ols_ewbu_vip_default_whxyj_bkwgb_cartoon);
                            }

                        }
                    }

                    @Override
                    public void onFailed() {
                        Logger.d("UserDialog", "onLoadFailed-->");
                        // 占位图
                        if (ibg != null) {
                            // When the cache fails, the generic loader is given the remote URL.
                            ImageLoader.getInstance().loadCoverWithPlaceholder(ibg, config.getBig_img(), R.drawable.ic_ols_ewbu_vip_default_whxyj_bkwgb_cartoon);
                        }
                    }
                });
            }


            // 更新图标
            ImageView iconView = findViewById(R.id.sub_icon);
            // Without an icon URL, the bundled unlock icon is used.
            if (!TextUtils.isEmpty(config.getSubmit_icon())) {
                ImageLoader.getInstance().loadImageWithTransition(iconView, config.getSubmit_icon(), false);
            } else {
                iconView.setImageResource(R.drawable.ic_czide_gltmbh_super_nxwql_ugacfm_unlock);
            }
        }




        // Runs even without the config. The default submit text is then used.
        refreshSubmitText();
    }

    /**
     * Clears the application flag that show set and unregisters from StorageManager so update
     * stops reaching this dialog. It then stops the pulse.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        BookApplication.getInstance().setShowCartoonVip(false);
        StorageManager.getInstance().removeObserver(this);

        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }


    /**
     * Returns the book jump URL from the VIP task config, or null when any part is missing or the
     * URL is empty. A null result sends the tap to the video ad.
     */
    public String getJumpUrl() {
        AppConfig appConfig = AppHelper.getInstance().getAppConfig();

        if (appConfig.getVip_task_config() != null && appConfig.getVip_task_config().getBook() != null
                && !TextUtils.isEmpty(appConfig.getVip_task_config().getBook().getJump_url())) {
            return appConfig.getVip_task_config().getBook().getJump_url();
        }

        return null;
    }

    /**
     * 广告领取奖励
     *
     * @param dialog
     * @param adConfig
     */
    public static void startAdReward(CartoonVipDialog dialog, AdConfig adConfig) {
        // Forwards to watchAd on the given dialog. The ad callback calls it with its enclosing
        // instance.
        dialog.watchAd(adConfig);
    }

    /**
     * 执行广告领取奖励
     *
     * @param adConfig
     */
    public final void watchAd(final AdConfig adConfig) {

        // The in-progress label goes up before the report so further taps are ignored until
        // queryReward finishes.
        setStatusText("查询中,请稍后...");


        // The error and success callbacks both continue to queryReward, so the profile is
        // rechecked whatever the report returned.
        UserManager.getInstance().reportVideoAd(null, "1",
                adConfig.getAd_source(),
                adConfig.getAd_type(), adConfig.getAd_code(), new ResultCallback() {
                    @Override
                    public void onError(int errorCode, String message) {

                        retryQueryReward(CartoonVipDialog.this);

                    }

                    @Override
                    public void onSuccess(Object data) {

                        retryQueryReward(CartoonVipDialog.this);
                    }
                });

    }


    /**
     * Static forwarder used by the tap retry, the watchAd callbacks and update.
     */
    public static void retryQueryReward(CartoonVipDialog dialog) {
        dialog.queryReward();
    }

    /**
     * Returns the listener field, which may be null.
     */
    public static ActionListener getListener(CartoonVipDialog dialog) {
        return dialog.listener;
    }

    /**
     * 查询达标状态
     */
    public final void queryReward() {

        // Whether the reward was reached is decided from a fresh profile, not from the report.
        UserManager.getInstance().requestProfile(new ResultCallback() {
            @Override
            public void onError(int errorCode, String message) {

                // This exact text is the retry state that the click handler checks for.
                setStatusText("查询失败,点击重试");
            }

            @Override
            public void onSuccess(Object data) {


                // Refreshing first replaces the in-progress text with the counter, even when VIP
                // has not been reached.
                refreshAfterClaim(CartoonVipDialog.this);


                // The dialog closes only once the user is book VIP. Otherwise it stays open with
                // the new count.
                if (UserManager.getInstance().isBookVip()) {

                    ToastUtils.show("领取成功");

                    dismiss();

                    // Sent after dismiss, which has already removed this observer. update ignores
                    // "a" in any case.
                    StorageManager.getInstance().notifyObservers("a");
                }

            }
        });
    }



    /**
     * 刷新领取过后数据
     *
     * @param dialog
     */
    public static void refreshAfterClaim(CartoonVipDialog dialog) {
        dialog.refreshSubmitText();
    }

    /**
     * 刷新提交按钮文案
     */
    public final void refreshSubmitText() {

        ConfigActivity config = AppHelper.getInstance().getAppConfig().getCartoon_activity_config2();



        // A missing config and an empty submit text both fall back to the text decoded from the
        // built-in constant, so this method always rewrites the label.
        String submit = config == null || TextUtils.isEmpty(config.getSubmit_text()) ? AppHelper.getInstance().decodeText("5Y6755yL6KeG6aKR") : config.getSubmit_text();
        // Example: submit text X, getBookVip 2 and getConfigBookNum 5 give "X (2/5次)", rendered
        // through Html.fromHtml.
        String desc = String.format("%s (%s/%s次)", submit, UserManager.getInstance().getBookVip(), UserManager.getInstance().getConfigBookNum());
        ((TextView) findViewById(R.id.tv_submit)).setText(Html.fromHtml(desc));
    }

    /**
     * These builder-style setters return this so they can be chained after create.
     */
    public CartoonVipDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CartoonVipDialog withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // 禁止点击弹窗背后空白处关闭弹窗
        setCanceledOnTouchOutside(false);
        return this;
    }


    public CartoonVipDialog withAnimationDisabled(boolean disabled) {
        this.animationDisabled = disabled;
        return this;
    }

    public CartoonVipDialog withListener(CartoonVipDialog.ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null or empty text leaves the current label unchanged. Otherwise the text is rendered as
     * HTML.
     */
    public CartoonVipDialog setStatusText(final String text) {
        TextView tvValue = findViewById(R.id.tv_submit);

        if (!TextUtils.isEmpty(text)) {
            tvValue.setText(Html.fromHtml(text));
        }

        return this;
    }

    /**
     * Covers a window that goes away without dismiss. The null check turns a second cancel into a
     * no-op.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 释放按钮动画
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /**
     * Set only when a big image is configured, and 0 otherwise.
     */
    public int dialogWidth;
    public int dialogHeight;

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("UserDialog", "onStart");
    }

    @Override
    public void show() {
        super.show();

        // Paired with dismiss, which clears the application flag and removes the observer again.
        BookApplication.getInstance().setShowCartoonVip(true);

        StorageManager.getInstance().addObserver(this);

        if (!animationDisabled) {
            try {
                final View v = findViewById(R.id.btn_submit);
                // Both axes scale between 1.1 and 0.8 in 200 ms legs, reversing with no end. Only
                // cancelling the set stops it.
                ValueAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 0.8f);
                ValueAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 0.8f);
                animatorX.setDuration(200);
                animatorX.setRepeatCount(ValueAnimator.INFINITE);
                animatorX.setRepeatMode(ValueAnimator.REVERSE);
                animatorY.setDuration(200);
                animatorY.setRepeatCount(ValueAnimator.INFINITE);
                animatorY.setRepeatMode(ValueAnimator.REVERSE);
                pulseAnimator = new AnimatorSet();
                pulseAnimator.playTogether(animatorX, animatorY);
                pulseAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void update(Observable o, Object arg) {

        // Only String commands from an ObservableNotifier are handled. "c" shows the in-progress
        // text and queries again, and other commands are only logged.
        if (o instanceof ObservableNotifier && arg != null && arg instanceof String) {
            String cmd = (String) arg;
            Logger.d("UserDialog", "update-->cmd:" + cmd);
            if (cmd.equals("c")) {

                // 更新达标得奖数据
                setStatusText("查询中,请稍后...");
                queryReward();

            }
        }
    }
}
