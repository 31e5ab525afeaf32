/*
 * Hosts the app's tabbed home screen and drives ads around it. onCreate registers this activity as
 * PlayerManager's listener, builds the tab bar and pager from AppHelper.buildTabs' callback, then
 * preloads ads, acts on the launch intent and requests the user profile. onPause and onResume read
 * WindowManagerGlobal's root-view list by reflection to tell whether this window is on top, and
 * reset PlayerManager and AdFlag state when it is. onPause also preloads a splash for the
 * configured provider, and onResume may trigger an AdRequestThrottle request or relaunch the
 * splash activity. mFragments, set once tabs are ready, is shared by tab clicks, intent navigation
 * and findFragmentIndex.
 */
package com.io.faceapp.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseTopActivity;
import com.io.faceapp.base.FragmentAdapters;
import com.io.faceapp.book.fragment.TabContentFragment;
import com.io.faceapp.main.entity.ApkConfig;
import com.io.faceapp.main.entity.MainTab;
import com.io.faceapp.main.entity.TabTarget;
import com.io.faceapp.main.ui.fragment.MainTabFragment;
import com.io.faceapp.main.view.MainTabView;
import com.io.faceapp.user.entity.UserInfo;
import com.io.faceapp.video.ui.fragment.ContentVideoFragment;
import com.ls.huli.gangtiezhuzhu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.ads.callback.DismissAdListener;
import ads.AdConfigManager;
import ads.AdFlag;
import ads.AdManager;
import ads.AdRequestThrottle;
import ads.AdSplashLauncher;
import ads.PlayerManager;
import ads.SdkAdManager;
import ads.TtAdManager;
import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;
import app.util.helper.StatusBarUtils;
import app.vip.popup.PopupManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseTopActivity implements DismissAdListener {

    public MainTabView tabView;
    public ViewPager viewPager;
    /**
     * Stays null until buildTabs delivers a non-empty list; before that, findFragmentIndex returns
     * 0.
     */
    public List<Fragment> mFragments;
    /**
     * Counts resumes starting at 1 and is incremented at the end of every onResume.
     */
    public int resumeCount = 1;

    /**
     * The PlayerManager ad is destroyed on finish as well as in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        PlayerManager.getInstance().destroyAd();
    }

    public final void initTabs() {
        List<TabTarget> list = AppHelper.getInstance().getMainContent();

        AppHelper.getInstance().buildTabs(list, new AppHelper.TabCallback() {
            @Override
            public void onTabsReady(List<Fragment> fragments, List<MainTab> tabList) {
                // A null or empty fragment list leaves the tab bar, pager and mFragments
                // untouched, so later navigation falls back to index 0 and skips the null
                // viewPager.
                if (fragments == null || fragments.size() <= 0) {
                    return;
                }
                MainActivity.this.mFragments = fragments;

                tabView = findViewById(R.id.main_tab_layout);
                tabView.setTabSelectedListener(new MainTabView.OnTabClickListener() {
                    @Override
                    public void onTabClick(int position, int fragmentIndex, String targetId) {
                        Logger.log("MainActivity", "createFragment-->onFragment-->targetId:" + targetId);
                        // Tab target "1" turns the status bar's light mode on; every other target
                        // turns it off.
                        if ("1".equals(targetId)) {
                            StatusBarUtils.getInstance().setStatusBarDarkMode(true, MainActivity.this);
                        } else {
                            StatusBarUtils.getInstance().setStatusBarDarkMode(false, MainActivity.this);
                        }
                        if (viewPager != null) {
                            try {
                                // Switches pages without animation; any Throwable from the pager
                                // is only logged.
                                viewPager.setCurrentItem(fragmentIndex, false);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
                // Tabs and pager both start at getMainPosition, so their selection matches from
                // the first frame.
                tabView.setTabs(tabList, AppHelper.getInstance().getMainPosition());

                // Titles are collected in tabList order and passed to the adapter alongside the
                // fragments.
                List<String> titles = new ArrayList<>();
                for (MainTab tab : tabList) {
                    titles.add(tab.getText());
                }
                FragmentAdapters myFragmentPagerAdapter = new FragmentAdapters(getSupportFragmentManager(), fragments, titles);
                viewPager = findViewById(R.id.main_view_pager);
                viewPager.setAdapter(myFragmentPagerAdapter);
                // 设置缓存数量
                viewPager.setOffscreenPageLimit(fragments.size());
                // Keeps the tab bar in step with swipes. When main_tab_insert is "1", each page
                // change also passes the configured delay and self-render config to
                // AdRequestThrottle, tagged "6".
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        if (tabView != null) {
                            tabView.setCurrentPosition(i);
                        }
                        if ("1".equals(ConfigManager.getInstance().getInsertAdScene().getMain_tab_insert())) {
                            AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(),
                                    AdConfigManager.getInstance().getSelfRenderConfig(), AppHelper.getInstance().getAppCompatActivity(MainActivity.this.getContext()),
                                    "6");
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
                viewPager.setCurrentItem(AppHelper.getInstance().getMainPosition());
            }
        });

        // Umeng is initialised with the apk config's site_id as channel, or the fixed channel
        // "youxun12" when no apk config is found.
        ApkConfig apkConfig = AppHelper.getInstance().getApkConfig(getApplicationContext());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        if (apkConfig != null) {
            UMConfigure.init(getApplicationContext(), AppHelper.getInstance().createConfigSdk().getUm_id(), apkConfig.getSite_id(), UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            UMConfigure.init(getApplicationContext(), AppHelper.getInstance().createConfigSdk().getUm_id(), "youxun12", UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    /**
     * Linear search by canonical class name. A list that is not built yet and a name that is not
     * found both give 0, the first tab; for example, a TabContentFragment at position 2 gives 2.
     */
    public final int findFragmentIndex(String fragmentName) {
        if (mFragments == null || mFragments.size() <= 0) {
            return 0;
        }
        for (int index = 0; index < mFragments.size(); index++) {
            Fragment fragment = mFragments.get(index);
            if (fragment.getClass().getCanonicalName().equals(fragmentName)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Reads the hidden mViews field of WindowManagerGlobal, which lists the root views of this
     * process's windows. Returns null on any reflection failure, and callers treat null like an
     * empty list.
     */
    public final ArrayList getWindowManagerViews() {
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstanceMethod = wmgClass.getMethod("getInstance");
            Object wmgObject = getInstanceMethod.invoke(null, new Object[0]);
            Field valuesField = wmgClass.getDeclaredField("mViews");
            valuesField.setAccessible(true);
            return (ArrayList) valuesField.get(wmgObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void preloadAds() {
        // Runs right after initTabs, so navigation only works if the tabs callback has already set
        // viewPager and mFragments.
        handleNavigationIntent(getIntent());

        // The self-render ad is sized to the screen width in dp minus 60.
        PlayerManager.getInstance().loadAd(AdConfigManager.getInstance().getSelfRenderConfig().getAd_code(), ScreenUtils.getInstance().getScreenWidthDp() - 60,
                null);

        requestUserInfo();

        if (!TextUtils.isEmpty("")) {
            TtAdManager.getInstance().loadRewardVideo("9", "",
                    "预缓存");
        }
        if (!TextUtils.isEmpty("")) {
            AdManager.getInstance().loadRewardVideo(getApplicationContext(), "",
                    "预缓存", "4");
        }
        if (!TextUtils.isEmpty("YOUR_KS_APP_ID")) {
            SdkAdManager.getInstance().loadRewardAd("YOUR_KS_POS_ID", null, "9");
        }
    }

    /**
     * Smooth-scrolls to the TabContentFragment page, or to page 0 when that fragment is absent.
     */
    public void navigationBookSquare() {
        if (viewPager != null) {
            viewPager.setCurrentItem(findFragmentIndex(TabContentFragment.class.getCanonicalName()), true);
        }
    }

    // 请求用户详细信息
    public final void requestUserInfo() {
        // A UserInfo result shows the insert dialog. Each failure schedules another attempt, so
        // retries continue until success or until the activity is finishing.
        UserManager.getInstance().requestProfile(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (isFinishing()) {
                    return;
                }
                if (obj instanceof UserInfo) {
                    showInsetrDialog();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (isFinishing()) {
                    return;
                }
                // 5秒后再请求一次
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestUserInfo();
                    }
                }, 5000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes only when AppHelper.checkClickInterval returns true for this prompt.
        if (AppHelper.getInstance().checkClickInterval("再按一次退出")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PlayerManager.getInstance().setAdShowListener(this);
        initTabs();
        preloadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().setAdShowListener(null);
        PlayerManager.getInstance().destroyAd();
        StorageManager.getInstance().clearObservers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is sent to onBackPressed and consumed;
        // held-key repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Intents delivered to the existing instance get the same navigation handling as the launch
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleNavigationIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        AdRequestThrottle.getInstance().release();

        Logger.log("MainActivity", "onPause");
        try {
            ArrayList windowManagerViews = getWindowManagerViews();
            // The last entry is the most recently added root view. When it is this decor view, or
            // the list is unavailable, no other window sits on top, and PlayerManager and AdFlag
            // are reset.
            if (windowManagerViews == null || windowManagerViews.size() <= 0
                    || windowManagerViews.get(windowManagerViews.size() - 1) == getWindow().getDecorView()) {
                PlayerManager.getInstance().setShown(false);
                AdFlag.getInstance().setEnabled(false);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a RuntimeException above. When isAllVip is true it preloads a splash
            // for the remote config's source: "1" loads a Tt splash with a 3000 ms timeout and no
            // container, "3" uses AdManager, "5" calls requestSplashAd.
            if (UserManager.getInstance().isAllVip()) {
                AdConfig configBean = AdConfigManager.getInstance().getRemoteSplashConfig();
                if ("1".equals(configBean.getAd_source())) {
                    TtAdManager.getInstance().setTimeout(3000);
                    TtAdManager.getInstance().loadSplash("5", configBean.getAd_code(), null, null);
                } else if ("3".equals(configBean.getAd_source())) {
                    AdManager.getInstance().loadSplashAd(getApplicationContext(), configBean.getAd_code());
                } else if ("5".equals(configBean.getAd_source())) {
                    SdkAdManager.getInstance().requestSplashAd("首页切换", configBean.getAd_code(), null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PopupManager.getInstance().cancelPending();
        Logger.log("MainActivity", "onResume");
        try {
            ArrayList windowManagerViews = getWindowManagerViews();
            if (windowManagerViews == null || windowManagerViews.size() <= 0
                    || windowManagerViews.get(windowManagerViews.size() - 1) == getWindow().getDecorView()) {
                PlayerManager.getInstance().setShown(false);
                AdFlag.getInstance().setEnabled(false);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // While the throttle is paused it is unpaused and given the configured delay, tagged
            // "8". Otherwise, when no splash is showing and isAllVip is true, the splash is
            // launched, and its destroy callback clears the lifecycle and triggers an immediate
            // request, tagged "8".
            if (insetDialogPending && resumeCount > 0) {
                if (AdRequestThrottle.getInstance().getPaused()) {
                    AdRequestThrottle.getInstance().setPaused(false);
                    AdConfig configBean = AdConfigManager.getInstance().getSelfRenderConfig();
                    if (configBean != null) {
                        AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), configBean,
                                this, "8");
                    }
                } else if (!BookApplication.getInstance().isAdSplashShow() && UserManager.getInstance().isAllVip()) {
                    AdSplashLauncher.getInstance().launch(getApplicationContext(), new AdSplashLauncher.SplashLifecycle() {
                        @Override
                        public void onCreate() {

                        }

                        @Override
                        public void onDestroy() {
                            AdSplashLauncher.getInstance().clearLifecycle();
                            AdRequestThrottle.getInstance().onAdTrigger(0, AdConfigManager.getInstance().getSelfRenderConfig(),
                                    MainActivity.this, "8");
                        }
                    });
                }
            }
        }
        resumeCount++;
    }

    /**
     * Acts only when the "intent" extra equals "navigation". target_id "11" selects
     * MainTabFragment's page, "112" selects ContentVideoFragment's, and any other id selects page
     * 0. Without a target_id, a non-empty show_dialog value opens the VIP dialog.
     */
    public final void handleNavigationIntent(Intent intent) {
        if (intent != null) {
            String data = intent.getStringExtra("intent");
            if (!TextUtils.isEmpty(data) && data.equals("navigation")) {
                if (!TextUtils.isEmpty(intent.getStringExtra("target_id"))) {
                    String targetId = intent.getStringExtra("target_id");

                    int index = 0;

                    if ("11".equals(targetId)) {
                        index = findFragmentIndex(MainTabFragment.class.getCanonicalName());
                    } else if ("112".equals(targetId)) {
                        index = findFragmentIndex(ContentVideoFragment.class.getCanonicalName());
                    }

                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, true);
                    }
                } else if (!TextUtils.isEmpty(intent.getStringExtra("show_dialog"))) {
                    showVipOpenDialog(intent.getStringExtra("show_dialog"), false);
                }
            }
        }
    }

    /**
     * Left empty: PlayerManager's dismiss notifications have no effect here.
     */
    @Override
    public void onAdDismiss() {

    }
}
