/*
 * Hosts the main screen: a ViewPager of fragments driven by a bottom MainTabView, both built from
 * tab targets that AppConfigHelper turns into fragments and tabs. onCreate builds the tabs and
 * analytics first, then handles the launch intent and starts the user-info request; ad config
 * loads only for non-VIP users. Tab clicks move the pager and pager swipes move the tab view,
 * keeping the two in step. Intents arriving at launch or through onNewIntent can jump to a tab by
 * target_id or open a VIP dialog, and a successful user-info fetch shows a dialog, retrying every
 * five seconds on failure.
 */
package com.tencent.mtt.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.module.core.adapter.MainPagerAdapter;
import app.module.core.ad.manager.AdConfigManager;
import app.module.core.ad.manager.ExitAdManager;
import app.module.core.home.ui.fragment.HomeFragment;
import app.module.core.manager.LoginManager;
import app.module.core.manager.StatManager;
import app.module.core.mine.ui.MineFragment;
import app.module.core.user.callback.LoginCallback;
import app.module.core.user.manager.UserManager;
import app.module.core.user.ui.fragment.UserCenterFragment;
import app.module.core.util.AppConfigHelper;
import app.module.core.util.StatusBarHelper;

import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.aBase.BaseTopActivity;
import com.tencent.mtt.main.entity.ApkConfig;
import com.tencent.mtt.main.entity.MainTab;
import com.tencent.mtt.main.entity.TabTarget;
import com.tencent.mtt.main.view.MainTabView;
import com.tencent.mtt.user.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.crash.UCrash;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseTopActivity {

  public MainTabView tabView;
  public ViewPager viewPager;
  public List<Fragment> mFragments;

  @Override
  public boolean onKeyDown(int keyCode,KeyEvent event){
    // Only the first KEYCODE_BACK event goes to onBackPressed, so holding the key does not repeat
    // the exit check; returning true consumes the event.
    if(keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0){
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode,event);
  }

  @Override
  public void onBackPressed() {
    // Finishes only when confirmExit returns true; otherwise the press is swallowed, since
    // super.onBackPressed is never called.
    if(AppConfigHelper.getInstance().confirmExit("再按一次退出") ) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initTabsAndAnalytics, whose callback looks up the tab view and
    // the pager by id.
    setContentView(R.layout.activity_main);
    UCrash.getInstance().reLoad();
    initTabsAndAnalytics();
    initLaunchState();
    // Ad configuration starts only for non-VIP users and only at creation, so a later VIP change
    // does not rerun it here.
    if (!UserManager.getInstance().isVip()){
      AdConfigManager.getInstance().init();
    }
  }

  /**
   * 初始化底部Tab和统计工具
   */
  public final void initTabsAndAnalytics(){
    final List<TabTarget> navDatas = AppConfigHelper.getInstance().getTabTargets();
    AppConfigHelper.getInstance().buildTabs(navDatas, new AppConfigHelper.TabDataCallback() {
      @Override
      public void onTabsReady(List<Fragment> fragments, List<MainTab> mainTabs) {
        // With no fragments, neither the tab view nor the pager is built and viewPager stays null,
        // which the later null checks rely on.
        if (fragments != null && fragments.size() > 0){
          mFragments = fragments;
          tabView = (MainTabView)findViewById(R.id.main_tab_layout);
          tabView.setTabSelectedListener(new MainTabView.TabSelectedListener() {
            @Override
            public void onTabSelected(int position, int newPosition,String text) {

              // The tab whose text argument equals "1" gets applyStatusBar(true); every other tab
              // gets false.
              if ("1".equals(text)){
                StatusBarHelper.getInstance().applyStatusBar(true,MainActivity.this);
              }else {
                StatusBarHelper.getInstance().applyStatusBar(false,MainActivity.this);
              }

              // This listener exists before the pager is assigned below, so a selection fired
              // before then must skip rather than hit null.
              if (viewPager != null) {
                try {
                  viewPager.setCurrentItem(newPosition,false);
                }catch (Throwable e){
                  e.printStackTrace();
                }
              }
            }
          });
          tabView.populateTabs(mainTabs,AppConfigHelper.getInstance().getDefaultTabIndex());

          // Titles are collected in mainTabs order, so the adapter pairs tab i's text with
          // fragment i; the two lists have to line up.
          List<String> tabTitleLists = new ArrayList<>();
          for (MainTab mainTab:mainTabs){
            tabTitleLists.add(mainTab.getText());
          }

          MainPagerAdapter mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),fragments,tabTitleLists);
          viewPager = (ViewPager)findViewById(R.id.main_view_pager);
          viewPager.setAdapter(mMainPagerAdapter);
          // A limit equal to the fragment count keeps every page alive; with four fragments, none
          // is destroyed when switching.
          viewPager.setOffscreenPageLimit(fragments.size());
          viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
              if (tabView != null){
                // Keeps the tab view in step when the user swipes; the tab listener above drives
                // the opposite direction.
                tabView.setCurrentPosition(position);
              }
              ExitAdManager.getInstance().notifyPageChange("3");
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
          });

          // Starts on the same default index passed to populateTabs, so the tab view and the pager
          // agree.
          viewPager.setCurrentItem(AppConfigHelper.getInstance().getDefaultTabIndex());

        }

      }
    });
    ApkConfig apkConfig = AppConfigHelper.getInstance().getApkConfig(getApplicationContext());
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    // The channel argument is the site id from the APK config, or the fixed value "yx002" when no
    // config is returned.
    if (apkConfig!=null){
      UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", apkConfig.getSite_id(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }else {
      UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "yx002", UMConfigure.DEVICE_TYPE_PHONE, null);
    }
  }

  /**
   * 初始化启动状态
   */
  public final void initLaunchState(){
    handleNavigationIntent(getIntent());
    requestInsetDialog();
  }

  public final int findFragmentIndex(String needClassName){
    // Falls back to 0 when the list is null or empty or has no match, so an unknown class lands on
    // the first page. With Home, Video and Mine fragments in that order, Mine's canonical name
    // returns 2.
    int result = 0;
    if (mFragments != null && mFragments.size() > 0){
      for (int index = 0;index < mFragments.size(); index++){
        String currentClassName = mFragments.get(index).getClass().getCanonicalName();
        if (currentClassName.equals(needClassName)){
          return index;
        }
      }
    }
    return result;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so login state is refreshed each time the screen returns.
    LoginManager.getInstance().refresh();
  }

  public final void requestInsetDialog(){
    UserManager.getInstance().requestUserInfo(new LoginCallback() {
      @Override
      public void onFailure(int requestCode,String message) {
        // Retries after 5 seconds with no attempt limit, stopping only once the activity is
        // finishing; each retry issues a fresh requestUserInfo call.
        if (!isFinishing()){
          getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
              requestInsetDialog();
            }
          },5 * 1000);

        }
      }

      @Override
      public void onSuccess(Object data) {
        // The dialog shows only for a UserInfo result while the activity is alive; any other
        // success payload is ignored.
        if (!isFinishing() && data instanceof UserInfo){
          showInsetrDialog();
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    app.module.core.manager.StatManager.getInstance().release();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Gives a reused instance the same navigation handling that the launch intent gets in
    // onCreate.
    handleNavigationIntent(intent);
  }

  /**
   * 处理跳转意图
   */
  public final void handleNavigationIntent(Intent intent){
    if (intent != null){
      String intentJson = intent.getStringExtra("intent");
      if (TextUtils.isEmpty(intentJson)){
        return;
      }

      // Only the value "navigation" is acted on; any other non-empty value is ignored.
      if (intentJson.equals("navigation")){
        if (!TextUtils.isEmpty(intent.getStringExtra("target_id"))){
          // target_id values 1 to 4 map to fixed fragment classes, and any other value leaves
          // needIndex at 0. A class absent from mFragments also yields 0 through
          // findFragmentIndex.
          int needIndex = 0;
          if ("1".equals(intent.getStringExtra("target_id"))){
            needIndex = findFragmentIndex(HomeFragment.class.getCanonicalName());
          }else if ("2".equals(intent.getStringExtra("target_id"))){
            needIndex = findFragmentIndex(app.module.core.video.ui.VideoFragment.class.getCanonicalName());
          }else if ("3".equals(intent.getStringExtra("target_id"))){
            needIndex = findFragmentIndex(MineFragment.class.getCanonicalName());
          }else if ("4".equals(intent.getStringExtra("target_id"))){
            needIndex = findFragmentIndex(UserCenterFragment.class.getCanonicalName());
          }

          // The jump is skipped when the tabs were never built; when the page changes,
          // onPageSelected updates the tab view.
          if (viewPager != null){
            viewPager.setCurrentItem(needIndex,true);
          }
        }else {
          // The VIP dialog opens only when target_id is empty and show_dialog is non-empty, so a
          // target_id wins when both are present.
          if (!TextUtils.isEmpty(intent.getStringExtra("show_dialog"))){
            showVipOpenDialog();
          }
        }

      }
    }
  }
}
