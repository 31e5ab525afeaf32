/*
 * A single tab cell that inflates a layout with a text label and a GIF-capable icon, filled either
 * from network icon URLs or from a local selector drawable chosen by target id. setTab picks which
 * path to use. The network path stores its URLs in normalIcon and selectIcon. setTabSelected later
 * reads those fields to decide whether to load a different GIF or just toggle the selected state
 * so the selector drawable changes.
 */
package com.io.faceapp.main.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.io.faceapp.main.entity.MainTab;
import com.ls.huli.gangtiezhuzhu.R;

import pl.droidsonroids.gif.GifImageView;

public class MainTabItem extends LinearLayout {

    /**
     * Icon URLs for the unselected and selected states; both must be non-empty for setTabSelected
     * to swap images by URL.
     */
    public String normalIcon;
    public String selectIcon;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view, so the findViewById lookups in the other methods
        // find the label and icon.
        inflate(context, R.layout.o_view_main_tab_item_layout, this);
    }

    public void bindTargetTab(String text,  String target_id){
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        setTargetIdIcon(target_id);
    }

    public void bindNetTab(String text, String normal_icon, String select_icon){
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        normalIcon = normal_icon;
        selectIcon = select_icon;
        setNetNormalIcon(normal_icon);
    }

    public void setLocaIcon(@DrawableRes int resId){
        ((GifImageView) findViewById(R.id.view_tab_icon)).setImageResource(resId);
    }

    public void setNetNormalIcon(String iconUrl){
        normalIcon = iconUrl;
        app.util.helper.ImageLoader.getInstance().loadGif((GifImageView) findViewById(R.id.view_tab_icon), iconUrl);
    }

    public void setNetTextIcon(String tabName){
        ((TextView) findViewById(R.id.view_tab_text)).setText(tabName);
    }

    public void setTab(MainTab tab){
        // Both URLs are needed; with only one of them, the tab falls back to the local icon for
        // its target id.
        if(!TextUtils.isEmpty(tab.getNormal_icon()) && !TextUtils.isEmpty(tab.getSelect_icon())){
            bindNetTab(tab.getText(), tab.getNormal_icon(), tab.getSelect_icon());
        }else {
            bindTargetTab(tab.getText(), tab.getTarget_id());
        }
    }

    public void setTabSelected(boolean isSelected){
        ((TextView) findViewById(R.id.view_tab_text)).setSelected(isSelected);
        // Example: with normal and select URLs set, selecting loads the select URL and deselecting
        // loads the normal one; with either empty, the icon's selected flag is toggled instead,
        // which lets a state-list drawable switch images.
        if(!TextUtils.isEmpty(normalIcon) && !TextUtils.isEmpty(selectIcon)){
            app.util.helper.ImageLoader.getInstance().loadGif((GifImageView) findViewById(R.id.view_tab_icon), isSelected ? selectIcon : normalIcon);
        }else {
            ((GifImageView) findViewById(R.id.view_tab_icon)).setSelected(isSelected);
        }
    }

    public void setTargetIdIcon(String target_id){
        GifImageView iconView = (GifImageView) findViewById(R.id.view_tab_icon);
        // target_id must not be null, since a switch on a null String throws NullPointerException;
        // any id not listed, including an empty one, gets the default drawable.
        switch (target_id){
            case "1":
                iconView.setImageResource(R.drawable.tab_cratoon_selector);
                break;
            case "2":
                iconView.setImageResource(R.drawable.tab_welfare_selector);
                break;
            case "3":
                iconView.setImageResource(R.drawable.tab_collect_selector);
                break;
            case "4":
                iconView.setImageResource(R.drawable.tab_mine_selector);
                break;
            case "5":
                iconView.setImageResource(R.drawable.tab_bookrack_selector);
                break;
            case "6":
                iconView.setImageResource(R.drawable.tab_square_selector);
                break;
                default:
                    iconView.setImageResource(R.drawable.tab_index_selector);
                    break;
        }
    }
}
