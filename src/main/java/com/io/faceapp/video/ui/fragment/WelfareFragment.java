/*
 * Acts as a container tab that builds a second level of child fragments with a sliding tab strip,
 * plus a row of configured top-bar links. loadTabs passes tabTargets through AppHelper, whose
 * callback supplies the fragments and tab data. The callback then wires a FragmentAdapters pager,
 * the tab layout and a page listener, selects AppHelper's main position and builds the top bar.
 * Tabs load eagerly only when pageIndex is 0, and otherwise when the fragment first becomes
 * visible, with fragments left null until loading succeeds. The fragment also supplies the video
 * activity and event configs for the inherited active window, and hides that window when
 * UserManager.isVideoVip() returns true.
 */
package com.io.faceapp.video.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.base.FragmentAdapters;
import com.io.faceapp.main.entity.ConfigActivity;
import com.io.faceapp.main.entity.ConfigTabTag;
import com.io.faceapp.main.entity.MainTab;
import com.io.faceapp.main.entity.TabTarget;
import com.io.faceapp.views.ActiveWindowView;
import com.ls.huli.gangtiezhuzhu.R;
import com.tab.indicator.SlidingTabLayout;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import app.launch.ConfigManager;
import app.launch.UrlRouter;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends BaseFragment {
    /**
     * Stays null until the callback delivers a non-empty list; onUserVisible treats null as not
     * yet loaded and tries again.
     */
    public List<Fragment> fragments = null;

    public ViewPager viewPager;
    /**
     * Raw targets from the constructor, passed through ensureTabList before the tabs are built.
     */
    public List<TabTarget> tabTargets;

    public WelfareFragment() {
    }

    @SuppressLint("ValidFragment")
    public WelfareFragment(int pageIndex, String title, List<TabTarget> tabTargets) {
        this.pageIndex = pageIndex;
        this.title = title;
        this.tabTargets = tabTargets;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_welfare_content;
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.anim_vnxtf_qlr_ic_tzs_sviile_video;
    }

    @Override
    public ConfigActivity getSmallConfig() {
        return AppHelper.getInstance().getAppConfig().getVideo_activity_config();
    }

    @Override
    public ConfigActivity getBigConfig() {
        return AppHelper.getInstance().getAppConfig().getVideo_event_config();
    }

    @Override
    public boolean shouldHideActiveWindow() {
        // The active window is hidden when isVideoVip returns true.
        return UserManager.getInstance().isVideoVip();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Places the active window 49dp above the bottom edge and below the status bar.
        activeWindow = (ActiveWindowView) findViewOrNull(R.id.hongbao_view);
        activeWindow.setBottomMargin(ScreenUtils.getInstance().dpToPx(49.0F));
        activeWindow.setTopPading(ScreenUtils.getInstance().getStatusBarHeight(getContext()));
        refreshActiveWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) findViewOrNull(R.id.x_view_pager);
        // Only the first page builds its tabs at once; other pages wait for onUserVisible.
        if (pageIndex == 0) {
            loadTabs();
        }
    }

    /**
     * 加载Tab数据
     */
    public final void loadTabs() {
        List<TabTarget> datas = AppHelper.getInstance().ensureTabList(tabTargets);
        AppHelper.getInstance().buildTabs(datas, new AppHelper.TabCallback() {
            @Override
            public void onTabsReady(List<Fragment> fragments, List<MainTab> tabData) {
                // A null or empty result leaves fragments null, so the next onUserVisible retries.
                if (fragments != null && fragments.size() > 0) {
                    WelfareFragment.this.fragments = fragments;
                    viewPager = (ViewPager) findViewOrNull(R.id.x_view_pager);
                    SlidingTabLayout tabLayout = (SlidingTabLayout) findViewOrNull(R.id.x_tab_menu);
                    List<String> titles = new ArrayList<>();
                    // Collects one label per tab in tabData order and hands them to the adapter
                    // together with the fragments.
                    for (MainTab mainTab : tabData) {
                        titles.add(mainTab.getText());
                    }
                    FragmentAdapters fragmentAdapters = new FragmentAdapters(getChildFragmentManager(), fragments, titles);
                    viewPager.setAdapter(fragmentAdapters);
                    // Keeps every child fragment alive, so switching tabs never recreates them.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    tabLayout.setViewPager(viewPager);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Fires the ad trigger on each page change only when main_tab_insert
                            // is "1", passing the configured delay, the self-render config, the
                            // host activity and the scene "6".
                            if ("1".equals(ConfigManager.getInstance().getInsertAdScene().getMain_tab_insert())) {
                                AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), AdConfigManager.getInstance().getSelfRenderConfig(), AppHelper.getInstance().getAppCompatActivity(getContext()), "6");
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Opens on the index returned by AppHelper.getMainPosition() and not on the
                    // first tab.
                    viewPager.setCurrentItem(AppHelper.getInstance().getMainPosition());
                    buildTopTabBar();
                }
            }
        });
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Retries only after the view exists and while no tabs have been loaded.
        if (viewPager != null) {
            if (fragments == null)
                loadTabs();
        }
    }

    /**
     * 构建顶部菜单
     */
    public final void buildTopTabBar() {
        List<ConfigTabTag> topTabs = AppHelper.getInstance().getAppConfig().getMain_top_tab();
        // With no top-tab config the bar is left unchanged.
        if (topTabs != null && topTabs.size() > 0) {
            LinearLayout tab_bar = (LinearLayout) findViewOrNull(R.id.tab_bar);
            // Clears the old views first so a rebuild does not duplicate entries.
            tab_bar.removeAllViews();
            for (int j = 0; j < topTabs.size(); j++) {
                ConfigTabTag tag = topTabs.get(j);
                View tabView = View.inflate(getContext(), R.layout.o_view_main_tab_bar_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_title);
                tabTitle.setText(AppHelper.getInstance().toSpanned(tag.getTitle()));
                ImageView tabTag = (ImageView) tabView.findViewById(R.id.tab_tag);
                // The tag image loads only when its URL is non-empty.
                if (!TextUtils.isEmpty(tag.getTag_img()))
                    ImageLoader.getInstance().loadCover(tabTag, tag.getTag_img());
                // The jump URL travels in the view tag and is read back on click; a null tag makes
                // the click do nothing.
                tabView.setTag(tag.getJump_url());
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            UrlRouter.openUrl((String) view.getTag());
                        }
                    }
                });
                tab_bar.addView(tabView, params);
            }
        }
    }
}
