/*
 * A horizontal bar of equal-width MainTabItems built from a list of MainTab. Clicks are reported
 * to a TabSelectedListener with the old and new positions. The visual selection changes only
 * through setCurrentPosition, or at the default position when the bar is built.
 */
package com.tencent.mtt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.mtt.main.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends LinearLayout {
    /**
     * Kept in the same order as the child views and the MainTab list, so a list index is also a
     * tab position.
     */
    public List<MainTabItem> tabItems;
    /**
     * populateTabs and setCurrentPosition set this from a list position, but a click sets it from
     * MainTab.getIndex. The two match only if each tab's index equals its place in the list.
     */
    public int currentPosition;
    public TabSelectedListener tabSelectedListener;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Removes old children first, even when the new list is null or empty. Each item gets weight
     * 1, so the width is shared equally. Example: four tabs with defaultPosition 1 selects the
     * second tab and sets currentPosition to 1. An out-of-range default selects nothing and keeps
     * the previous currentPosition.
     */
    public void populateTabs(List<MainTab> mainTabs, int defaultPosition) {
        removeAllViews();
        if (null != mainTabs && mainTabs.size() > 0) {
            if (null == tabItems) {
                tabItems = new ArrayList<>();
            }
            tabItems.clear();
            for (int i = 0; i < mainTabs.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                MainTab mainTab = mainTabs.get(i);
                MainTabItem tabItem = new MainTabItem(getContext());
                tabItems.add(tabItem);
                tabItem.setTag(mainTab);
                tabItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainTab tabData = (MainTab) view.getTag();
                        if (null != tabSelectedListener) {
                            // The listener gets the old position because it runs before
                            // currentPosition is updated. Clicking the tab that is already current
                            // reports old and new as the same value. This handler does not change
                            // the highlight itself.
                            tabSelectedListener.onTabSelected(currentPosition, tabData.getIndex(), tabData.getTarget_id());
                        }
                        currentPosition = tabData.getIndex();
                    }
                });
                addView(tabItem, params);
                tabItem.setTab(mainTab);
                if (i == defaultPosition) {
                    tabItem.setTabSelected(true);
                    currentPosition = i;
                }
            }
        }
    }

    /**
     * Positions at or beyond the list size are ignored. Example: with four items and tab 0
     * selected, setCurrentPosition(2) deselects item 0, selects item 2 and stores 2.
     */
    public void setCurrentPosition(int position) {
        if (null != tabItems && tabItems.size() > position) {
            if (tabItems.size() > currentPosition) {
                tabItems.get(currentPosition).setTabSelected(false);
            }
            tabItems.get(position).setTabSelected(true);
            currentPosition = position;
        }
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public interface TabSelectedListener {
        /**
         * targetId comes from the clicked tab's MainTab, so the receiver can switch content
         * without looking up the position.
         */
        void onTabSelected(int oldPosition, int newPosition, String targetId);
    }
}
