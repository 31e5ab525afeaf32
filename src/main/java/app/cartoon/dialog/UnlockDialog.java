/*
 * Modal dialog that shows a cartoon book's cover and title and lets the user unlock the book by
 * watching reward videos. setBookInfo stores the book id and starts a status query. The result
 * either dismisses the dialog and fires UnlockListener when the book is unlocked, or writes the
 * progress into the unlock button. The button's text doubles as its state: the click handler reads
 * it to ignore clicks during a query, retry after a failure, or play a video, after which
 * unlockByAd reports the view and queries again.
 */
package app.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.cartoon.entity.CartoonLockerStatus;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.ui.base.CenterDialog;
import app.support.RoundOutlineProvider;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

public class UnlockDialog extends CenterDialog {
    public String bookId;
    public UnlockListener callback;

    public static UnlockDialog create(Context context) {
        return new UnlockDialog(context);
    }

    public UnlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_cartoon_unlock_layout);
        applyFullWidthLayout(Gravity.CENTER);
        AppHelper.getInstance().applyDialogWidth(this, ScreenUtils.getInstance().dpToPx(90));
        // Back and outside touches can't cancel the dialog, so it closes only through the close
        // button or a successful unlock.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setupViews() {
        //判断版本是否支持阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(10)));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close:
                        dismiss();
                        break;
                    case R.id.dialog_book_unlock:
                        // The button's current text selects the action: the querying and waiting
                        // texts make clicks no-ops, the failure text retries the query, and any
                        // other text starts a video.
                        final String text = ((TextView) findViewById(R.id.dialog_book_unlock)).getText().toString();
                        if (text.equals("查询中,请稍等...") || text.equals("请稍等")) break;
                        if (text.equals("查询失败,点击重试")) {
                            queryUnlockStatus();
                        } else {
                            AdConfig config = AdConfigManager.getInstance().getVideoAdConfig();
                            VideoAdManager.getInstance().loadVideoAdSimple(config, "预缓存", "1", new VideoAdListener() {
                                // unlockByAd runs only when the video reports it finished; an
                                // unfinished video leaves the status unchanged.
                                @Override
                                public void onAdFinished(boolean finished) {
                                    if (finished)
                                        unlockByAd(config);
                                }
                            });
                        }
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(listener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(listener);
    }

    public final void queryUnlockStatus() {
        setUnlockButtonText("查询中,请稍等...");
        // bookId must already be set, and setBookInfo stores it before calling this; the "1" type
        // argument is passed as given.
        UserManager.getInstance().loadLockerStatusByType(bookId, "1", new ResultCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                setUnlockButtonText("查询失败,点击重试");
            }

            @Override
            public void onSuccess(Object result) {
                // Results that arrive after the dialog has closed are ignored, while errors are
                // not checked this way and only change the button text.
                if (!isShowing()) return;
                // A null result or one of another type is treated like a failed query, so the
                // button offers a retry.
                if (result != null && result instanceof CartoonLockerStatus) {
                    CartoonLockerStatus status = (CartoonLockerStatus) result;
                    if ("1".equals(status.getNumCode())) {
                        ToastUtils.show("已解锁");
                        dismiss();
                        if (callback != null)
                            callback.onUnlocked();
                    } else {
                        showStatus(status);
                    }
                } else
                    setUnlockButtonText("查询失败,点击重试");
            }
        });
    }

    public UnlockDialog setCallback(UnlockListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Setting the book info starts the status query at once, before the cover and title are filled
     * in.
     */
    public UnlockDialog setBookInfo(String bId, String title, String img) {
        this.bookId = bId;
        queryUnlockStatus();
        // The cover height keeps a 153:112 ratio to a 112dp width, multiplying before the integer
        // division; if dpToPx(112) is 336, the height is 336*153/112 = 459.
        final int coverHeight = (ScreenUtils.getInstance().dpToPx(112) * 153) / 112;
        ImageView imageView = (ImageView) findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4)));
        imageView.getLayoutParams().height = coverHeight;
        ((TextView) findViewById(R.id.dialog_book_title)).setText(title);
        ImageLoader.getInstance().loadCover(imageView, img);
        return this;
    }

    public UnlockDialog setUnlockButtonText(String text) {
        TextView tv = (TextView) findViewById(R.id.dialog_book_unlock);
        // Null or empty text leaves the button unchanged, and any other text is parsed as HTML
        // before display.
        if (!TextUtils.isEmpty(text)) tv.setText(Html.fromHtml(text));
        return this;
    }

    /**
     * The waiting text blocks further clicks while loadLockerStatus reports the watched video, and
     * either outcome queries the status again to refresh the button.
     */
    public final void unlockByAd(final AdConfig config) {
        setUnlockButtonText("请稍等");
        UserManager.getInstance().loadLockerStatus(bookId, "1", new ResultCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                queryUnlockStatus();
            }

            @Override
            public void onSuccess(Object result) {
                queryUnlockStatus();
            }
        });
    }

    public final void showStatus(CartoonLockerStatus status) {
        // The decoded template is filled with configNum, num and configNum again, in that order.
        setUnlockButtonText(String.format(AppHelper.getInstance().decodeText("55yLJXPkuKrop4bpopHop6PplIHvvIglcy8lc++8iQ=="), status.getConfigNum(), status.getNum(), status.getConfigNum()));
    }

    /**
     * Called only when a status query returns numCode "1".
     */
    public interface UnlockListener {
        void onUnlocked();
    }
}
