/*
 * Shows one stream ad in the reward layout when a stream ad config exists. initViews is empty and
 * all setup happens in initData.
 */
package com.io.faceapp.book.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.widget.AdSpaceView;
import com.io.faceapp.base.BaseActivity;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import app.util.helper.ScreenUtils;
import app.support.RoundOutlineProvider;

public class FirstRewardActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_first);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        AdConfig adConfig = AdConfigManager.getInstance().getStreamConfig();
        // Without a stream config the ad view is left empty.
        if (null != adConfig) {
            AdSpaceView spaceView = (AdSpaceView) findViewById(R.id.reward_ad_layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                spaceView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(9f)));
            }
            // The width is in dp: the screen width less a 28 dp margin on each side, so a 360 dp
            // screen gives a 304 dp ad.
            spaceView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 28 * 2);
            spaceView.setAdSlot("24");
            spaceView.setAdCode(adConfig.getAd_code());
            spaceView.setAdType(adConfig.getAd_type());
            spaceView.setAdSource(adConfig.getAd_source());
            spaceView.loadAd();
        }
    }
}
