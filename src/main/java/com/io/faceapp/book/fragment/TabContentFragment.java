/*
 * Builds a channel screen: one IndexBookSquareFragment page per TabTarget, shown in a ViewPager
 * with a SlidingTabLayout strip. The channel list sits in the static tabTargets, which the list
 * constructor fills and onViewCreated passes to setTabs. setTabs builds the pages, wires the
 * adapter and tab strip, and adds a page listener. On each page change that listener restyles the
 * tabs, may refresh the new page, and may trigger an insert ad. Popups for type "3" are scheduled
 * both on resume while visible and whenever BaseFragment reports the fragment as user-visible.
 */
package com.io.faceapp.book.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.base.FragmentAdapters;
import com.io.faceapp.book.entity.AppTabStyle;
import com.io.faceapp.main.entity.TabTarget;
import com.ls.huli.gangtiezhuzhu.R;
import com.tab.indicator.SlidingTabLayout;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import app.vip.popup.PopupManager;
import app.launch.ConfigManager;
import app.util.helper.AppHelper;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;
import video.presenter.VideoListPresenter;

import java.util.ArrayList;
import java.util.List;

public class TabContentFragment extends BaseFragment<VideoListPresenter> {

    /**
     * Static, so it is shared by all instances and outlives any one of them; the no-argument
     * constructor leaves it as the last list passed to the list constructor.
     */
    public static List<TabTarget> tabTargets; //频道
    public SlidingTabLayout tabLayout;
    /**
     * Pages built by setTabs, in tab order; refreshSquareFragment looks pages up by index here.
     */
    public List<Fragment> fragments;
    public int oldPosition;



    public TabContentFragment(){}

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_content;
    }

    @Override
    public void initData() {

    }

    /**
     * Applies text colors first, then calls updateTabStyles so already-built tabs repaint. The
     * indicator uses the selected-text color unless the style gives a non-empty indicator color of
     * its own. Does nothing when the style is null or before setTabs has assigned tabLayout.
     */
    public void applyTabStyle(AppTabStyle tabStyle){
        if(tabStyle != null){
            if(tabLayout != null){
                tabLayout.setTextUnselectColor(parseColor(tabStyle.getTab_text_color()));
                tabLayout.setTextSelectColor(parseColor(tabStyle.getTab_text_selected_color()));
                //调用此方法可以更新（例如改变选中的状态）
                tabLayout.updateTabStyles();
                String real_indicator_color = tabStyle.getTab_text_selected_color();
                if(!TextUtils.isEmpty(tabStyle.getTab_indicator_color())){
                    real_indicator_color = tabStyle.getTab_indicator_color();
                }
                tabLayout.setIndicatorColor(parseColor(real_indicator_color));
            }
        }
    }

    /**
     * Always a fresh AppTabStyle, so every call to applyTabStyle uses whatever that new object's
     * getters return.
     */
    public final AppTabStyle createTabStyle(){
        return new AppTabStyle();
    }

    @Override
    public void initViews() {
        // Sizes the placeholder view to the status bar height so content starts below it.
        ViewGroup.LayoutParams layoutParams = findViewOrNull(R.id.statusbar_view).getLayoutParams();
        layoutParams.height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.d("BaseFragment","TabContentFragment-->:"+isVisibleToUser());

        // Schedules only while the fragment is visible to the user; a resume while hidden shows
        // nothing.
        if(isVisibleToUser()){
            //显示弹窗
            String stopNum = AppHelper.getInstance().getStopNumByType("3");
            PopupManager.getInstance().scheduleShowByConfig(stopNum , "3");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the tabs from the static list once the view exists, since setTabs needs
        // findViewById.
        setTabs(tabTargets);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Logger.d("BaseFragment","TabContentFragment-->onVisible");

        String stopNum = AppHelper.getInstance().getStopNumByType("3");
        PopupManager.getInstance().scheduleShowByConfig(stopNum , "3");
    }

    /**
     * A null or empty list shows the error text instead of tabs. Each call rebuilds titles and
     * pages from scratch, so TabTarget i becomes both tab title i and page i.
     */
    public final void setTabs(List<TabTarget> tabItems){
        Logger.d("BaseFragment","setTabs-->"+(tabItems != null ? tabItems.size() : 0));
        if(tabItems != null && tabItems.size() > 0){
            // Switches from the loading or error state to the content layout before the pager is
            // filled.
            super.showContent();
            ViewPager viewPager = (ViewPager) findViewOrNull(R.id.view_pager);
            List<String> mTitles = new ArrayList<>();
            fragments = new ArrayList<>();
            for (int i = 0; i < tabItems.size(); i++) {
                TabTarget tabItem = tabItems.get(i);
                mTitles.add(tabItem.getText());
                IndexBookSquareFragment squareFragment = new IndexBookSquareFragment(i, tabItem);
                fragments.add(squareFragment);
            }

            tabLayout = (SlidingTabLayout) findViewOrNull(R.id.view_slid_tab_layout);
            //给ViewPager添加页面动态监听器（为了让Tab会动）
            FragmentAdapters mAdapter = new FragmentAdapters(getChildFragmentManager(), fragments, mTitles);
            viewPager.setAdapter(mAdapter);
            // The adapter must be set before setViewPager, because the tab strip reads its titles
            // and count from the pager's adapter.
            tabLayout.setViewPager(viewPager);

            // Keeps up to three pages on each side alive, so nearby pages are not rebuilt when the
            // user swipes.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    applyTabStyle(createTabStyle());
                    int exposurePages = 2;
                    // Refreshes only on a jump of two or more pages from the last selected page.
                    // For example, moving from 0 to 3 gives 3 >= 2 and refreshes page 3, while
                    // moving from 2 to 3 does not.
                    if (Math.abs(position - oldPosition) >= exposurePages) {
                        refreshSquareFragment(position, false);
                    }
                    // Saved after the comparison so the next selection is measured from this page.
                    oldPosition = position;

                    String main_tab_insert = ConfigManager.getInstance().getInsertAdScene().getMain_tab_insert();
                    // The insert ad fires only when the config scene value is exactly "1"; any
                    // other value, including null, skips it.
                    if("1".equals(main_tab_insert)){
                        AdRequestThrottle.getInstance().onAdTrigger(
                                ConfigManager.getInstance().getDelaySeconds(),
                                AdConfigManager.getInstance().getSelfRenderConfig(), AppHelper.getInstance().getAppCompatActivity(getContext()), "6");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Styles the tabs once at setup, since onPageSelected does not fire for the first
            // page.
            applyTabStyle(createTabStyle());
        }else{
            super.showError("加载失败，请重启APP重试！");
        }
    }

    /**
     * Does nothing when fragments is null, the position is past its end, or the page is not an
     * IndexBookSquareFragment.
     */
    public final void refreshSquareFragment(int position, boolean force) {
        if (fragments != null && fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                if (fragment instanceof IndexBookSquareFragment) {
                    //只有模板消息流刷新
                    ((IndexBookSquareFragment) fragment).reload();
                }
            }
        }
    }

    /**
     * Writes to the static field, so creating any instance replaces the channel list for every
     * instance.
     */
    @SuppressLint("ValidFragment")
    public TabContentFragment(List<TabTarget> tabs) {
        tabTargets = tabs;
    }

}
