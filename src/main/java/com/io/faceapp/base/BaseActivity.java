/*
 * Base screen for activities that wrap each subclass layout in a shared frame with a status view
 * for loading, error and retry states. Subclasses call setContentView in onCreate. That call
 * builds the frame and then runs initViews and initData, so both hooks fire inside it. The showX
 * methods then switch between the content and the status view. onDestroy releases the presenter
 * and the status view, and playVideoList fills VideoListCache and opens the player only for VIP
 * users.
 */
package com.io.faceapp.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.video.ui.activity.VideoPlayerAvtivity;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;
import com.umeng.analytics.MobclickAgent;

import ads.AdRequestThrottle;
import app.ui.base.AdPresenter;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import video.model.VideoListCache;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<P extends AdPresenter> extends BaseTopActivity  {
    public View contentView;
    public StatusDataView statusView;
    /**
     * Set by subclasses; released and set to null in onDestroy, so it must not be used after
     * destruction.
     */
    public P presenter;

    public abstract void initViews();

    public abstract void initData();

    public void refreshData() {

    }

    /**
     * Uses INVISIBLE rather than GONE so the content keeps its layout space while the retry
     * message and the given drawable show; showContent undoes both.
     */
    public void showStatus(int iconRes, String msg) {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showRetryError(msg, iconRes);
        }
    }

    public void showError(String msg) {
        showStatus(R.drawable.ic_irn_rjmawd_data_status_fckk_gjnaz_error, msg);
    }

    /**
     * Shows the loading state over the content without hiding it, for refreshes where data is
     * already on screen.
     */
    public void showLoadingOverContent() {
        showLoadingAndHideContent(false);
    }

    /**
     * 如果没有数据需要隐藏显示内容  有数据 调用 showContent 就可以了show
     */
    public void showLoadingAndHideContent(boolean isHideContent) {
        if (isHideContent) {
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showLoading();
        }
    }

    public void showContent() {
        if (statusView != null) {
            statusView.reset();
            statusView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放视频流程
     *
     * @param mVideos  视频列表
     * @param media    当前点击视频
     * @param anchorUserId 目标用户 id
     * @param position   在页面位置
     * @param page       页码
     */

    public void playVideoList(List<VideoMedia> mVideos, VideoMedia media, String anchorUserId, int position,int page) {
        // Non-VIP users get the open-VIP dialog instead, and nothing is cached or started.
        boolean isVip = UserManager.getInstance().isVideoVip();
        if(!isVip){
            showVipOpenDialog("2",false);
            return;
        }
        // The cache receives a fresh copy of the list, so later changes to mVideos do not reach
        // the player; position is passed through unchanged.
        List<VideoMedia> videoData = new ArrayList<>();
        if (mVideos != null && mVideos.size() > 0) {
            if (mVideos != null && mVideos.size() > 0) {
                for (int i = 0; i < mVideos.size(); i++) {
                    videoData.add(mVideos.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("page", AppHelper.getInstance().intToString(page));
            intent.putExtra("to_usreid",anchorUserId);
            intent.putExtra("is_ad", "1");
            // Only a clicked item of type 1 gets a target component; for any other type the intent
            // has none and the check below skips startActivity, even though the cache has already
            // been replaced.
            if (media.getItemType()==1) {
                getContext();
                intent.setClassName(getPackageName(), VideoPlayerAvtivity.class.getCanonicalName());
                intent.putExtra("media_type", "type_video");
                intent.putExtra("position", AppHelper.getInstance().intToString(position));
            }
            VideoListCache.getInstance().replaceVideos(videoData,position);
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pauses the ad request throttle whenever any subclass is created.
        AdRequestThrottle.getInstance().setPaused(true);

        // From API 21 the status bar is transparent and the layout extends behind it, so content
        // starts under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //更改状态栏背景
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy and the status view after it; both
        // fields are set to null, so later showStatus or showContent calls do nothing.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
        if (statusView != null) {
            statusView.reset();
            statusView = null;
        }

    }

    public void setBackgroundAlpha(float alpha) {
        // Changing the attributes object has no effect until it is set back on the window, which
        // is why it is reassigned after the alpha change.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = alpha; //0.0-1.0

        getWindow().setAttributes(lp);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The subclass layout is stretched to fill the container frame of activity_base, and that
        // frame becomes the window content; statusView is looked up only afterwards, because
        // before then it is not in the window.
        View base = getLayoutInflater().inflate(R.layout.activity_base, null);
        contentView = View.inflate(this, layoutResID, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        FrameLayout container = base.findViewById(android.support.design.R.id.container);
        container.addView(contentView);
        getWindow().setContentView(base);
        statusView = (StatusDataView) findViewById(R.id.base_status_view);
        statusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Both hooks run here, after contentView and statusView exist, so subclasses can find
        // their views in initViews.
        initViews();
        initData();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 页面埋点
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are reported to MobclickAgent for every subclass, which gives per-page
        // tracking without any code in the subclasses.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
