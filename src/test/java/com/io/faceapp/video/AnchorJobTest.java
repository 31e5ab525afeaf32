package com.io.faceapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.io.faceapp.AppHost;
import com.io.faceapp.user.ui.activity.AnchorMediaActivity;
import com.io.faceapp.user.ui.activity.AnchorPersenterActivity;
import com.io.faceapp.video.ui.activity.VideoPlayerAvtivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.videoplayer.VideoPlayerController;

/**
 * The anchor pages: the avatar in the player opens the anchor's profile (anchor_one), whose
 * "more" opens the grid of the anchor's videos (anchor_video_list), whose videos play.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorJobTest {

    @Test
    public void avatarOpensTheAnchorsProfileAndVideos() {
        VideoPlayerAvtivity player = VideoSteps.play(VideoSteps.openFeed(VideoSteps.VIP), 0);
        VideoSteps.playing(player, 0).findView(R.id.view_ic_avatar).performClick();
        AnchorPersenterActivity profile = AppHost.follow(AnchorPersenterActivity.class);
        // anchor 20001 of video 501: 阿星, male, 杭州
        AppHost.waitFor("the anchor", () -> VideoSteps.shows(profile.findViewById(R.id.tv_user_name), "阿星"));
        assertTrue(VideoSteps.shows(profile.findViewById(R.id.item_id), "20001"));
        assertTrue(VideoSteps.shows(profile.findViewById(R.id.item_sex), "男"));
        assertTrue(VideoSteps.shows(profile.findViewById(R.id.item_position), "杭州"));
        // the rows set their title size (15sp) alone: a row's value keeps its own size, 14 px
        TextView idValue = profile.findViewById(R.id.item_id).findViewById(R.id.view_more_title);
        assertEquals(14f, idValue.getTextSize(), 0f);

        profile.userView.findViewById(R.id.btn_more).performClick();
        AnchorMediaActivity medias = AppHost.follow(AnchorMediaActivity.class);
        RecyclerView grid = (RecyclerView) medias.findViewById(R.id.recycler_view);
        AppHost.waitFor("the anchor's videos", () -> medias.mediaAdapter.getData().size() == 7);
        grid.scrollToPosition(7);
        AppHost.waitFor("the end of the list", () -> VideoSteps.shows(grid, "没有更多了"));

        AppHost.row(grid, 0).performClick();
        VideoPlayerAvtivity again = AppHost.follow(VideoPlayerAvtivity.class);
        VideoPlayerController page = VideoSteps.playing(again, 0);
        assertEquals("501", page.media.getId());
        assertTrue(page.videoView.dataSource, page.videoView.dataSource.endsWith("/files/clip.mp4"));
    }
}
