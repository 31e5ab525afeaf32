/*
 * Shows a dialog sized to fill the window with a configured promotional image and a submit button
 * whose label tracks a video-watch count. Tapping the submit button either hands off to the
 * caller, opens a jump URL, or plays a video ad, reports it and re-queries the user profile.
 * setupViews wires the click targets, sizes the image from configured dimensions and loads it as
 * an animated GIF with a static fallback. The submit label doubles as state: while it reads the
 * querying text, taps are ignored, and the failure text turns a tap into a retry. show registers
 * the dialog as an observer of StorageManager and starts a pulsing animation; dismiss undoes both.
 */
package app.ui.superuser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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

/**
 * The dialog is itself the StorageManager observer, so it must be removed on dismiss or it keeps
 * receiving notifications.
 */
public class RewardDialog extends CenterDialog implements Observer {

  public DialogCallback callback;

  /**
   * When true, show skips the pulse animation, so it must be set before show is called.
   */
  public boolean animationDisabled;

  /**
   * Non-null only while the pulse runs; both dismiss and onDetachedFromWindow cancel and clear it,
   * so either path stops the endlessly repeating animation.
   */
  public AnimatorSet pulseAnimator;
  /**
   * Both sizes are set in setupViews only when the activity config has a big image, and stay 0
   * otherwise.
   */
  public int contentWidth;
  public int contentHeight;

  public RewardDialog(@NonNull Context context) {
    super(context);
    setContentView(R.layout.dialog_super_user_layout);
    // Overrides the window size so the dialog spans the whole screen in both directions.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);
  }

  public static RewardDialog create(Context context) {
    return new RewardDialog(context);
  }

  /**
   * 初始化视图 读取对应的配置
   */
  @Override
  public void setupViews() {
    // One listener serves the close button, the image and the submit button, dispatching on the
    // clicked view id.
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
          if (callback != null) {
            callback.onClose(findViewById(R.id.root_view), RewardDialog.this);
          }
        } else if (id == R.id.ic_dialog_bg || id == R.id.btn_submit) {
          AppConfig appConfig = AppHelper.getInstance().getAppConfig();
          if (appConfig == null) {
            return;
          }
          // When the second activity config has a big image, the tap only dismisses and delegates
          // to onSubmit; otherwise the dialog handles the reward flow itself.
          if (appConfig.getVideo_activity_config2() != null && !TextUtils
              .isEmpty(appConfig.getVideo_activity_config2().getBig_img())) {
            dismiss();
            if (callback != null) {
              callback.onSubmit();
            }
          } else {
            // The label text is the flow state: "querying, please wait" means a request is in
            // flight, and "query failed, tap to retry" turns the tap into a new profile query.
            String text = ((TextView) findViewById(R.id.tv_submit)).getText().toString();
            if (text.equals("查询中,请稍后...")) {
              return;
            }
            if (text.equals("查询失败,点击重试")) {
              setSubmitText("查询中,请稍后...");
              queryReward();
              return;
            }
            // A configured VIP-task jump URL takes precedence over playing a video ad.
            String jumpUrl = getJumpUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
              UrlRouter.openUrl(jumpUrl);
            } else {
              final AdConfig adConfig = AdConfigManager.getInstance().getVideoAdConfig();
              VideoAdManager.getInstance()
                  .loadVideoAdWithToast(adConfig, "活跃", "2", "1", new VideoAdListener() {
                    @Override
                    public void onAdFinished(boolean result) {
                      // Only a finished ad with a true result reports the view; otherwise the
                      // label and state stay unchanged.
                      if (result) {
                        loadRewardAd(adConfig);
                      }
                    }
                  });
            }
          }
        }
      }
    };

    findViewById(R.id.btn_close).setOnClickListener(onClickListener);
    findViewById(R.id.ic_dialog_bg).setOnClickListener(onClickListener);
    findViewById(R.id.btn_submit).setOnClickListener(onClickListener);

    AppConfig appConfig = AppHelper.getInstance().getAppConfig();
    // Without a config or big image the dialog dismisses itself at once, but updateSubmitText
    // still runs below and does its own null checks.
    if (appConfig == null || appConfig.getVideo_activity_config() == null || TextUtils
        .isEmpty(appConfig.getVideo_activity_config().getBig_img())) {
      dismiss();
    } else {
      final ConfigActivity config = appConfig.getVideo_activity_config();
      // The close button's delay comes from the config's display_close value.
      showCloseButtonDelayed(AppHelper.getInstance().parseDoubleSafe(config.getDisplay_close()));
      if (!TextUtils.isEmpty(config.getBig_img())) {
        final GifImageView bigImage = findViewById(R.id.ic_dialog_bg);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)bigImage.getLayoutParams();
        // The image is 84dp narrower than the screen and keeps the configured aspect ratio,
        // defaulting to 930x1482; e.g. a 1080px screen where dpToPx(84) is 252 gives width 828 and
        // height 828*1482/930 = 1319 after integer division.
        contentWidth = ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(84);
        int imgWidth =
            AppHelper.getInstance().parseIntOrDefault(config.getBig_width(), 930);
        int imgHeight =
            AppHelper.getInstance().parseIntOrDefault(config.getBig_height(), 1482);
        // A zero or negative configured width falls back to 930 as the divisor.
        contentHeight = contentWidth * imgHeight / (imgWidth > 0 ? imgWidth : 930);

        layoutParams.width = contentWidth;
        layoutParams.height = contentHeight;
        bigImage.setLayoutParams(layoutParams);
        // Outline providers exist only from API 21, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          bigImage.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(10)));
        }

        // The cached file is decoded as a GIF first; if decoding fails the file is loaded as a
        // still image, and if the download fails the original URL is loaded instead.
        ImageCache.getInstance().loadImage(config.getBig_img(), new ImageCache.LoadCallback() {
          @Override
          public void onLoaded(String filePath) {
            if (bigImage != null) {
              try {
                Drawable gifFromFile = new GifFileDrawable(filePath);
                bigImage.setImageDrawable(gifFromFile);
              } catch (GifIOException e) {
                e.printStackTrace();
                ImageLoader.getInstance().loadCoverWithPlaceholder(bigImage, filePath, 0);
              } catch (IOException e) {
                e.printStackTrace();
                ImageLoader.getInstance().loadCoverWithPlaceholder(bigImage, filePath, 0);
              }
            }
          }

          @Override
          public void onFailed() {
            if (bigImage != null) {
              ImageLoader.getInstance().loadCoverWithPlaceholder(bigImage, config.getBig_img(), 0);
            }
          }
        });
      }

      ImageView subIcon = findViewById(R.id.sub_icon);
      if (!TextUtils.isEmpty(config.getSubmit_icon())) {
        ImageLoader.getInstance().loadImageWithTransition(subIcon, config.getSubmit_icon(), false);
      } else {
        // Resource 0 clears any previous icon when none is configured.
        subIcon.setImageResource(0);
      }
    }
    updateSubmitText();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Unregisters so update no longer re-queries after the dialog is gone.
    StorageManager.getInstance().removeObserver(this);
    if (pulseAnimator != null) {
      pulseAnimator.cancel();
      pulseAnimator = null;
    }
  }

  /**
   * Returns null when no jump URL is configured; it reads the app config without a null check, so
   * callers check that first, as the click listener does.
   */
  public String getJumpUrl() {
    AppConfig appConfig = AppHelper.getInstance().getAppConfig();
    if (appConfig.getVip_task_config() != null && appConfig.getVip_task_config().getVideo() !=
        null && !TextUtils
        .isEmpty(appConfig.getVip_task_config().getVideo().getJump_url())) {
      return appConfig.getVip_task_config().getVideo().getJump_url();
    }
    return null;
  }

  /**
   * On error the label switches to the retry text the click listener recognises. On success the
   * count is refreshed, and once the user has video VIP status the dialog dismisses before
   * notifying "a", so it is already unregistered and does not receive its own notification.
   */
  public final void queryReward() {
    UserManager.getInstance().requestProfile(new ResultCallback() {
      @Override
      public void onError(int code, String message) {
        setSubmitText("查询失败,点击重试");
      }

      @Override
      public void onSuccess(Object data) {
        updateSubmitText();
        if (UserManager.getInstance().isVideoVip()) {
          ToastUtils.show("领取成功");
          dismiss();
          StorageManager.getInstance().notifyObservers("a");
        }
      }
    });
  }

  /**
   * 设置是否支持Back键取消
   */
  public RewardDialog setCancelableFlag(boolean enable) {
    setCancelable(enable);
    return this;
  }

  /**
   * 禁用点击外部取消
   */
  public RewardDialog disableOutsideTouchCancel(boolean disable) {
    // Outside-touch cancel is always turned off here.
    setCanceledOnTouchOutside(false);
    return this;
  }

  /**
   * Takes effect only if called before show.
   */
  public RewardDialog setAnimationDisabled(boolean disabled) {
    this.animationDisabled = disabled;
    return this;
  }

  /**
   * 设置弹窗按钮事件回调
   */
  public RewardDialog setCallback(DialogCallback callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Null or empty text leaves the current label; other text is parsed as HTML.
   */
  public RewardDialog setSubmitText(String text) {
    TextView submit = findViewById(R.id.tv_submit);
    if (!TextUtils.isEmpty(text)) {
      submit.setText(Html.fromHtml(text));
    }
    return this;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (pulseAnimator != null) {
      pulseAnimator.cancel();
      pulseAnimator = null;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  public final void loadRewardAd(AdConfig adConfig) {
    // The label is set to querying first so taps are ignored while the report runs; both report
    // outcomes re-query the profile, which moves the label out of that state.
    setSubmitText("查询中,请稍后...");
    UserManager.getInstance().reportVideoAd(null, "2", adConfig.getAd_source(), adConfig.getAd_type(), adConfig.getAd_code(),
        new ResultCallback() {
          @Override
          public void onError(int code, String message) {
            queryReward();
          }

          @Override
          public void onSuccess(Object data) {
            queryReward();
          }
        });
  }

  /**
   * Builds "label (done/total次)" from the configured submit text, or a fallback from decodeText
   * when it is empty; e.g. text "Watch", getVideoVip 2 and getConfigVideoNum 5 give "Watch
   * (2/5次)". Nothing changes when the activity config is missing.
   */
  public final void updateSubmitText() {
    AppConfig appConfig = AppHelper.getInstance().getAppConfig();
    ConfigActivity config = appConfig == null ? null : appConfig.getVideo_activity_config();
    if (config != null) {
      String text = String.format("%s (%s/%s次)",
          TextUtils.isEmpty(config.getSubmit_text()) ?
              AppHelper.getInstance().decodeText("5Y6755yL6KeG6aKR") : config.getSubmit_text(),
          UserManager.getInstance().getVideoVip(), UserManager.getInstance().getConfigVideoNum());
      ((TextView) findViewById(R.id.tv_submit)).setText(Html.fromHtml(text));
    }
  }

  @Override
  public void show() {
    super.show();
    // Registers after showing; dismiss removes the registration.
    StorageManager.getInstance().addObserver(this);
    if (!animationDisabled) {
      try {
        View view = findViewById(R.id.btn_submit);
        // Both axes scale between 1.1 and 0.8 over 200ms and reverse forever, so one full pulse
        // takes 400ms.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 0.8f);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 0.8f);
        scaleX.setDuration(200);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setDuration(200);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(scaleX, scaleY);
        pulseAnimator.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void update(Observable o, Object arg) {
    // Only the string "c" from an ObservableNotifier starts a new query; any other argument or
    // source is ignored.
    if (o instanceof ObservableNotifier && arg != null && arg instanceof String) {
      if (((String)arg).equals("c")) {
        setSubmitText("查询中,请稍后...");
        queryReward();
      }
    }
  }

  /**
   * onClose gets the root view and dialog so the caller decides how to close; onSubmit runs only
   * after the dialog has dismissed itself.
   */
  public abstract static class DialogCallback {
    public abstract void onClose(View root, RewardDialog dialog);

    public abstract void onSubmit();
  }
}
