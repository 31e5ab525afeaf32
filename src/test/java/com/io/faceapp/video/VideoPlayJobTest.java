package com.io.faceapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.io.faceapp.AppHost;
import com.io.faceapp.video.ui.activity.VideoPlayerAvtivity;
import com.io.faceapp.video.ui.fragment.ContentVideoFragment;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.MediaCopyrightDialog;
import app.ui.superuser.RewardDialog;
import app.ui.videoplayer.VideoPlayerController;

/**
 * Playing a video of the feed: only for a video VIP; the url comes from video_one; an
 * ad-locked video (4000) plays after the copyright dialog, a reward video and unlock_rights; an
 * unplayable one (3008) shows the server's message; likes; each page keeps its own player state;
 * the player pages on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {

    @Test
    public void vipUserPlaysTheTappedVideoAndLikesIt() {
        ContentVideoFragment feed = VideoSteps.openFeed(VideoSteps.VIP);
        VideoPlayerAvtivity player = VideoSteps.play(feed, 0);
        VideoPlayerController page = VideoSteps.playing(player, 0);
        // the list carries no url: the one played is video_one's
        assertTrue(page.videoView.dataSource, page.videoView.dataSource.endsWith("/files/clip.mp4"));

        ImageView like = (ImageView) page.findView(R.id.view_iv_collect);
        like.performClick();
        AppHost.waitFor("the like", () -> shadowOf(like.getDrawable()).getCreatedFromResId()
                == R.drawable.ic_mlnaap_xipi_video_collect_pqb_blrxm_true);
        // the server keeps it: the feed, loaded again, shows the video liked by this user
        Object shown = feed.adapter.getData().get(0);
        feed.reloadFirstPage();
        AppHost.waitFor("the feed again", () -> feed.adapter.getData().get(0) != shown);
        assertEquals("1", feed.adapter.getData().get(0).getUp());
    }

    @Test
    public void userWithoutVideoVipGetsTheVipOfferInsteadOfThePlayer() {
        ContentVideoFragment feed = VideoSteps.openFeed(VideoSteps.GUEST);
        AppHost.row(VideoSteps.list(feed), 0).performClick();
        AppHost.waitFor("the offer", () -> AppHost.dialog(RewardDialog.class) != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void adLockedVideoPlaysAfterTheCopyrightDialogAndARewardVideo() {
        VideoPlayerAvtivity player = VideoSteps.play(VideoSteps.openFeed(VideoSteps.VIP), 2);
        AppHost.waitFor("the copyright dialog", () -> AppHost.dialog(MediaCopyrightDialog.class) != null);
        Dialog dialog = AppHost.dialog(MediaCopyrightDialog.class);
        assertTrue(VideoSteps.shows(dialog.getWindow().getDecorView(), "观看一段广告视频即可解锁播放"));
        assertFalse(player.players.get(2).videoView.textureView.isPlaying());

        dialog.findViewById(R.id.btn_lock).performClick();
        AppHost.playAd();
        // unlock_rights, then video_one again answers the url
        VideoPlayerController page = VideoSteps.playing(player, 2);
        assertTrue(page.videoView.dataSource.endsWith("/files/clip.mp4"));
    }

    @Test
    public void unplayableVideoShowsTheServersMessage() {
        VideoPlayerAvtivity player = VideoSteps.play(VideoSteps.openFeed(VideoSteps.VIP), 4);
        AppHost.waitFor("the message", () -> "该视频暂时无法播放".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.players.get(4).videoView.textureView.isPlaying());
    }

    @Test
    public void eachPageKeepsItsOwnPlayerState() {
        VideoPlayerAvtivity player = VideoSteps.play(VideoSteps.openFeed(VideoSteps.VIP), 0);
        VideoSteps.playing(player, 0);
        player.viewPager.setCurrentItem(1);
        VideoSteps.playing(player, 1);
        // page 0, kept beside it, was stopped: a tap on it starts it again while page 1 plays
        VideoPlayerController first = player.players.get(0);
        first.videoView.performClick();
        AppHost.waitFor("page 0 to play again", () -> first.videoView.textureView.isPlaying());
    }

    @Test
    public void playerFetchesTheNextPageAtTheLastVideo() {
        VideoPlayerAvtivity player = VideoSteps.play(VideoSteps.openFeed(VideoSteps.VIP), 0);
        assertEquals(10, player.videoCount);
        player.viewPager.setCurrentItem(9);
        AppHost.waitFor("page 2 in the player", () -> player.videoCount == 12);
        assertEquals("512", player.videoList.get(11).getId());
    }
}
