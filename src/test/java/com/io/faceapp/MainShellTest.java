/*
 * Drives the main screen under Robolectric through AppHost: the tab bar built from config and the
 * fragment behind each tab, the profile load that ends in the insert-ad step, the back-twice exit,
 * navigation urls that come back to the single-task main screen as new intents, and the splash
 * that a pause and resume starts for a VIP user. Each test starts the app itself. Results that
 * arrive asynchronously are awaited with AppHost.waitFor, AppHost.run or AppHost.follow before the
 * asserts read them.
 */
package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.io.faceapp.book.fragment.IndexBookClassFragment;
import com.io.faceapp.book.fragment.TabContentFragment;
import com.io.faceapp.cartoon.fragment.IndexCartoonFragment;
import com.io.faceapp.main.ui.activity.AdSplashActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.user.ui.fragment.UserCollectFragment;
import com.io.faceapp.user.ui.fragment.UserPersenterFragment;
import com.io.faceapp.video.ui.fragment.WelfareFragment;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launch.UrlRouter;
import app.ui.superuser.RewardDialog;
import app.user.manager.UserManager;

/** The main shell, its navigation intents, the splash shown again on return. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * The application under Robolectric; its shadow records the activities started, which the
     * first test reads to show that a return started nothing.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainShowsTheConfigTabsReadsTheProfileAndExitsOnSecondBack() {
        MainActivity main = AppHost.startApp();
        List<String> labels = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        // Tab views and fragments are read by the same index, so the two lists together check that
        // each label sits over the fragment the pager shows at that position.
        for (int i = 0; i < main.tabView.getChildCount(); i++) {
            labels.add(((TextView) main.tabView.getChildAt(i).findViewById(R.id.view_tab_text)).getText().toString());
            pages.add(main.mFragments.get(i).getClass());
        }
        assertEquals(Arrays.asList("漫画", "福利", "追漫", "我的", "书架", "书城"), labels);
        assertEquals(Arrays.<Class<?>>asList(IndexCartoonFragment.class, WelfareFragment.class, UserCollectFragment.class,
                UserPersenterFragment.class, IndexBookClassFragment.class, TabContentFragment.class), pages);
        // Tapping the fourth tab must move the pager to index 3, so tab indices and page indices
        // are expected to match one to one.
        main.tabView.getChildAt(3).performClick();
        assertEquals(3, main.viewPager.getCurrentItem());

        // the profile read ends in the insert-ad step; a guest is no VIP, so a return shows no splash
        AppHost.waitFor("the profile", () -> main.insetDialogPending);
        // Pausing then resuming the controller stands in for leaving and returning to the app; a
        // null peekNextStartedActivity shows that the resume launched no activity.
        AppHost.controller(main).pause().resume();
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The first back press only shows the toast and keeps the activity alive; the second
        // press, sent right after, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void navigationIntentsOpenTheVipDialogAndSwitchPages() throws Exception {
        MainActivity main = AppHost.startApp();

        // the welfare tab's top link "领VIP" is a navigation url with show_dialog 2; the main
        // screen is single-task, so the link comes to it as a new intent
        main.tabView.getChildAt(1).performClick();
        // The top bar is looked up only after switching to the welfare tab, and its first child is
        // the link that is tapped.
        ViewGroup topBar = main.findViewById(R.id.tab_bar);
        topBar.getChildAt(0).performClick();
        // follow resolves the intent the link started; getting the same instance back shows that
        // the existing screen received it instead of a new activity being created.
        assertEquals(main, AppHost.follow(MainActivity.class));
        AppHost.shownDialog(RewardDialog.class);

        main.tabView.getChildAt(3).performClick();
        // The JSON is URL-encoded as the single content parameter; from page 3, handling this
        // navigation intent must leave the pager at page 0.
        UrlRouter.openUrl("huayan://navigation?type=1&content=" + URLEncoder.encode("{\"target_id\":\"11\"}", "UTF-8"));
        assertEquals(main, AppHost.follow(MainActivity.class));
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void returnToMainShowsTheSplashAgainForAllVipUser() {
        // 10001, the seeded phone "device-vip", is VIP in all kinds
        MainActivity main = AppHost.startApp("device-vip");
        // The id check confirms that the device key chose the seeded VIP account before the pause
        // and resume rounds begin.
        assertEquals("10001", UserManager.getInstance().getUserId());
        // Waiting for insetDialogPending makes sure the profile, with its VIP state, has been
        // loaded before the first pause and resume.
        AppHost.waitFor("the profile", () -> main.insetDialogPending);

        // Two rounds show that the splash is started again on every return, not only once, and
        // that the show flag is reset after each round.
        for (int round = 0; round < 2; round++) {
            AppHost.controller(main).pause().resume();
            AdSplashActivity splash = AppHost.open(AdSplashActivity.class, AppHost.nextStarted(AdSplashActivity.class));
            // While the splash runs, the application flag isAdSplashShow is true; once the splash
            // activity is destroyed, the flag must read false again.
            assertTrue(BookApplication.getInstance().isAdSplashShow());
            // the remote splash's SDK has no app id: the error ends the splash
            AppHost.run("the splash to end", splash::isDestroyed);
            assertFalse(BookApplication.getInstance().isAdSplashShow());
        }
    }
}
