package com.io.faceapp.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.io.faceapp.AppHost;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.video.ui.activity.VideoPlayerAvtivity;
import com.io.faceapp.video.ui.fragment.ContentVideoFragment;
import com.io.faceapp.video.ui.fragment.WelfareFragment;
import com.ls.huli.gangtiezhuzhu.R;

import app.ui.videoplayer.VideoPlayerController;

/**
 * The steps the video tests share: start the app on a device (the server's seeded "device-vip" is
 * VIP in all kinds; GUEST is a new phone, a plain guest), open the welfare tab's feed, tap a video.
 */
final class VideoSteps {

    static final String VIP = "device-vip";
    static final String GUEST = null;

    private VideoSteps() {
    }

    /** Taps the welfare tab (the second of the server's tabs) and returns its fragment. */
    static WelfareFragment openWelfare(MainActivity main) {
        main.tabView.items.get(1).performClick();
        final WelfareFragment welfare = (WelfareFragment) main.mFragments.get(1);
        AppHost.waitFor("the welfare tabs", () -> welfare.fragments != null);
        return welfare;
    }

    /** The welfare tab's first video feed, once its first page is shown. */
    static ContentVideoFragment openFeed(String device) {
        ContentVideoFragment feed = (ContentVideoFragment) openWelfare(AppHost.startApp(device)).fragments.get(0);
        AppHost.waitFor("the first page of videos",
                () -> feed.getView() != null && feed.adapter.getData().size() > 0);
        return feed;
    }

    static RecyclerView list(ContentVideoFragment feed) {
        return (RecyclerView) feed.getView().findViewById(R.id.fragment_recycler_content);
    }

    /** Scrolls the list to its last row (the load-more row once there is data). */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.waitFor("the list to scroll", () -> true);
    }

    /** Taps a video of the feed and follows the app into the player. */
    static VideoPlayerAvtivity play(ContentVideoFragment feed, int index) {
        AppHost.row(list(feed), index).performClick();
        return AppHost.follow(VideoPlayerAvtivity.class);
    }

    /** The controller of the page at the given index, once that page is playing. */
    static VideoPlayerController playing(VideoPlayerAvtivity player, int index) {
        AppHost.waitFor("page " + index + " to play", () -> player.players.get(index) != null
                && player.players.get(index).videoView.textureView.isPlaying());
        return player.players.get(index);
    }

    static boolean shows(View root, String text) {
        return AppHost.dump(root).contains("\"" + text + "\"");
    }
}
