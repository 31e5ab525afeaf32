/*
 * Exercises the three VIP offers opened by MainActivity.showVipOpenDialog with kinds "1", "2" and
 * "3", and the timed popup that opens the kind "1" intro on its own. Each offer first shows an
 * intro dialog whose submit opens the offer dialog. watchOneVideo is the shared step: it taps the
 * offer's submit, plays the reward ad it starts, and waits for the label to leave its pending
 * text, so the next assertion sees the server's new count. Labels carry the count as
 * (watched/required), compared after each video. Some tests change fields of the singleton
 * AppConfig in place; the jump-url test restores its field in a finally block.
 */
package com.io.faceapp;

import static com.io.faceapp.AppHost.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.cartoon.fragment.IndexCartoonFragment;
import com.io.faceapp.main.entity.AppConfig;
import com.io.faceapp.main.entity.ConfigActivity;
import com.io.faceapp.main.entity.ConfigTaskType;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.user.ui.activity.UserPersenterActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.VideoAdManager;
import app.cartoon.dialog.CartoonUserDialog;
import app.cartoon.dialog.CartoonVipDialog;
import app.dialog.book.BookUserDialog;
import app.dialog.book.BookVipDialog;
import app.launch.StorageManager;
import app.ui.superuser.RewardDialog;
import app.ui.superuser.SuperUserDialog;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;

/** The three VIP offers and the timed VIP popup. */
@RunWith(RobolectricTestRunner.class)
public class VipOfferJobTest {

    static String label(Dialog dialog) {
        // Every intro and offer dialog used here shows its label in a TextView with id tv_submit;
        // the tap goes to btn_submit.
        return ((TextView) dialog.findViewById(R.id.tv_submit)).getText().toString();
    }

    /** Taps submit on an offer dialog, plays the reward video it starts, and waits for the new count. */
    static Intent watchOneVideo(final Dialog dialog) {
        dialog.findViewById(R.id.btn_submit).performClick();
        // The returned intent is the ad screen the submit started; callers read its ad_source and
        // ad_type extras.
        Intent ad = AppHost.playAd();
        // While the profile is reread the label starts with the pending text, so waiting for it to
        // change means the count shown includes this video.
        AppHost.waitFor("the profile read again", () -> !label(dialog).startsWith("查询中"));
        return ad;
    }

    /** Earns the cartoon VIP through the offer: the server's three reward videos. */
    static void becomeCartoonVip(MainActivity main) {
        main.showVipOpenDialog("1", false);
        shownDialog(CartoonUserDialog.class).findViewById(R.id.btn_submit).performClick();
        Dialog offer = shownDialog(CartoonVipDialog.class);
        // Three videos, the cartoon offer's required count as its label shows (0/3).
        for (int i = 0; i < 3; i++) {
            watchOneVideo(offer);
        }
        // The cartoon offer is reflected by isBookVip, as the cartoon test also asserts.
        AppHost.waitFor("the cartoon VIP", () -> UserManager.getInstance().isBookVip());
    }

    @Test
    public void cartoonOfferMakesVipAtTheServersCount() {
        MainActivity main = AppHost.startApp();
        main.showVipOpenDialog("1", false);
        Dialog first = shownDialog(CartoonUserDialog.class);
        assertEquals("播放一段广告 (0/3次)", label(first));
        first.findViewById(R.id.btn_submit).performClick();
        // Submitting the intro closes it before the offer dialog shows.
        assertFalse(first.isShowing());
        Dialog offer = shownDialog(CartoonVipDialog.class);

        Intent ad = watchOneVideo(offer);
        // The started ad carries source "5" and type "4" in its extras.
        assertEquals("5", ad.getStringExtra("ad_source"));
        assertEquals("4", ad.getStringExtra("ad_type"));
        assertEquals("播放一段广告 (1/3次)", label(offer));
        watchOneVideo(offer);
        assertEquals("播放一段广告 (2/3次)", label(offer));
        // Two of three videos leave the user without VIP.
        assertFalse(UserManager.getInstance().isBookVip());
        watchOneVideo(offer);
        // The third video completes the count, after which the offer closes itself.
        AppHost.waitFor("the offer closed", () -> !offer.isShowing());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isBookVip());
        // Only the cartoon flag turns on; the novel flag stays false.
        assertFalse(UserManager.getInstance().isNovelVip());
    }

    @Test
    public void videoOfferCountsTheWatchedVideo() {
        MainActivity main = AppHost.startApp();
        main.showVipOpenDialog("2", false);
        Dialog first = shownDialog(RewardDialog.class);
        // The video offer requires two videos instead of three.
        assertEquals("播放一段广告 (0/2次)", label(first));
        first.findViewById(R.id.btn_submit).performClick();
        Dialog offer = shownDialog(SuperUserDialog.class);
        assertEquals("5", watchOneVideo(offer).getStringExtra("ad_source"));
        assertEquals("播放一段广告 (1/2次)", label(offer));
        // At one of two the offer stays open and the video VIP flag stays off.
        assertTrue(offer.isShowing());
        assertFalse(UserManager.getInstance().isVideoVip());
    }

    @Test
    public void novelOfferCountsTheWatchedVideo() {
        MainActivity main = AppHost.startApp();
        main.showVipOpenDialog("3", false);
        Dialog first = shownDialog(BookUserDialog.class);
        assertEquals("播放一段广告 (0/3次)", label(first));
        first.findViewById(R.id.btn_submit).performClick();
        Dialog offer = shownDialog(BookVipDialog.class);
        assertEquals("5", watchOneVideo(offer).getStringExtra("ad_source"));
        assertEquals("播放一段广告 (1/3次)", label(offer));
        assertFalse(UserManager.getInstance().isNovelVip());
    }

    @Test
    public void offersAndTheFloatingWindowTakeAPercentSignAndAZeroWidthFromTheConfig() {
        MainActivity main = AppHost.startApp();
        AppConfig config = AppHelper.getInstance().getAppConfig();
        // The same changes go to each of the three offers' configs on the shared AppConfig.
        for (ConfigActivity offer : new ConfigActivity[] {config.getCartoon_activity_config(),
                config.getVideo_activity_config(), config.getBook_activity_config()}) {
            offer.submit_text = "100%领取";
            offer.big_width = "0";
            offer.width = "0";
        }
        main.showVipOpenDialog("1", false);
        // The configured text is used as given, percent sign included, with the count appended:
        // "100%领取" becomes "100%领取 (0/3次)".
        assertEquals("100%领取 (0/3次)", label(shownDialog(CartoonUserDialog.class)));
        main.showVipOpenDialog("2", false);
        assertEquals("100%领取 (0/2次)", label(shownDialog(RewardDialog.class)));
        main.showVipOpenDialog("3", false);
        assertEquals("100%领取 (0/3次)", label(shownDialog(BookUserDialog.class)));
        // the cartoon tab's floating window, refreshed as after a reward: its 64 by 80 dp default
        StorageManager.getInstance().notifyObservers("a");
        // Idling the main looper runs the refresh the notification posted before the width is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View window = AppHost.tab(main, IndexCartoonFragment.class).getView().findViewById(R.id.hongbao_view);
        // The config's zero width does not reach the layout: the width equals 64 dp converted by
        // ScreenUtils.
        assertEquals(ScreenUtils.getInstance().dpToPx(64f), window.getLayoutParams().width);
    }

    @Test
    public void aJumpUrlGoesThroughTheRouterInsteadOfAnAd() {
        MainActivity main = AppHost.startApp();
        // The cartoon offer reads its jump url from the book entry of the VIP task config, which
        // is why that entry is the one changed.
        ConfigTaskType task = AppHelper.getInstance().getAppConfig().getVip_task_config().getBook();
        // Kept so finally can put it back and the in-place change does not outlive the test.
        String served = task.jump_url;
        task.jump_url = "huayan://jump?type=11&content=%7B%7D";
        try {
            main.showVipOpenDialog("1", false);
            shownDialog(CartoonUserDialog.class).findViewById(R.id.btn_submit).performClick();
            Dialog offer = shownDialog(CartoonVipDialog.class);
            offer.findViewById(R.id.btn_submit).performClick();
            AppHost.nextStarted(UserPersenterActivity.class);
            // The router's activity is the only one started; no ad screen follows it.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // No video was watched, so the count stays at 0/3.
            assertEquals("播放一段广告 (0/3次)", label(offer));
        } finally {
            task.jump_url = served;
        }
    }

    @Test
    public void timedPopupOpensAfterTheConfiguredSecondsForANonVip() {
        AppHost.startApp();
        // The served popup delay for type "1" is 30 seconds.
        assertEquals("30", AppHelper.getInstance().getStopNumByType("1"));
        // 29 seconds is one short of the delay, so the popup must not be the latest dialog yet;
        // the next 2 seconds pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CartoonUserDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shownDialog(CartoonUserDialog.class).isShowing());
    }

    @Test
    public void timedPopupIsNotShownOverAPlayingAd() {
        AppHost.startApp();
        // a page of a source that never loads: it stays up past the popup's 30 seconds
        VideoAdManager.getInstance().loadVideoAdSimple(AdJobTest.ad("1", "4", "887000014"), "活跃", "1", null);
        // The ad screen stays in front while 31 seconds pass, beyond the 30-second delay, and no
        // popup dialog exists.
        AppHost.next(HVideoAdActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(AppHost.dialog(CartoonUserDialog.class));
    }

    @Test
    public void timedPopupStaysAwayOnceTheUserIsVip() {
        MainActivity main = AppHost.startApp();
        becomeCartoonVip(main);
        // The latest dialog after earning VIP is the closed offer; a timed popup would have
        // replaced it as latest.
        Dialog offer = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(offer, ShadowDialog.getLatestDialog());
        assertFalse(offer.isShowing());
    }
}
