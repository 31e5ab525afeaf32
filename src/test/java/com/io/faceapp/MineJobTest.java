/*
 * Checks the floating event window on the cartoon tab, the Mine tab's profile, cache and service
 * rows, and the profile page opened by route type 11. Each test starts the app through AppHost,
 * taps views, then polls with AppHost.waitFor until data loaded from the server appears. Where a
 * test needs a config value the server does not send, it overwrites that field of the shared
 * AppHelper config and puts the served value back in a finally block, so later tests see the
 * config unchanged.
 */
package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.io.faceapp.cartoon.fragment.IndexCartoonFragment;
import com.io.faceapp.main.entity.ConfigActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.user.ui.activity.UserPersenterActivity;
import com.io.faceapp.user.ui.fragment.UserPersenterFragment;
import com.io.faceapp.views.ActiveWindowView;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.cartoon.dialog.CartoonUserDialog;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import pl.droidsonroids.gif.GifDrawable;

/** The floating activity window, the Mine tab and the profile page. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /**
     * Reads the text of the TextView with this id under root; a missing id or a view of another
     * type fails with an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends a real down and up touch pair at (5, 5), 50 ms apart, so the view's own touch handling
     * runs instead of performClick; then advances the paused main looper by 500 ms so work posted
     * by that handling gets to run.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theFloatingWindowShowsTheConfiguredGifAndOpensItsLink() {
        MainActivity main = AppHost.startApp();
        // The window is found inside the cartoon tab fragment's view, so that fragment must
        // already be created by startApp.
        ActiveWindowView window = AppHost.tab(main, IndexCartoonFragment.class).getView().findViewById(R.id.hongbao_view);
        assertEquals(View.VISIBLE, window.getVisibility());
        ImageView icon = window.findViewById(R.id.view_icon_gif);
        // The icon is decoded asynchronously; once its drawable is a GifDrawable, the GIF went
        // through ShadowGifInfoHandle, whose logical screen width is then read back as the
        // intrinsic width of 48.
        AppHost.waitFor("the GIF icon", () -> icon.getDrawable() instanceof GifDrawable);
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());

        tap(window);
        // peekNextStartedActivity reads the link's intent without taking it off the
        // started-activity queue.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("1", link.getStringExtra("show_dialog"));
        assertEquals(main, AppHost.follow(MainActivity.class));
        AppHost.shownDialog(CartoonUserDialog.class);
    }

    @Test
    public void theFloatingWindowHidesOnceTheUserIsVip() {
        MainActivity main = AppHost.startApp();
        View window = AppHost.tab(main, IndexCartoonFragment.class).getView().findViewById(R.id.hongbao_view);
        // the server here configures no event window, which a VIP would still be shown
        ConfigActivity event = AppHelper.getInstance().getAppConfig().getCartoon_event_config();
        // The served value is kept so the finally block can restore it; setting small_show to "0"
        // stops the result from depending on what the server sent for the shared config object.
        String served = event.small_show;
        event.small_show = "0";
        try {
            assertEquals(View.VISIBLE, window.getVisibility());
            // becomeCartoonVip turns the guest into a cartoon VIP while the app runs; the window
            // must then go from VISIBLE to GONE without a restart.
            VipOfferJobTest.becomeCartoonVip(main);
            AppHost.waitFor("the window hidden", () -> window.getVisibility() == View.GONE);
        } finally {
            event.small_show = served;
        }
    }

    @Test
    public void theMineTabShowsTheServersUserAndClearsTheCache() throws IOException {
        // Writes a file of 2 × 1048576 zero bytes into the cache dir before the app starts, so the
        // cache row has a known size: 2097152 bytes shows as "2.0M".
        try (FileOutputStream out = new FileOutputStream(new File(StorageManager.getInstance().getCacheDir(), "cached"))) {
            out.write(new byte[2 * 1048576]);
        }
        MainActivity main = AppHost.startApp();
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        // The Mine tab is found by its label instead of by index, because the tab order comes from
        // config.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("我的".equals(text(tabs.getChildAt(i), R.id.view_tab_text))) {
                tabs.getChildAt(i).performClick();
            }
        }
        View mine = AppHost.tab(main, UserPersenterFragment.class).getView();
        String id = UserManager.getInstance().getUserId();
        // The id label is awaited because the profile arrives from the server after the fragment
        // is shown; the nickname is then the guest prefix followed by that same id.
        AppHost.waitFor("the profile", () -> ("ID:" + id).equals(text(mine, R.id.user_tv_id)));
        assertEquals("游客" + id, text(mine, R.id.user_tv_nickname));
        View cache = mine.findViewById(R.id.user_tab_cache);
        AppHost.waitFor("the cache size", () -> "2.0M".equals(text(cache, R.id.view_more_title)));

        // Clicking the cache row clears the cache dir, shows a toast and recomputes the size,
        // which must then drop to "0.0M".
        cache.performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        AppHost.waitFor("the cache size again", () -> "0.0M".equals(text(cache, R.id.view_more_title)));

        View service = mine.findViewById(R.id.user_tab_service);
        assertEquals(View.VISIBLE, service.getVisibility());
        service.performClick();
        // getNextStartedActivity takes the intent off the queue; the service row must open an
        // ACTION_VIEW url whose host is checked.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("chat.example", chat.getData().getHost());
    }

    @Test
    public void theProfilePageHidesTheServiceRowWithoutOne() {
        AppHost.startApp();
        String served = AppHelper.getInstance().getAppConfig().service_identity;
        // An empty service_identity must make the profile page hide its service row; the served
        // value is restored in finally.
        AppHelper.getInstance().getAppConfig().service_identity = "";
        try {
            // Route type 11 with empty JSON content, encoded as %7B%7D, opens
            // UserPersenterActivity.
            UrlRouter.openUrl("huayan://jump?type=11&content=%7B%7D");
            UserPersenterActivity page = AppHost.next(UserPersenterActivity.class);
            assertEquals(View.GONE, page.findViewById(R.id.user_tab_service).getVisibility());
        } finally {
            AppHelper.getInstance().getAppConfig().service_identity = served;
        }
    }
}
