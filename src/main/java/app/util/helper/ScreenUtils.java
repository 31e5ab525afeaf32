/*
 * Converts between dp, sp and px and reads screen size, density and status bar height. Every
 * method reads the display metrics of BookApplication's context at call time, so values follow the
 * current configuration. The conversions round to the nearest whole number by adding 0.5 before
 * truncating to int.
 */
package app.util.helper;

import android.content.Context;

import com.io.faceapp.BookApplication;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    public static volatile ScreenUtils instance;

    /**
     * get instance
     */
    public static ScreenUtils getInstance() {
        synchronized (ScreenUtils.class) {
            synchronized (ScreenUtils.class) {
                if (instance == null) instance = new ScreenUtils();
            }
        }
        return instance;
    }

    /**
     * 屏幕宽度（dp）
     */
    public float getScreenWidthDp() {
        // pxToDp returns an int, so this float is always a whole number; for example, 1080 px at
        // density 2.625 gives 411.43 + 0.5, truncated to 411.
        return pxToDp(getScreenWidth());
    }

    /**
     * 屏幕密度值
     */
    public int getScreenDensityDpi() {
        return BookApplication.getInstance().getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 屏幕宽度（px）
     */
    public int getScreenWidth() {
        return BookApplication.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public int getScreenHeight() {
        return BookApplication.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Dp (dp) to px (px)
     *
     * @param dp 转换的dp值(dp)
     */
    public int dpToPx(float dp) {
        float scale = BookApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
        // Example: 25 dp at density 2.75 is 68.75, plus 0.5 gives 69.25, truncated to 69 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sp (sp) to px (px)
     *
     * @param sp 转换的sp值(sp)
     */
    public int spToPx(float sp) {
        float scale = BookApplication.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * px (px) to dp (dp)
     *
     * @param px 转换的px值(px)
     */
    public int pxToDp(float px) {
        float scale = BookApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
        // A zero density would divide to infinity and a negative one would flip the sign, so
        // either is treated as 1.
        if (scale <= 0) scale = 1f;
        return (int) (px / scale + 0.5f);
    }

    /**
     * 得到状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        int data = 0;
        try {
            int id = context.getApplicationContext().getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is not found, which yields a height of 0;
            // only a thrown exception uses the 25 dp fallback below.
            data = id > 0 ? context.getApplicationContext().getResources()
                    .getDimensionPixelSize(id) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            data = dpToPx(25);
        }
        return data;
    }
}
