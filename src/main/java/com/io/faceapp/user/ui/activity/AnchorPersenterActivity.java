/*
 * Profile page for one user: a square header with an auto-playing banner of up to five media
 * images, profile rows, and an embedded AnchorUserView listing that user's media. handleIntent
 * reads the "to_usreid" extra and clears the views. It then asks AnchorPresenter for the profile
 * and for type "1" media, while the embedded view reloads type "2" itself. The presenter answers
 * through showUserInfo, which binds the rows and may trigger an ad through AdRequestThrottle, and
 * through showUserMedias, which fills the banner. Banner autoplay follows onResume and onPause,
 * and finish releases the shared ad throttle and player.
 */
package com.io.faceapp.user.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.model.BannerImageLoader;
import com.io.faceapp.user.entity.AnchorInfo;
import com.io.faceapp.user.view.AnchorUserView;
import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.views.SettingItemLayout;
import com.ls.huli.gangtiezhuzhu.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import ads.PlayerManager;
import app.launch.ConfigManager;
import app.anchor.presenter.AnchorPresenter;
import app.anchor.view.AnchorView;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorPersenterActivity extends BaseActivity<AnchorPresenter> implements AnchorView {

    public String userId;

    public Banner banner;
    public AnchorUserView userView;

    @Override
    public void initData() {
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置顶部占位符大小
        View viewStatus = findViewById(R.id.view_status);
        ViewGroup.LayoutParams layoutParams = viewStatus.getLayoutParams();
        int statusHeight = ScreenUtils.getInstance().getStatusBarHeight(this);
        // Sizes the top placeholder to the status bar height so the content starts below it.
        layoutParams.height = statusHeight;

        // 调整图片比例
        FrameLayout userInfoVIew = (FrameLayout) findViewById(R.id.user_info_layout);
        int displayWidth = ScreenUtils.getInstance().getScreenWidth();
        // The cast requires the header's parent to be a LinearLayout. Width and height both take
        // the screen width, so a 1080px-wide screen gives a 1080x1080 square.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) userInfoVIew.getLayoutParams();
        linearLayoutParams.width = displayWidth;
        linearLayoutParams.height = displayWidth;
        userInfoVIew.setLayoutParams(linearLayoutParams);

        banner = (Banner) findViewById(R.id.banner);
        banner.setBannerAnimation(Transformer.Default);
        // Slides advance every 5000 ms once autoplay starts in onResume.
        banner.setImageLoader(new BannerImageLoader()).setDelayTime(5000);
        banner.setIndicatorGravity(6);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout fails to inflate, the screen closes at once and no presenter or request is
        // created.
        try {
            setContentView(R.layout.activity_anchor_persenter);
        } catch (InflateException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        presenter = new AnchorPresenter();
        presenter.setErrorListener(this);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public final void handleIntent(Intent intent) {
        userId = intent.getStringExtra("to_usreid");
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("缺少ID");
            finish();
            return;
        }
        // Only needed when no presenter exists, because onCreate normally creates one before
        // calling here.
        if (presenter == null) {
            presenter = new AnchorPresenter();
            presenter.setErrorListener(this);
        }
        // Clears the previous user's banner, list and profile before the new requests start, so
        // data from the previous user is not left on screen.
        resetViews();
        presenter.loadAnchorInfo(userId);
        // userView is first assigned here, so the resetViews call above skips the list reset on
        // the first intent. The reset happens only on later intents.
        userView = (AnchorUserView) findViewById(R.id.media_video);
        userView.setUserID(userId);
        userView.setDataType("2");
        userView.reloadMedias();
        // Page 1 of type "1" media, which showUserMedias uses only for the banner.
        presenter.loadUserMedias("1", userId, 1);
    }

    public final void resetViews() {
        if (banner != null)
            banner.update(new ArrayList<>());
        if (userView != null)
            userView.resetMedias();
        // Binding null writes placeholder values and skips the ad, because showAd is reached only
        // for a non-null profile.
        bindUserInfo(null);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (presenter != null) {
            presenter.loadAnchorInfo(userId);
        }
    }

    public final void bindUserInfo(AnchorInfo anchorInfo) {
        if (isFinishing()) return;

        TextView userNameText = (TextView) findViewById(R.id.tv_user_name);
        userNameText.setText(anchorInfo == null ? "" : AppHelper.getInstance().urlDecode(anchorInfo.getNickname()));

        TextView userInfoNameText = (TextView) findViewById(R.id.tv_user_signtrue);
        userInfoNameText.setText(anchorInfo == null ? "" : AppHelper.getInstance().urlDecodeOrDefault(anchorInfo.getSignature(), ""));

        SettingItemLayout itemNickname = (SettingItemLayout) findViewById(R.id.item_nickname);
        SettingItemLayout itemID = (SettingItemLayout) findViewById(R.id.item_id);
        SettingItemLayout itemSex = (SettingItemLayout) findViewById(R.id.item_sex);
        SettingItemLayout itemPositen = (SettingItemLayout) findViewById(R.id.item_position);

        itemNickname.setItemMoreTitle(anchorInfo == null ? "" : AppHelper.getInstance().urlDecode(anchorInfo.getNickname()));
        // A null profile gives these placeholders: empty name and signature, ID "0", and position
        // "地球".
        itemID.setItemMoreTitle(anchorInfo == null ? "0" : anchorInfo.getUserid());
        // Sex code "0" shows 男, while any other code or a null profile shows 女.
        String sex = anchorInfo != null && "0".equals(anchorInfo.getSex()) ? "男" : "女";
        itemSex.setItemMoreTitle(sex);
        itemPositen.setItemMoreTitle(anchorInfo == null ? "地球" : anchorInfo.getPosition());

        if (anchorInfo != null) {
            AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
            showAd(adConfig);
        }
    }

    public final void showAd(AdConfig adConfig) {
        // Fires only when the scratch_anchor_enter flag is "1". It passes the configured delay in
        // seconds, this activity and scene "15" to AdRequestThrottle.
        if ("1".equals(ConfigManager.getInstance().getInsertAdScene().getScratch_anchor_enter())) {
            double delayTime = ConfigManager.getInstance().getDelaySeconds();
            AdRequestThrottle.getInstance().onAdTrigger(delayTime, adConfig, this, "15");
        }
    }

    @Override
    public void showErrorView(String type, int code, String msg) {
        if (!isFinishing()) {
            // Type "1" errors use the base class error display, and every other type is ignored
            // here.
            if ("1".equals(type)) {
                super.showError(msg);
            } else if ("2".equals(type)) {
            }
        }
    }

    @Override
    public void showErrorView(int code, String msg) {

    }

    @Override
    public void showLoadingView(String type) {
        // Only type "1" shows a loading overlay over the content, and other types show nothing.
        if ("1".equals(type)) {
            super.showLoadingOverContent();
        } else if ("2".equals(type)) {

        }
    }

    @Override
    public void showUserInfo(AnchorInfo anchorInfo) {
        if (isFinishing()) return;
        AnchorPersenterActivity.super.showContent();

        bindUserInfo(anchorInfo);
    }

    @Override
    public void showUserMedias(List<VideoMedia> medias) {
        if (isFinishing()) return;
        if (banner != null) {
            List<String> medialist = new ArrayList<>();
            // The banner takes at most the first five URLs, so 8 medias give 5 slides and 3 give
            // 3.
            int size = medias.size() > 5 ? 5 : medias.size();
            for (int i = 0; i < size; i++) {
                medialist.add(medias.get(i).getUrl());
            }
            banner.update(medialist);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the early exits in onCreate and handleIntent, so the
        // shared throttle and player are released whenever this screen closes.
        AdRequestThrottle.getInstance().release();
        PlayerManager.getInstance().release();
    }
}
