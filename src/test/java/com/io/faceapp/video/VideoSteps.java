package com.io.faceapp.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.io.faceapp.AppHost;
import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.io.faceapp.user.entity.UserInfo;
import com.io.faceapp.video.ui.activity.VideoPlayerAvtivity;
import com.io.faceapp.video.ui.fragment.ContentVideoFragment;
import com.io.faceapp.video.ui.fragment.WelfareFragment;
import com.ls.huli.gangtiezhuzhu.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.videoplayer.VideoPlayerController;
import app.user.manager.UserManager;

/**
 * The steps the video tests share: start the app on a device (the server's seeded "device-vip" is
 * VIP in all kinds, any other name is a plain guest), open the welfare tab's feed, tap a video,
 * sit through a reward video.
 */
final class VideoSteps {

    static final String VIP = "device-vip";
    static final String GUEST = "device-t11-guest";

    private VideoSteps() {
    }

    /** Runs the start on a phone whose IMEI is the given device id, as far as the main screen. */
    static MainActivity startOn(String device) {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(device);
        signOut();
        Robolectric.buildActivity(StartActivity.class).setup();
        return AppHost.follow(MainActivity.class);
    }

    /** Forgets the user, its VIP state and the device id the app keeps in memory between tests. */
    static void signOut() {
        UserManager.getInstance().clearUser();
        UserManager.getInstance().updateFromUserInfo(new UserInfo());
        UserManager.getInstance().deviceId = null;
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
        ContentVideoFragment feed = (ContentVideoFragment) openWelfare(startOn(device)).fragments.get(0);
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

    /** Taps the card of the video at the given index of the feed. */
    static void tapVideo(ContentVideoFragment feed, int index) {
        RecyclerView list = list(feed);
        list.scrollToPosition(index);
        AppHost.waitFor("card " + index, () -> list.findViewHolderForAdapterPosition(index) != null);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Taps a video of the feed and follows the app into the player. */
    static VideoPlayerAvtivity play(ContentVideoFragment feed, int index) {
        tapVideo(feed, index);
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

    /** Builds the reward video screen the app started and lets it play to its end. */
    static void watchRewardVideo() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HVideoAdActivity> ad = Robolectric.buildActivity(HVideoAdActivity.class, intent).setup();
        AppHost.waitFor("the reward video to end", () -> ad.get().isFinishing());
        ad.pause().stop().destroy();
    }
}
