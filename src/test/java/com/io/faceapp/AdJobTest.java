/*
 * Drives the ad flow end to end under Robolectric through AppHost. Each test starts the app,
 * triggers an ad from VideoAdManager or from a page, then checks the intent AppHost.playAd
 * returns, toasts, listener results or the test server's ad events. Tests that change a shared
 * slot or switch restore it in a finally block.
 */
package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.user.ui.activity.UserPersenterActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ads.AdConfigManager;
import ads.AdPlayManager;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.launch.UrlRouter;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;

/** The ad page by source and type, interstitials, embedded ads, ad statistics. */
@RunWith(RobolectricTestRunner.class)
public class AdJobTest {

    /**
     * Collects each onAdFinished result in order; JUnit makes a new test object for each test, so
     * the list starts empty every time.
     */
    private final List<Boolean> finished = new ArrayList<>();

    private final VideoAdListener listener = new VideoAdListener() {
        @Override
        public void onAdFinished(boolean result) {
            finished.add(result);
        }
    };

    /**
     * Builds a standalone AdConfig with only source, type and code set.
     */
    static AdConfig ad(String source, String type, String code) {
        AdConfig config = new AdConfig();
        config.setAd_source(source);
        config.setAd_type(type);
        config.setAd_code(code);
        return config;
    }

    /** Runs the test with one of the server's ad slots set to source and type, then puts it back. */
    private static void withSlot(AdConfig slot, String source, String type, Runnable body) {
        // Saved first so that the finally block restores them even when an assertion inside body
        // fails.
        String oldSource = slot.getAd_source();
        String oldType = slot.getAd_type();
        slot.setAd_source(source);
        slot.setAd_type(type);
        try {
            body.run();
        } finally {
            slot.setAd_source(oldSource);
            slot.setAd_type(oldType);
        }
    }

    private static UserPersenterActivity openProfilePage() {
        // Opens the profile page through the URL router, the way a link would.
        UrlRouter.openUrl("huayan://jump?type=11&content=%7B%7D");
        return AppHost.next(UserPersenterActivity.class);
    }

    @Test
    public void rewardAndFullScreenVideosPlayWithTheRewardTip() {
        AppHost.startApp();
        // The config says type 1 while the ad page must receive type 4, so this checks the type
        // loadVideoAdWithToast passes on, along with its toast.
        VideoAdManager.getInstance().loadVideoAdWithToast(ad("5", "1", "887000015"), "活跃", "2", "1", listener);
        Intent reward = AppHost.playAd();
        assertEquals("4", reward.getStringExtra("ad_type"));
        assertEquals("看完视频即可领取视频VIP", ShadowToast.getTextOfLatestToast());
        // This path keeps type 5; both ads must report true, in order.
        VideoAdManager.getInstance().loadVideoAdWithType(ad("5", "5", "887000016"), "", "8", "0", "", listener);
        assertEquals("5", AppHost.playAd().getStringExtra("ad_type"));
        assertEquals(Arrays.asList(true, true), finished);
    }

    @Test
    public void sourcesWithoutAnAppIdNeverPlayAndGrantNothing() {
        AppHost.startApp();
        // For each source, the page built from the started intent must still be open after ten
        // seconds, and it is left by back.
        for (String source : new String[] {"1", "3"}) {
            VideoAdManager.getInstance().loadVideoAdSimple(ad(source, "4", "887000014"), "活跃", "1", listener);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(source, intent.getStringExtra("ad_source"));
            ActivityController<HVideoAdActivity> page = Robolectric.buildActivity(HVideoAdActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertFalse(page.get().isFinishing());
            page.get().onBackPressed();
            page.pause().stop().destroy();
        }
        // Each back-out reports false, so exactly two falses arrive.
        assertEquals(Arrays.asList(false, false), finished);
    }

    @Test
    public void anInterstitialPlaysAtItsSlotAfterTheConfiguredDelay() {
        AppHost.startApp();
        // Released first so that readiness left over from an earlier test does not count toward
        // the isReady check below.
        AdPlayManager.getInstance().release();
        withSlot(AdConfigManager.getInstance().getSelfRenderConfig(), "5", "5", () -> {
            openProfilePage();
            assertTrue(AdPlayManager.getInstance().isReady());
            // Nothing may start within 1900 ms and the ad must start by 2100 ms, so the delay lies
            // between those bounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent insert = AppHost.playAd();
            // Scene 3 and type 5 are expected; afterwards the slot must become free again.
            assertEquals("3", insert.getStringExtra("ad_scene"));
            assertEquals("5", insert.getStringExtra("ad_type"));
            AppHost.waitFor("the slot free again", () -> !AdPlayManager.getInstance().isReady());
        });
    }

    @Test
    public void noInterstitialWhileSuperAdsAreOffForANonVip() {
        AppHost.startApp();
        AdPlayManager.getInstance().release();
        // The served value is saved, forced to 0 and restored in the finally block, so the change
        // cannot leak into later tests.
        String served = AppHelper.getInstance().getAppConfig().super_ad_offon;
        AppHelper.getInstance().getAppConfig().super_ad_offon = "0";
        try {
            openProfilePage();
            assertFalse(AdPlayManager.getInstance().isReady());
        } finally {
            AppHelper.getInstance().getAppConfig().super_ad_offon = served;
        }
    }

    @Test
    public void anEmbeddedAdShowsInItsSlot() {
        AppHost.startApp();
        withSlot(AdConfigManager.getInstance().getStreamConfig(), "5", "1", () -> {
            final ViewGroup slot = openProfilePage().findViewById(R.id.view_ad_view);
            // Passes once the slot view holds exactly one child, the embedded ad.
            AppHost.waitFor("the embedded ad", () -> slot.getChildCount() == 1);
        });
    }

    @Test
    public void adEventsArePostedToTheStatsUrl() {
        AppHost.startApp();
        // Counting first lets the check below skip events recorded before this ad.
        int before = AppHost.server().getAdEvents().size();
        VideoAdManager.getInstance().loadVideoAdSimple(ad("5", "4", "887000015"), "活跃", "1", listener);
        AppHost.playAd();
        AppHost.waitFor("the show event", () -> {
            for (Map<String, List<String>> event : AppHost.server().getAdEvents().subList(before, AppHost.server().getAdEvents().size())) {
                // Each event maps a param name to its values; the show event must carry source 5,
                // status 1 and the current user id.
                if (Arrays.asList("show").equals(event.get("event"))) {
                    assertEquals(Arrays.asList("5"), event.get("ad_source"));
                    assertEquals(Arrays.asList("1"), event.get("ad_status"));
                    assertEquals(Arrays.asList(UserManager.getInstance().getUserId()), event.get("userid"));
                    return true;
                }
            }
            return false;
        });
    }
}
