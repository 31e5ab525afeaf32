/*
 * Runs a full-screen vertical video feed that pages through videos copied from VideoListCache,
 * with more pages fetched through VideoListPresenter. Each pager page owns a VideoPlayerController
 * held in players under its page index: instantiateItem creates and registers it, and destroyItem
 * releases and unregisters it. Selecting a page stops the old player and starts the new one at
 * once, while entry through an intent starts it after 200 ms via SwitchTask on the activity
 * handler. Reaching the last page requests the next one, showVideos appends the result and
 * showErrorView rolls the page counter back. Lifecycle callbacks pause and resume the current
 * player, and the StorageManager observer added in onCreate is removed in onDestroy.
 */
package com.io.faceapp.video.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.views.VerticalViewPager;
import com.ls.huli.gangtiezhuzhu.R;

import app.shared.core.adapter.PagerAdapterBase;
import app.launch.StorageManager;
import app.support.ObservableNotifier;
import app.util.helper.AppHelper;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;
import video.model.VideoListCache;
import app.ui.videoplayer.VideoPlayerController;
import video.presenter.VideoListPresenter;
import video.view.VideoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class VideoPlayerAvtivity extends BaseActivity<VideoListPresenter> implements VideoListView, Observer {
    public VerticalViewPager viewPager;
    public VideoPagerAdapter adapter;

    /**
     * Backing list for the adapter: loadVideos replaces it, showVideos appends to it, and
     * onDestroy nulls it, after which getCount returns 0.
     */
    public List<VideoMedia> videoList;
    /**
     * Index of the page treated as playing; lifecycle, back handling and SwitchTask all act on the
     * controller registered under this index.
     */
    public int currentPosition = 0;
    /**
     * Last page number requested; it is incremented before each request and decremented on error,
     * so a retry asks for the same page again.
     */
    public int page = 0;
    public String filterMediaId;
    public String sourceType;
    public String isAd;
    public String entryFrom;
    /**
     * Holds only pages the pager currently has instantiated, so commands to any other index find
     * no controller and do nothing.
     */
    public Map<Integer, VideoPlayerController> players = new HashMap<>();
    /**
     * Mirrors videoList.size() after every load and is compared with the selected index to detect
     * the last page.
     */
    public int videoCount;

    public VerticalViewPager.OnPageChangeListener pageChangeListener = new VerticalViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stops the player of the page being left before anything else happens, even when the
            // same page is reselected.
            sendPlayerCommand(currentPosition, 5);
            // A real page change starts the new player at once; a zero delay also cancels any
            // pending delayed start from handleIntent.
            if (currentPosition != position)
                scheduleSwitch(0, position);
            currentPosition = position;
            // With 10 videos, selecting index 9 asks for the next page; requestNextPage ignores
            // this while a request is still in flight.
            if (position == videoCount - 1) {
                requestNextPage();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_content);
        // Registers for the string commands handled in update; onDestroy removes this
        // registration.
        StorageManager.getInstance().addObserver(this);
        handleIntent(getIntent());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Sizes the status-bar spacer to the real status bar height so the back button sits below
        // it in full-screen mode.
        findViewById(R.id.video_status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        findViewById(R.id.video_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAvtivity.this.onBackPressed();
            }
        });

        viewPager = (VerticalViewPager) findViewById(R.id.video_view_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side alive, so players usually holds at most three controllers.
        viewPager.setOffscreenPageLimit(1);
        adapter = new VideoPagerAdapter();
        viewPager.setAdapter(adapter);
        // handleIntent creates a presenter too, but only if this one does not exist yet.
        presenter = new VideoListPresenter();
        presenter.setErrorListener(this);
    }

    /**
     * Each page is the controller's own view, given an id equal to its position so destroyItem can
     * find it again in the container.
     */
    public class VideoPagerAdapter extends PagerAdapterBase {

        @Override
        public int getCount() {
            return videoList == null ? 0 : videoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                // Releases the player before its view is removed, and drops it from players so
                // later commands to this index are ignored.
                sendPlayerCommand(position, 7);
                if (players != null) {
                    players.remove(position);
                }
                container.removeView(container.findViewById(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            VideoMedia item = videoList.get(position);
            View itemView = null;
            // A null entry yields a null page object with no controller registered for that index.
            if (item != null) {
                // A new controller is built on every instantiation; any earlier one for the same
                // index was already released in destroyItem.
                VideoPlayerController controller = new VideoPlayerController(VideoPlayerAvtivity.this, item, position, entryFrom);
                itemView = controller.getRootView();
                itemView.setId(position);
                if (players != null) {
                    players.put(position, controller);
                }
                container.addView(itemView);
            }
            return itemView;
        }
    }

    // Dispatches a playback command (1-7) to the player at the given page
    public void sendPlayerCommand(int position, int command) {
        // Commands are ignored when players is empty, when no controller is registered at the
        // index, or when the code is outside the switch.
        if (players != null && players.size() > 0) {
            VideoPlayerController playerController = players.get(position);
            if (playerController != null) {
                switch (command) {
                    case 1:
                        playerController.onIdle();
                        break;
                    case 2:
                        playerController.resumeAndPlay();
                        break;
                    case 3:
                        playerController.resume();
                        break;
                    case 4:
                        playerController.pause();
                        break;
                    case 5:
                        playerController.stop();
                        break;
                    case 6:
                        playerController.startPlayback();
                        break;
                    case 7:
                        playerController.release();
                        break;
                }
            }
        }
    }

    public final void handleIntent(Intent intent) {
        // Closes the activity when there is no intent, or when the adapter has not been created
        // yet.
        if (intent == null || adapter == null) {
            finish();
            return;
        }
        // Without a cached video list there is nothing to page through, so the activity closes.
        if (VideoListCache.getInstance().getVideos() == null || VideoListCache.getInstance().getVideos().size() <= 0) {
            finish();
            return;
        }
        if (presenter == null) {
            presenter = new VideoListPresenter();
            presenter.setErrorListener(this);
        }
        // Clears any previous list and position, so onNewIntent can reuse the activity for a new
        // entry.
        resetState();
        currentPosition = AppHelper.getInstance().parseIntSafe(intent.getStringExtra("position"));
        // Passes 1 as the fallback for a missing or unparseable page extra.
        page = AppHelper.getInstance().parseIntOrDefault(intent.getStringExtra("page"), 1);
        sourceType = intent.getStringExtra("source_type");
        isAd = intent.getStringExtra("is_ad");
        // A missing or empty is_ad extra is stored as "0".
        if (TextUtils.isEmpty(isAd)) {
            isAd = "0";
        }
        filterMediaId = intent.getStringExtra("filter_media_id");
        loadVideos();
        // Index 0 is already the pager's default, so only a later index needs an explicit jump.
        if (currentPosition > 0) {
            viewPager.setCurrentItem(currentPosition);
        }
        // Starts playback 200 ms later; SwitchTask then plays only if currentPosition still equals
        // the scheduled index.
        scheduleSwitch(200L, currentPosition);
        // A single video can never be reached by a page swipe, so the next page is fetched right
        // away.
        if (videoCount == 1) {
            requestNextPage();
        }
    }

    /**
     * Requires adapter to be non-null; handleIntent checks this before calling it.
     */
    public final void resetState() {
        if (videoList != null)
            videoList.clear();
        videoCount = 0;
        adapter.notifyDataSetChanged();
        currentPosition = 0;
    }

    public final void loadVideos() {
        // Copies the cached videos into a new list, so appends from showVideos do not touch the
        // cache's list.
        videoList = new ArrayList<VideoMedia>();
        List<VideoMedia> videos = VideoListCache.getInstance().getVideos();
        for (int i = 0; i < videos.size(); i++) {
            videoList.add(videos.get(i));
        }
        videoCount = videoList.size();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showVideos(List<VideoMedia> videoList) {
        if (adapter != null) {
            // Recreates the list if onDestroy already nulled it, then appends and refreshes the
            // count used for last-page detection.
            if (this.videoList == null) {
                this.videoList = new ArrayList<>();
            }
            this.videoList.addAll(videoList);
            videoCount = this.videoList.size();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        // Undoes the increment from requestNextPage and never goes below 0; for example, a failed
        // request for page 3 leaves page at 2.
        if (page > 0)
            page--;
    }

    public final void requestNextPage() {
        // The page is incremented only when a request is actually sent, so calls made while a load
        // is in flight change nothing.
        if (presenter != null && !presenter.isReady()) {
            page++;
            presenter.loadVideos(sourceType, page);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves only when the current page's controller allows it, or when no controller is
        // registered for that page.
        if (canLeave(currentPosition))
            super.onBackPressed();
    }

    public boolean canLeave(int position) {
        boolean can = true;
        if (players != null && players.size() > 0) {
            VideoPlayerController playerController = players.get(position);
            if (playerController != null) {
                can = playerController.canGoBack();
            }
        }
        return can;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is routed through onBackPressed; auto-repeated back events
        // fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StorageManager.getInstance().removeObserver(this);
        if (players != null) {
            for (VideoPlayerController controller : players.values()) {
                controller.release();
            }
            players.clear();
        }
        // Emptying and nulling the list before notifying makes the pager see a count of 0.
        if (videoList != null) {
            videoList.clear();
            videoList = null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Code 4 pauses the current player while the activity is in the background; onResume sends
        // code 3 to resume it.
        sendPlayerCommand(currentPosition, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendPlayerCommand(currentPosition, 3);
    }

    public void scheduleSwitch(long delay, int position) {
        this.getHandler().removeMessages(0);
        // removeCallbacksAndMessages(null) drops every pending callback on this handler, including
        // any earlier SwitchTask post, so only the newest scheduled start can run.
        this.getHandler().removeCallbacksAndMessages(null);
        if (delay <= 0) {
            sendPlayerCommand(position, 2);
        } else {
            // One SwitchTask is reused; setPosition overwrites the target of any start that is
            // still pending.
            if (switchTask == null) {
                switchTask = new SwitchTask();
            }
            switchTask.setPosition(position);
            // Posting at the current uptime plus the delay makes the task run after that delay.
            this.getHandler().postAtTime(switchTask, SystemClock.uptimeMillis() + delay);
        }
    }

    public SwitchTask switchTask;

    public class SwitchTask implements Runnable {
        public int position = 0;

        public void setPosition(int value) {
            position = value;
        }

        @Override
        public void run() {
            // Skips playback if the user has moved to another page since the start was scheduled.
            if (position == currentPosition) {
                sendPlayerCommand(currentPosition, 2);
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof ObservableNotifier) {
            // Only string payloads from an ObservableNotifier are handled; anything else is
            // ignored.
            if (o == null || !(o instanceof String)) {
                return;
            }
            String cmd = (String) o;
            Logger.debug("BaseActivity", "VerticalVideoPlayerAvtivity-->update-->CMD:" + cmd);
            if ("b".equals(cmd)) {
                // Observable notifies on the caller's thread, so the player call is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendPlayerCommand(currentPosition, 6);
                    }
                });
            }
        }
    }
}
