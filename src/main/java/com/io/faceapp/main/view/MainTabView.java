/*
 * A horizontal row of equal-width MainTabItem cells built from a list of MainTab entries. setTabs
 * rebuilds the row and marks the initial selection. Clicks report to an OnTabClickListener, and
 * setCurrentPosition moves the selected look from one cell to another.
 */
package com.io.faceapp.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.io.faceapp.main.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends LinearLayout {

    public OnTabClickListener tabSelectedListener;
    public int currentPosition;
    /**
     * Cells in list order, indexed the same as the tabs passed to setTabs.
     */
    public List<MainTabItem> items;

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

    public void setTabs(List<MainTab> tabs, int currentPosition){
        this.removeAllViews();
        this.currentPosition = currentPosition;
        if(tabs != null && tabs.size() > 0){
            if(items == null){
                items = new ArrayList<>();
            }else {
                items.clear();
            }
            for (int i = 0; i < tabs.size(); i++) {
                LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Weight 1 on every cell splits the row width evenly among the tabs.
                iParams.weight = 1;
                MainTab item = tabs.get(i);
                MainTabItem tabItem = new MainTabItem(getContext());
                items.add(tabItem);
                tabItem.setTag(item);
                tabItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainTab tag = (MainTab) v.getTag();
                        if(tabSelectedListener != null){
                            // Reports the position held before this click, then records the
                            // clicked tab's index; the cells' selected look changes only through
                            // setCurrentPosition.
                            tabSelectedListener.onTabClick(MainTabView.this.currentPosition, tag.getIndex(), tag.getTarget_id());
                        }
                        MainTabView.this.currentPosition = tag.getIndex();
                    }
                });
                this.addView(tabItem, iParams);
                tabItem.setTab(item);
                // The initial selection compares the list position i, while clicks use each tab's
                // own index value.
                if(i == currentPosition){
                    tabItem.setTabSelected(true);
                }
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        // Example: with four cells and current 1, setCurrentPosition(3) deselects cell 1 and
        // selects cell 3; setCurrentPosition(4) does nothing.
        if(items != null && items.size() > currentPosition){
            if(items.size() > this.currentPosition){
                items.get(this.currentPosition).setTabSelected(false);
            }
            items.get(currentPosition).setTabSelected(true);
            this.currentPosition = currentPosition;
        }
    }

    public void setTabSelectedListener(OnTabClickListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public interface OnTabClickListener{
        public void onTabClick(int lastPosition, int tab_index, String target_id);
    }
}
