/*
 * A single bottom-bar tab that shows a text label and a GIF-capable icon. It is filled from a
 * MainTab in one of two modes. In the first mode, two remote icon URLs are stored and swapped when
 * the selection changes. In the second mode, a local selector drawable is chosen by target id, and
 * the icon follows the view's selected state. Whether both URL fields are non-empty decides which
 * mode setTabSelected uses.
 */
package com.tencent.mtt.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import lib.app.core.util.ImageLoader;

import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.main.entity.MainTab;

import pl.droidsonroids.gif.GifImageView;

public class MainTabItem extends LinearLayout {
    /**
     * The URL swap in setTabSelected is used only when both of these fields are non-empty;
     * otherwise only the views' selected state changes.
     */
    public String normalIconUrl;
    public String selectedIconUrl;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated straight into this LinearLayout, so its views become children of
        // this item.
        inflate(context, R.layout.o_view_main_tab_item_layout, this);
    }

    public void setTextAndTargetIcon(String text, String targetId) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        setTargetIdIcon(targetId);
    }

    /**
     * Both URLs are stored but only the normal one is loaded, so the tab starts out looking
     * unselected.
     */
    public void setTextAndNetIcons(String text, String normalIcon, String selectedIcon) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        normalIconUrl = normalIcon;
        selectedIconUrl = selectedIcon;
        setNetNormalIcon(normalIcon);
    }

    /**
     * Sets a local image but keeps the stored URLs, so a later setTabSelected can still load a URL
     * icon over it when both are set.
     */
    public void setLocaIcon(@DrawableRes int localIcon) {
        ((GifImageView) findViewById(R.id.view_tab_icon)).setImageResource(localIcon);
    }

    /**
     * Also overwrites normalIconUrl, so the next deselection reloads this URL.
     */
    public void setNetNormalIcon(String iconUrl) {
        normalIconUrl = iconUrl;
        ImageLoader.getInstance().load(((GifImageView) findViewById(R.id.view_tab_icon)), iconUrl);
    }

    public void setNetTextIcon(String text) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
    }

    public void setTab(MainTab mainTab) {
        // Remote icons need both URLs. For example, a normal icon with an empty selected icon
        // falls back to the target-id drawable.
        if (!TextUtils.isEmpty(mainTab.getNormal_icon()) && !TextUtils.isEmpty(mainTab.getSelect_icon())) {
            setTextAndNetIcons(mainTab.getText(), mainTab.getNormal_icon(), mainTab.getSelect_icon());
        } else {
            setTextAndTargetIcon(mainTab.getText(), mainTab.getTarget_id());
        }
    }

    /**
     * In URL mode, the icon is reloaded from the network on each change. In local mode, only the
     * view's selected state changes, and the selector drawable picks the image.
     */
    public void setTabSelected(boolean status) {
        ((TextView) findViewById(R.id.view_tab_text)).setSelected(status);
        if (!TextUtils.isEmpty(normalIconUrl) && !TextUtils.isEmpty(selectedIconUrl)) {
            ImageLoader.getInstance().load(((GifImageView) findViewById(R.id.view_tab_icon)), status ? selectedIconUrl : normalIconUrl);
        } else {
            ((GifImageView) findViewById(R.id.view_tab_icon)).setSelected(status);
        }
    }

    /**
     * targetId must not be null, because a switch on a null String throws NullPointerException.
     * Unknown ids get the same drawable as "1".
     */
    public void setTargetIdIcon(String targetId) {
        GifImageView tabIcon = findViewById(R.id.view_tab_icon);
        switch (targetId) {
            case "1":
                tabIcon.setImageResource(R.drawable.tab_index_selector);
                break;
            case "2":
                tabIcon.setImageResource(R.drawable.tab_book_selector);
                break;
            case "3":
                tabIcon.setImageResource(R.drawable.tab_cratoon_selector);
                break;
            case "4":
                tabIcon.setImageResource(R.drawable.tab_mine_selector);
                break;
            default:
                tabIcon.setImageResource(R.drawable.tab_index_selector);
                break;
        }
    }
}
