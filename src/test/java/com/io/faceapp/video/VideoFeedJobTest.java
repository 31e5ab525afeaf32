/*
 * Robolectric tests run the app's welfare tab against the test server: the video tabs and top bar
 * come from the server config, the feed pages on until the server has no more, and covers are
 * blurred unless the device is a video VIP. Each test starts the app on the VIP or GUEST device
 * through VideoSteps and waits for the asynchronous loads before asserting. The blurred helper
 * reads the Glide request held in the first cover's tag to see which transformations it applies.
 */
package com.io.faceapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.io.faceapp.AppHost;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.video.ui.fragment.ContentVideoFragment;
import com.io.faceapp.video.ui.fragment.WelfareFragment;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import jp.wasabeef.glide.transformations.BlurTransformation;

/** The welfare tab and its video feeds. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedJobTest {

    @Test
    public void welfareTabBuildsTheVideoTabsAndTheTopBarFromTheConfig() {
        WelfareFragment welfare = VideoSteps.openWelfare(AppHost.startApp(VideoSteps.GUEST));
        // son_page: "推荐" (videos of type 1) and "热门" (type 2)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) welfare.getView().findViewById(R.id.x_tab_menu)).getChildAt(0);
        assertTrue(VideoSteps.shows(tabs, "推荐") && VideoSteps.shows(tabs, "热门"));
        // The click starts the second tab's load, and its fragment is then read from
        // welfare.fragments at the same index, 1, so the tab order and the fragment order must
        // line up.
        tabs.getChildAt(1).performClick();
        final ContentVideoFragment hot = (ContentVideoFragment) welfare.fragments.get(1);
        AppHost.waitFor("the second tab's videos", () -> hot.adapter.getData().size() > 0);
        assertEquals("513", hot.adapter.getData().get(0).getId());
        assertEquals(3, hot.adapter.getData().size());

        // main_top_tab: "领VIP", whose link opens the video VIP offer on the main screen
        ViewGroup topBar = (ViewGroup) welfare.getView().findViewById(R.id.tab_bar);
        assertTrue(VideoSteps.shows(topBar, "领VIP"));
        // The link is checked only through the Intent it starts: a MainActivity whose show_dialog
        // extra is "2".
        topBar.getChildAt(0).performClick();
        assertEquals("2", AppHost.nextStarted(MainActivity.class).getStringExtra("show_dialog"));
    }

    @Test
    public void feedPagesOnUntilTheServerHasNoMore() throws Exception {
        ContentVideoFragment feed = VideoSteps.openFeed(VideoSteps.VIP);
        // The first page holds 10 videos. The next scroll adds 2 more (12 in all, the last with id
        // 512). A further scroll gets nothing, so the count stays at 12 and the load-more row
        // shows 没有更多了.
        assertEquals(10, feed.adapter.getData().size());
        assertFalse("a video VIP sees plain covers", blurred(feed));

        RecyclerView list = VideoSteps.list(feed);
        VideoSteps.scrollToEnd(list);
        AppHost.waitFor("page 2", () -> feed.adapter.getData().size() == 12);
        assertEquals("512", feed.adapter.getData().get(11).getId());
        VideoSteps.scrollToEnd(list);
        AppHost.waitFor("the end of the list", () -> VideoSteps.shows(list, "没有更多了"));
        assertEquals(12, feed.adapter.getData().size());
    }

    @Test
    public void coversAreBlurredForAUserWithoutVideoVip() throws Exception {
        ContentVideoFragment feed = VideoSteps.openFeed(VideoSteps.GUEST);
        assertTrue(blurred(feed));
    }

    /** Whether the first card's cover was asked of Glide with the blur of default_image_config. */
    private static boolean blurred(ContentVideoFragment feed) throws Exception {
        RecyclerView list = VideoSteps.list(feed);
        // The holder for position 0 exists only after the list has laid that row out, so the test
        // waits before reading the cover.
        AppHost.waitFor("the first card", () -> list.findViewHolderForAdapterPosition(0) != null);
        ImageView cover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ic_cover);
        Request request = (Request) cover.getTag();
        // requestOptions is a private field of Glide's request class, read here by reflection, so
        // getDeclaredField throws NoSuchFieldException if that class has no field of this name.
        // The result is true if any transformation on it is a BlurTransformation.
        Field options = request.getClass().getDeclaredField("requestOptions");
        options.setAccessible(true);
        return ((com.bumptech.glide.request.BaseRequestOptions<?>) options.get(request))
                .getTransformations().values().stream().anyMatch(t -> t instanceof BlurTransformation);
    }
}
