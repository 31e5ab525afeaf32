/*
 * Shows the signed-in user's profile screen with nickname, ID, avatar, cache size, a version row,
 * an optional customer-service row and an ad slot. onCreate attaches a UserPresenter and asks it
 * for the cache size and the user info. The presenter answers through the UserView callbacks,
 * which stop the pull-to-refresh spinner and close the loading dialog before updating views. The
 * isRefresh argument is "0" for silent loads from onCreate and onResume and "1" for
 * pull-to-refresh, and only "1" shows a loading dialog. The ad view starts and stops with onResume
 * and onPause and is released in onDestroy, and shared ad state is reset in finish.
 */
package com.io.faceapp.user.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.widget.AdSpaceView;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.user.entity.UserInfo;
import com.io.faceapp.views.CommentTitleView;
import com.io.faceapp.views.SettingItemLayout;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.AdPlayManager;
import ads.AdRequestThrottle;
import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.user.manager.UserManager;
import app.anchor.presenter.UserPresenter;
import app.anchor.view.UserView;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

import java.io.File;

public class UserPersenterActivity extends BaseActivity<UserPresenter> implements UserView {

    /**
     * It is only assigned in initViews, so every callback checks it for null before stopping the
     * spinner.
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * It stays null until initViews runs, and the lifecycle methods and setAdView skip all ad
     * calls while it is null.
     */
    public AdSpaceView adSpaceView;

    @Override
    public void initViews() {

        ((TextView) findViewById(R.id.user_tv_nickname)).setText(AppHelper.getInstance().urlDecode(UserManager.getInstance().getNickname()));
        ((TextView) findViewById(R.id.user_tv_id)).setText("ID:" + UserManager.getInstance().getUserId());
        ImageView user_avatar = (ImageView) findViewById(R.id.user_avatar);

        ImageLoader.getInstance().loadAvatar(user_avatar, UserManager.getInstance().getAvatar());

        CommentTitleView title_view = (CommentTitleView) findViewById(R.id.title_view);
        title_view.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                finish();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.user_tab_cache:
                        // 执行清除操作
                        if (AppHelper.getInstance().deleteDirectory(new File(StorageManager.getInstance().getCacheDir()))) {
                            ToastUtils.showMessage("已清除");

                            if (presenter != null) {
                                presenter.loadCacheSize(StorageManager.getInstance().getCacheDir());
                            }
                        }
                        break;

                    case R.id.user_tab_service:
                        // Opens a QQ chat with the configured service identity; the row itself is
                        // hidden below when that identity is empty.
                        String service_identity = AppHelper.getInstance().getAppConfig().getService_identity();
                        ConfigManager.getInstance().openQqChat(getContext(), service_identity);
                        break;

                    case R.id.user_tab_version:
                        ToastUtils.showMessage("已是最新版本");
                        break;
                }
            }
        };

        SettingItemLayout user_tab_version = (SettingItemLayout) findViewById(R.id.user_tab_version);
        user_tab_version.setOnClickListener(clickListener);
        findViewById(R.id.user_tab_cache).setOnClickListener(clickListener);
        findViewById(R.id.user_tab_assets).setOnClickListener(clickListener);
        findViewById(R.id.user_btn_withdraw).setOnClickListener(clickListener);
        findViewById(R.id.user_tab_service).setVisibility(TextUtils.isEmpty(AppHelper.getInstance().getAppConfig().getService_identity()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.user_tab_service).setOnClickListener(clickListener);

        // The version row always shows this fixed text, and clicking it only shows a toast, so no
        // update check happens.
        user_tab_version.setItemMoreTitle("1.23.02");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_refresh_layout);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while the presenter is missing or already requesting is dropped and the
                // spinner stopped at once, so this path never stacks requests. Otherwise "1" marks
                // a user refresh, which shows a loading dialog through showLoadingView.
                if (presenter != null && !presenter.isReady()) {
                    presenter.loadUserInfo("1");
                    presenter.loadCacheSize(StorageManager.getInstance().getCacheDir());
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        adSpaceView = (AdSpaceView) findViewById(R.id.user_ad_view);
        // Configures the slot from the stream config; setAdView returns early when that config is
        // null.
        setAdView(AdConfigManager.getInstance().getStreamConfig());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_persenter);

        // Runs before the presenter exists; the interstitial is only requested when the
        // entry-scene flag equals "1".
        showAdIfEnabled(AdConfigManager.getInstance().getSelfRenderConfig());

        presenter = new UserPresenter();
        presenter.setErrorListener(this);

        presenter.loadCacheSize(StorageManager.getInstance().getCacheDir());
        // "0" loads silently, and onResume repeats this same call each time the screen returns to
        // the foreground.
        presenter.loadUserInfo("0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adSpaceView != null)
            adSpaceView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adSpaceView != null)
            adSpaceView.stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adSpaceView != null)
            adSpaceView.startRefresh();

        if (presenter != null) {
            presenter.loadUserInfo("0");
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Whenever this screen finishes, it releases the throttle that showAdIfEnabled fed and
        // resets the AdPlayManager state.
        AdRequestThrottle.getInstance().release();

        AdPlayManager.getInstance().resetState();
    }

    public void setAdView(AdConfig adConfig) {
        if (adSpaceView == null || adConfig == null)
            return;

        // The width is the screen width in dp minus 32, so a 360 dp screen gives a 328 dp ad; slot
        // "3" matches the slot passed to onAdTrigger.
        adSpaceView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 32.0F);
        adSpaceView.setAdType(adConfig.getAd_type());
        adSpaceView.setAdSlot("3");
        adSpaceView.setAdSource(adConfig.getAd_source());
        adSpaceView.setAdCode(adConfig.getAd_code());
    }

    public final void showAdIfEnabled(AdConfig adConfig) {
        // 插屏部分  mine_enter == "1"  触发条件：进入"我的"页面
        if ("1".equals(ConfigManager.getInstance().getInsertAdScene().getMine_enter()) && adConfig != null) {
            // Hands the configured delay in seconds, the ad config, this activity and slot "3" to
            // the throttle.
            AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), adConfig, this, "3");
        }
    }

    @Override
    public void showCacheSize(double size) {
        // Both refresh paths load the cache size, so this callback may be the one that stops the
        // spinner.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }

        SettingItemLayout user_tab_cache = (SettingItemLayout) findViewById(R.id.user_tab_cache);

        try {
            // %s on a double prints its plain string form with no rounding, so 1.5 shows as "1.5M"
            // and 0.0 as "0.0M".
            user_tab_cache.setItemMoreTitle(String.format("%sM", size));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingView(String isRefresh) {
        // Only user-triggered refreshes ("1") show a dialog; the silent "0" loads from onCreate
        // and onResume do not.
        if ("1".equals(isRefresh))
            showLoadingDialog("加载中,请稍后...");
    }

    /**
     * This two-argument variant does nothing; failures are handled in the overload that also
     * carries isRefresh.
     */
    @Override
    public void showErrorView(int errorCode, String errorStr) {

    }

    @Override
    public void showErrorView(String isRefresh, int errorCode, String errorStr) {
        // View updates are skipped once the screen is finishing, because the request can complete
        // after the user has left.
        if (isFinishing()) {
            return;
        }

        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }

        // Failure stops both progress indicators without showing the error code or text to the
        // user.
        closeLoadingDialog();
    }

    @Override
    public void showUserInfo(String isRefresh, UserInfo userInfo) {
        if (isFinishing()) {
            return;
        }

        closeLoadingDialog();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }

        refreshUserInfo(userInfo);
    }

    public final void refreshUserInfo(UserInfo userInfo) {

        // Views update only while a user ID is stored. When userInfo is null, each field falls
        // back to UserManager, so a null response keeps showing the stored nickname, ID and
        // avatar.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {

            ((TextView) findViewById(R.id.user_tv_nickname)).setText(AppHelper.getInstance().urlDecode(userInfo == null ? UserManager.getInstance().getNickname() : userInfo.getNickname()));
            ((TextView) findViewById(R.id.user_tv_id)).setText("ID:" + (userInfo == null ? UserManager.getInstance().getUserId() : userInfo.getUserid()));
            ImageView user_avatar = (ImageView) findViewById(R.id.user_avatar);
            ImageLoader.getInstance().loadAvatar(user_avatar, userInfo == null ? UserManager.getInstance().getAvatar() : userInfo.getAvatar());

        }
    }
}
