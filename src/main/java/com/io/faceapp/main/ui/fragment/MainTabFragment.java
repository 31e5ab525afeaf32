/*
 * Shows a scrollable tab strip over a ViewPager whose pages come from AppHelper.buildTabs, which
 * returns the page fragments and tab titles through a callback. Once pages arrive, selecting a tab
 * may start a throttled ad request, depending on a config flag. A page change that jumps two or
 * more positions reloads a video page. The first page shown is parsed from tabId, and
 * currentPosition keeps the last selected page between page-change callbacks.
 */
package com.io.faceapp.main.ui.fragment;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.base.FragmentAdapters;
import com.io.faceapp.main.entity.MainTab;
import com.io.faceapp.main.entity.TabTarget;
import com.io.faceapp.video.ui.fragment.ContentVideoFragment;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import app.launch.ConfigManager;
import app.util.helper.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends BaseFragment {

    public List<TabTarget> tabTargets;
    /**
     * Page fragments from the callback, kept so reloadVideoTabAt can look them up by page index;
     * stays null until a non-empty list arrives.
     */
    public List<Fragment> fragments;
    public int currentPosition;
    /**
     * Initial page index as a string; the default "0" opens the first page.
     */
    public String tabId = "0";

    public MainTabFragment() {
    }

    /**
     * Stores position in the inherited pageIndex and the tab list that buildTabs will turn into
     * pages.
     */
    @SuppressLint("ValidFragment")
    public MainTabFragment(int position, List<TabTarget> tabs, String tabId) {
        pageIndex = position;
        tabTargets = tabs;
        this.tabId = tabId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab;
    }

    @Override
    public void initData() { }

    @Override
    public void initViews() {
        AppHelper.getInstance().buildTabs(tabTargets, new AppHelper.TabCallback() {
            @Override
            public void onTabsReady(List<Fragment> f, List<MainTab> tabList) {
                // A null or empty list leaves the pager without an adapter and fragments null.
                if(f != null && f.size() > 0) {
                    fragments = f;
                    final TabLayout tab = (TabLayout) findViewOrNull(R.id.content_tab);
                    ViewPager viewPager = (ViewPager) findViewOrNull(R.id.content_view_pager);
                    List<String> strings = new ArrayList<String>();
                    for (MainTab mainTab : tabList) {
                        strings.add(mainTab.getText());
                    }
                    // The child fragment manager is used because these pages are nested inside
                    // this fragment.
                    viewPager.setAdapter(new FragmentAdapters(getChildFragmentManager(), f, strings));
                    viewPager.setOffscreenPageLimit(3);  // 设置viewPager的缓存数量
                    tab.setupWithViewPager(viewPager);
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);

                    tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // The ad request runs only when the main-tab insert setting equals
                            // "1"; the configured delay seconds are passed on to the throttle.
                            if("1".equals(ConfigManager.getInstance().getInsertAdScene().getMain_tab_insert())){
                                AdConfig config = AdConfigManager.getInstance().getAdConfig();
                                AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), config, AppHelper.getInstance().getAppCompatActivity(getContext()), "6");
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Example: moving from page 0 to page 3 gives a difference of 3, so
                            // page 3 reloads if it is a ContentVideoFragment; moving from 1 to 2
                            // gives 1 and nothing reloads.
                            if (Math.abs(i - currentPosition) >= 2) {
                                reloadVideoTabAt(i);
                            }
                            // Updated after the check so the next selection is compared with this
                            // one.
                            currentPosition = i;
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

                    // The listener is already attached, so starting on page 2 or later differs
                    // from the initial currentPosition of 0 by at least 2 and can reload that
                    // page.
                    viewPager.setCurrentItem(AppHelper.getInstance().parseIntSafe(tabId));
                }
            }
        });
    }

    /**
     * A null list, an out-of-range index and pages that are not video fragments are all ignored.
     */
    public final void reloadVideoTabAt(int i){
        if (null != fragments && fragments.size() > i) {
            Fragment fragment = fragments.get(i);
            if(fragment != null) {
                if (fragment instanceof ContentVideoFragment) {
                    ((ContentVideoFragment) fragment).reload();
                }
            }
        }
    }
}
