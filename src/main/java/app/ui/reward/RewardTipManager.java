/*
 * Shows reward tips as long toasts, picking the text from the video_ad_popup config by tip type,
 * and repeats them on a timer. After a tip, showTip posts hideRunnable on a main-looper handler.
 * That runnable calls replayTip, which calls showTip again with the stored type, so the tip keeps
 * coming back until cancel removes the callback or the config stops yielding a tip. A single
 * shared instance is reached through getInstance.
 */
package app.ui.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.io.faceapp.BookApplication;
import com.io.faceapp.main.entity.ConfigRewardTips;

import app.util.helper.AppHelper;

public class RewardTipManager {

    /**
     * Posted by showTip; running it shows the last tip again, which in turn posts it again.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            replayTip();
        }
    };
    public Handler handler;
    public String tipType;
    public static volatile RewardTipManager instance = null;

    /**
     * Creation happens under the class lock, so concurrent first calls still produce one instance.
     */
    public static RewardTipManager getInstance() {
        synchronized (RewardTipManager.class) {
            synchronized (RewardTipManager.class) {
                if(instance == null) {
                    instance = new RewardTipManager();
                }
            }
        }

        return instance;
    }

    public RewardTipManager() {
        // Main looper, so replays run on the UI thread whichever thread first called showTip.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Ends the replay loop; tipType is kept, so a later replayTip shows the same tip.
     */
    public void cancel() {
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    public final void showToast(Context context, CharSequence content) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(content);
        toast.show();
    }

    public void replayTip() {
        showTip(tipType);
    }

    public void showTip(String tipType) {
        if (TextUtils.isEmpty(tipType)) {
            // A null or empty type is stored as empty, so it takes the normal-text branch below.
            tipType = "";
        }
        this.tipType = tipType;
        ConfigRewardTips tips = AppHelper.getInstance().getAppConfig().getVideo_ad_popup();
        // Tips appear only when the config exists and its offon flag is exactly "1".
        if (tips != null && !TextUtils.isEmpty(tips.getOffon()) && "1".equals(tips.getOffon())) {
            boolean hasTip = true;
            // An empty type shows the normal text, or nothing if that text is empty. Types "1" to
            // "6" pick their own text. Any other type shows no toast but still counts as a tip, so
            // the timer is still set.
            if (TextUtils.isEmpty(tipType)) {
                if (!TextUtils.isEmpty(tips.getNormal_txt())) {
                    showToast(BookApplication.getInstance().getContext(), tips.getNormal_txt());
                } else {
                    hasTip = false;
                }
            } else if ("1".equals(tipType)) {
                showToast(BookApplication.getInstance().getContext(), tips.getVideo_txt());
            } else if ("2".equals(tipType)) {
                showToast(BookApplication.getInstance().getContext(), tips.getBook_txt());
            } else if ("3".equals(tipType)) {
                showToast(BookApplication.getInstance().getContext(), tips.getOffice_txt());
            } else if ("4".equals(tipType)) {
                showToast(BookApplication.getInstance().getContext(), tips.getChapter_txt());
            } else if ("5".equals(tipType)) {
                showToast(BookApplication.getInstance().getContext(), tips.getNovel_text());
            } else if ("6".equals(tipType)) {
                showToast(BookApplication.getInstance().getContext(), tips.getNovel_chapter_txt());
            }
            if (hasTip && handler != null && hideRunnable != null) {
                // Delay is 3 s plus show_second as read by parseIntOrDefault with default 0, e.g.
                // "5" gives 8 s, posted as 8000 ms.
                int delay = 3;
                delay += AppHelper.getInstance().parseIntOrDefault(tips.getShow_second(), 0);
                // Any pending replay is replaced, so only one callback is ever queued.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, delay * 1000);
            }
        }

    }
}
