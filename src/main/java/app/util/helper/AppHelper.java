/*
 * Shared helper reached through a lazily created singleton. It keeps the remote AppConfig a caller
 * stores with setAppConfig and reads it for the tab list and the VIP popup delays. buildTabs turns
 * that tab list into pages and hands them, with their tab-bar entries, to a callback in a single
 * call. The remaining methods are independent helpers with fallbacks for parsing numbers and text,
 * sizing and deleting files, reading device and network state, and adjusting views and dialogs.
 * Only checkClickInterval and getApkConfig keep state between calls.
 */
package app.util.helper;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.io.faceapp.BookApplication;
import com.io.faceapp.book.fragment.IndexBookClassFragment;
import com.io.faceapp.book.fragment.TabContentFragment;
import com.io.faceapp.cartoon.entity.BannerInfo;
import com.io.faceapp.cartoon.entity.CartoonCategoryInfo;
import com.io.faceapp.cartoon.entity.CartoonChapterInfo;
import com.io.faceapp.cartoon.fragment.IndexCartoonFragment;
import com.io.faceapp.main.entity.ApkConfig;
import com.io.faceapp.main.entity.AppConfig;
import com.io.faceapp.main.entity.ConfigSdk;
import com.io.faceapp.main.entity.MainTab;
import com.io.faceapp.main.entity.TabTarget;
import com.io.faceapp.main.entity.VipNumConfig;
import com.io.faceapp.main.ui.fragment.MainTabFragment;
import com.io.faceapp.user.ui.fragment.UserCollectFragment;
import com.io.faceapp.user.ui.fragment.UserPersenterFragment;
import com.io.faceapp.video.ui.fragment.ContentVideoFragment;
import com.io.faceapp.video.ui.fragment.WelfareFragment;
import com.ls.huli.gangtiezhuzhu.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.user.manager.UserManager;

/**
 * App-wide helper: holds the remote config, builds the tab pages from it, and offers the small
 * parse/format/view helpers the screens share.
 */
public class AppHelper {

    public static volatile AppHelper instance;

    public static AppHelper getInstance() {
        // The outer check avoids locking once the helper exists. The inner check, made under the
        // lock, prevents a second instance when two threads race past the first check.
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the pages built by buildTabs and their tab-bar entries, in the same order.
     */
    public interface TabCallback {
        void onTabsReady(List<Fragment> fragments, List<MainTab> tabs);
    }

    /**
     * Null until setAppConfig is called. getMainContent then returns null and getStopNumByType
     * returns "0".
     */
    public AppConfig appConfig;
    public ApkConfig apkConfig;
    /**
     * Time in milliseconds of the last back-press tip. It starts at 0, so the very first press
     * always shows the tip.
     */
    public long lastClickTime;

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppConfig getConfig() {
        return getAppConfig();
    }

    public List<TabTarget> getMainContent() {
        // Null without a config. Callers can pass the result through ensureTabList to loop without
        // a null check.
        return appConfig != null ? appConfig.getMain_content() : null;
    }

    /**
     * The page a tab bar opens on: the first.
     */
    public int getMainPosition() {
        return 0;
    }

    public List<TabTarget> ensureTabList(List<TabTarget> tabs) {
        // A new empty list is returned each time and is not stored anywhere.
        return tabs != null ? tabs : new ArrayList<TabTarget>();
    }

    /**
     * One page per tab, chosen by target_id: "1" cartoon home, "2" welfare (child tabs from
     * son_page), "3" followed cartoons, "4" mine, "5" novel bookshelf, "6" novel channels
     * (son_page), "11" tab container (son_page), "112" video list of category type. Unknown ids
     * get no page. A tab's index is its page's position.
     */
    public void buildTabs(List<TabTarget> tabs, TabCallback callback) {
        List<Fragment> fragments = new ArrayList<>();
        List<MainTab> mainTabs = new ArrayList<>();
        if (tabs != null) {
            for (TabTarget tab : tabs) {
                // Taken before the page is added, so the index equals the page's position among
                // kept pages only. With tabs "1", "9", "4", the cartoon page is 0 and the mine
                // page is 1.
                int index = fragments.size();
                Fragment fragment = null;
                // A switch on a null String throws a NullPointerException, so a missing id becomes
                // "" and falls to default.
                String targetId = tab.getTarget_id() == null ? "" : tab.getTarget_id();
                switch (targetId) {
                    case "1":
                        fragment = new IndexCartoonFragment(index, tab.getText());
                        break;
                    case "2":
                        fragment = new WelfareFragment(index, tab.getText(), tab.getSon_page());
                        break;
                    case "3":
                        fragment = new UserCollectFragment(index, tab.getText());
                        break;
                    case "4":
                        fragment = new UserPersenterFragment(index, tab.getText());
                        break;
                    case "5":
                        fragment = new IndexBookClassFragment(index);
                        break;
                    case "6":
                        fragment = new TabContentFragment(tab.getSon_page());
                        break;
                    case "11":
                        fragment = new MainTabFragment(index, tab.getSon_page(), "0");
                        break;
                    case "112":
                        fragment = new ContentVideoFragment(index, tab.getType());
                        break;
                    default:
                        break;
                }
                // A tab whose id matches no case is left out of both lists, which keeps fragments
                // and mainTabs aligned index for index.
                if (fragment != null) {
                    fragments.add(fragment);
                    // The entry keeps the tab's raw target_id, which is null when the server sent
                    // none.
                    mainTabs.add(new MainTab(tab.getText(), tab.getTarget_id(), tab.getIcon(), tab.getIcon_check(), index));
                }
            }
        }
        // The callback runs even when no tab produced a page, receiving two empty lists.
        if (callback != null) {
            callback.onTabsReady(fragments, mainTabs);
        }
    }

    /**
     * Seconds before the timed VIP popup of a type ("1" cartoon, "2" video, "3" novel); "0" when
     * the config has none.
     */
    public String getStopNumByType(String type) {
        if (appConfig != null && appConfig.getVip_num_config() != null) {
            VipNumConfig config = appConfig.getVip_num_config().get(type);
            // An empty stop_num counts as missing and falls back to "0", the same as an absent
            // type key.
            if (config != null && !TextUtils.isEmpty(config.getStop_num())) {
                return config.getStop_num();
            }
        }
        return "0";
    }

    /**
     * Channel data of this build.
     */
    public ApkConfig getApkConfig(Context context) {
        // Built on the first call and cached, so every later call returns the same object.
        if (apkConfig == null) {
            ApkConfig config = new ApkConfig();
            config.setSite_id("youxun12");
            config.setSoft_id("10000");
            apkConfig = config;
        }
        return apkConfig;
    }

    /**
     * SDK keys of this build: none is set (the app name only).
     */
    public ConfigSdk createConfigSdk() {
        ConfigSdk sdk = new ConfigSdk();
        sdk.setUm_id("");
        sdk.setByte_app_id("");
        // Relies on BookApplication.onCreate having stored the application instance. Before that,
        // getInstance returns null.
        sdk.setByte_app_name(BookApplication.getInstance().getContext().getString(R.string.app_name));
        return sdk;
    }

    public void trackEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * Kept as given: the text is shown unchanged.
     */
    public String decodeText(String text) {
        return text;
    }

    /**
     * The phone's IMEI where the system still hands it out (READ_PHONE_STATE granted, below
     * Android 10); otherwise null.
     */
    public String getDeviceId(Context context) {
        try {
            // Without the permission, the device id calls would throw, so the method returns early
            // instead.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            // getImei exists only from API 26. Older devices use the deprecated getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei();
            }
            return tm.getDeviceId();
        } catch (RuntimeException e) {
            // Android 10 and later refuse it with a SecurityException
            return null;
        }
    }

    public boolean isNetworkAvailable() {
        // Uses the application context, so this works without any activity.
        ConnectivityManager cm = (ConnectivityManager) BookApplication.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Reports only that the active network is connected, not that a server can be reached.
        return info != null && info.isConnected();
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException is the only signal that the package is missing, which is why
            // it maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles returns null for an unreadable path or a non-directory, so the loop is
        // skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children are removed first because File.delete fails on a directory that
                    // still has entries.
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        // The result reflects only the top directory; it is false if any child could not be
        // removed.
        return dir.delete();
    }

    /**
     * Size of a file or directory, in B (1), KB (2), MB (3) or GB (4), two decimals.
     */
    public double getFileSizeFormatted(String path, int sizeType) {
        // A missing path gives a size of 0, so the result is 0.0.
        long size = getFileSize(new File(path));
        double value;
        switch (sizeType) {
            case 1:
                value = size;
                break;
            case 2:
                value = size / 1024.0;
                break;
            case 3:
                value = size / 1048576.0;
                break;
            // Any sizeType other than 1, 2 or 3 falls here and gives gigabytes.
            default:
                value = size / 1073741824.0;
                break;
        }
        // For example, 1572864 bytes gives 1.5 with type 3 and 1536.0 with type 2.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Sums regular file lengths recursively. Directory entries themselves add nothing.
                size += getFileSize(child);
            }
        }
        return size;
    }

    public String intToString(int value) {
        return String.valueOf(value);
    }

    public String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public int parseIntSafe(CharSequence text) {
        try {
            // A null text throws inside the try and is caught, so null, "12a" or an out-of-range
            // "3000000000" all give 0.
            return Integer.parseInt(text.toString().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int toInt(String text) {
        return parseIntSafe(text);
    }

    public int parseIntOrDefault(String text, int defaultValue) {
        try {
            // Same catch-all as parseIntSafe, but the caller chooses the fallback value.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long parseLongSafe(String text) {
        try {
            // A null, blank or non-numeric text gives 0.
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public double parseDoubleSafe(String text) {
        try {
            // A null or non-numeric text gives 0.
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean isPositiveNumber(String text) {
        // An unparsable text parses to 0, so it counts as not positive.
        return parseDoubleSafe(text) > 0;
    }

    public boolean isEqualNonEmpty(String a, String b) {
        // A null or empty a is never equal, even when b is the same.
        return !TextUtils.isEmpty(a) && a.equals(b);
    }

    /**
     * A count for display: with withUnit, 10000 and more become "1.2万".
     */
    public String formatCountFromString(String count, boolean withUnit) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        double value;
        try {
            // The count may arrive as a decimal, so it is parsed as a double.
            value = Double.parseDouble(count.trim());
        } catch (RuntimeException e) {
            // A non-numeric count is shown exactly as received.
            return count;
        }
        if (withUnit && value >= 10000) {
            // 12345 becomes 1.2345 and is shown as "1.2万"; 9999 stays below the threshold.
            return String.format(Locale.CHINESE, "%.1f万", value / 10000);
        }
        // The cast truncates, so "12.7" shows as "12".
        return String.valueOf((long) value);
    }

    public CharSequence toSpanned(String html) {
        // A null html becomes an empty text rather than reaching Html.fromHtml.
        return Html.fromHtml(nullToEmpty(html));
    }

    public String urlDecode(String text) {
        // A null or empty text gives "".
        return urlDecodeOrDefault(text, "");
    }

    public String urlDecodeOrDefault(String text, String defaultText) {
        if (TextUtils.isEmpty(text)) {
            return defaultText;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            // A malformed escape such as "%zz" makes decode throw, so the text comes back
            // undecoded. A "+" in valid input decodes to a space.
            return text;
        }
    }

    public String formatName(String name) {
        return urlDecode(name);
    }

    public String joinCategoryTitles(List<CartoonCategoryInfo> categories) {
        StringBuilder builder = new StringBuilder();
        if (categories != null) {
            for (CartoonCategoryInfo category : categories) {
                if (category != null && !TextUtils.isEmpty(category.getTitle())) {
                    // The space goes only between titles, and empty titles are skipped: "A", "",
                    // "B" gives "A B".
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(category.getTitle());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Position of the chapter with this id, -1 when absent.
     */
    public int getChapterIndex(List<CartoonChapterInfo> chapters, String chapterId) {
        if (chapters != null && chapterId != null) {
            for (int i = 0; i < chapters.size(); i++) {
                // A linear scan where the first chapter with a matching id wins if ids repeat.
                if (chapterId.equals(chapters.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Id of the chapter after position index, "" when there is none.
     */
    public String getNextChapterId(List<CartoonChapterInfo> chapters, int index) {
        // Covers the -1 that getChapterIndex returns for a missing id and the last chapter, both
        // giving "".
        if (chapters != null && index >= 0 && index + 1 < chapters.size()) {
            return chapters.get(index + 1).getId();
        }
        return "";
    }

    /**
     * Name of the chapter last read (the record id), "" when it is not in the list.
     */
    public CharSequence getContinueReadText(List<CartoonChapterInfo> chapters, String recordId) {
        int index = getChapterIndex(chapters, recordId);
        if (index < 0) {
            return "";
        }
        // Chapter names may carry HTML markup, so they go through toSpanned.
        return toSpanned(chapters.get(index).getChapter_name());
    }

    // Banner size from the first banner; 750x300 when it gives none
    public int getBannerWidth(List<BannerInfo> banners) {
        // Only the first banner is read. Width and height fall back independently, so width "0"
        // with height "400" gives 750x400.
        int width = banners != null && banners.size() > 0 ? parseIntOrDefault(banners.get(0).getWidth(), 0) : 0;
        return width > 0 ? width : 750;
    }

    public int getBannerHeight(List<BannerInfo> banners) {
        int height = banners != null && banners.size() > 0 ? parseIntOrDefault(banners.get(0).getHeight(), 0) : 0;
        return height > 0 ? height : 300;
    }

    public void removeFromParent(View view) {
        // Android refuses to add a view that already has a parent, so callers detach it before
        // reusing it elsewhere.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Dialog width: the screen width less a margin by density (220 px above 300 dpi, else 150).
     */
    public void setDialogWidth(Dialog dialog) {
        // On a 1080 px wide screen at 420 dpi, the dialog is 860 px wide.
        applyDialogWidth(dialog, ScreenUtils.getInstance().getScreenDensityDpi() > 300 ? 220 : 150);
    }

    public void applyDialogWidth(Dialog dialog, int margin) {
        Window window = dialog.getWindow();
        // The window exists only once the dialog has been created. Without it, nothing changes.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getInstance().getScreenWidth() - margin;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public AppCompatActivity getAppCompatActivity(Context context) {
        // Follows the chain of base contexts until an activity is found. The application context
        // ends the chain and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public AppCompatActivity getActivity(Context context) {
        return getAppCompatActivity(context);
    }

    /**
     * Back-to-exit: the first press shows the tip, a second one within 2 s returns true.
     */
    public boolean checkClickInterval(String tip) {
        long now = System.currentTimeMillis();
        // The first press at t shows the tip and returns false. A press at t+1.5 s returns true. A
        // press at t+2.5 s shows the tip again and restarts the window, because only a tip updates
        // lastClickTime.
        if (now - lastClickTime > 2000) {
            lastClickTime = now;
            ToastUtils.show(tip);
            return false;
        }
        return true;
    }

    /**
     * Top-to-bottom gradient of the bitmap's average colours of its upper and lower halves.
     */
    public GradientDrawable buildGradientFromBitmap(Bitmap bitmap) {
        // A new bitmap is scaled from the given one, which is left unchanged.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1, 2, true);
        int[] colors = new int[]{scaled.getPixel(0, 0), scaled.getPixel(0, 1)};
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    /**
     * Video card badge: the "super" mark for video VIPs, the private one for others.
     */
    public void applyStatusIcon(ImageView imageView) {
        // VIP state is read at call time, so the icon must be set again after that state changes.
        imageView.setImageResource(UserManager.getInstance().isVideoVip() ? R.drawable.ic_bgdyum_zppmj_book_mkp_qglmcv_super : R.drawable.ic_wvssc_mby_book_dulr_cjzxio_private);
    }
}
