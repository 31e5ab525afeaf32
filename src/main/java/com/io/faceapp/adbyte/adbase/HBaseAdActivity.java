package com.io.faceapp.adbyte.adbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.io.faceapp.base.BaseTopActivity;

import ads.VideoAdManager;
import app.util.helper.ToastUtils;

/**
 * Base of the video ad page: holds the ad fields read from the launch intent (the extras
 * VideoAdManager puts), the reward flag, and a plain loading view whose text shows the load state.
 * The loading view stays on top of whatever layout the subclass sets.
 */
public abstract class HBaseAdActivity extends BaseTopActivity {

    public String adSource;
    public String adType;
    public String codeId;
    public String adScene;
    public String rewardName;
    public String showToast;
    /**
     * Set by the subclass when the video counts as played; the page itself never sets it.
     */
    public boolean rewardFlag = false;
    public TextView loadingText;

    public Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            showAd();
        }
    };

    public abstract void initViews();

    /**
     * Reads the ad fields from the intent extras; subclasses call it before loading.
     */
    public void parseIntent(Intent intent) {
        adSource = intent.getStringExtra("ad_source");
        adType = intent.getStringExtra("ad_type");
        codeId = intent.getStringExtra("code_id");
        rewardName = intent.getStringExtra("reward_name");
        adScene = intent.getStringExtra("ad_scene");
        showToast = intent.getStringExtra("show_toast");
    }

    /**
     * Shows the page's own loading view.
     */
    public void showAd() {
        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    public void showAdAfterDelay(long delayMillis) {
        getHandler().postDelayed(showAdTask, delayMillis);
    }

    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoAdManager.getInstance().setPlaying(true);
        loadingText = new TextView(this);
        loadingText.setGravity(Gravity.CENTER);
        setContentView(loadingText);
        initViews();
        showAd();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (loadingText != null) {
            addContentView(loadingText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
