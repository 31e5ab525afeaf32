/*
 * Shows one app's detail page, built from a JSON-encoded App passed in the launching intent. On a
 * start-button tap it asks an ad gate for a config before offering a dialog that routes the user
 * onward. loadAppFromIntent runs from both onCreate and onNewIntent: it parses the App, publishes
 * its icon and title to WindowAppHelper, fills the header views and keeps icon and jumpUrl in
 * fields. The click handler reads those two fields later, so the dialog always acts on the most
 * recently loaded app. The description texts come from the shared app config rather than from the
 * intent.
 */
package com.tencent.mtt.application.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lib.core.app.apps.ui.dialog.AppDialog;
import lib.core.app.helper.AppInfoManager;
import lib.core.app.helper.IntentLauncher;
import lib.core.app.helper.WindowAppHelper;
import lib.core.app.manager.control.AdGate;
import lib.core.app.manager.control.AdStateManager;
import lib.core.app.manager.control.TitleConfigManager;
import lib.core.app.manager.tip.ToastUtil;
import lib.core.app.report.event.EventReporter;
import lib.core.app.util.AppConfigHelper;
import lib.core.app.util.ImageLoader;
import lib.core.app.util.ScreenUtil;
import lib.core.app.widget.RoundOutlineProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.data.PostConfig;
import com.tencent.mtt.adPlatform.data.WindowAppInfo;
import com.tencent.mtt.application.entity.App;
import com.tencent.mtt.html.activity.HtmlActivity;
import com.tencent.mtt.main.entity.AppsConfig;
import com.tencent.mtt.views.CommentTitleView;

/**
 * Des：<应用中心/应用详情>
 */
public class AppDetailsActivity extends BaseActivity {
    /**
     * Icon of the currently loaded app; it is overwritten on every loadAppFromIntent and passed to
     * the dialog as its app id.
     */
    public String icon;
    /**
     * Target tried first when the dialog's type 1 choice fires; when it is empty, the shared app
     * config supplies the destination.
     */
    public String jumpUrl;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(TitleConfigManager.getInstance().getConfig().getApp_details_title());
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });

        // When the config has no app section, tv_describe and tv_tips keep their layout defaults.
        AppsConfig app_config = AppConfigHelper.getInstance().getConfig().getApp_config();
        // 设置说明文字
        if (null != app_config) {
            TextView tv_describe = findViewById(R.id.tv_describe);
            tv_describe.setText(AppConfigHelper.getInstance().formatText(app_config.getApp_describe()));
            TextView tv_tips = findViewById(R.id.tv_tips);
            tv_tips.setText(AppConfigHelper.getInstance().formatText(app_config.getApp_tips()));
        }

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown only when the callback brings a non-null config with a
                // non-empty ad code and the activity is not finishing, so a response arriving
                // after finish does nothing.
                AdGate.getInstance().request("6", 2, null).q(new g.k.b_2<PostConfig>() {

                    @Override
                    public void call(PostConfig postConfig) {
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code()) && !isFinishing()) {
                            EventReporter.getInstance().report("2", null);
                            try {
                                // Dialog creation and display are wrapped so that any failure is
                                // only printed and the page stays as it is.
                                AppDialog dialog = AppDialog.create(getContext());
                                dialog.setAppId(icon);
                                dialog.setOnSelectListener(new AppDialog.OnSelectListener() {
                                    @Override
                                    public void onSelect(int type) {
                                        // Only type 1 is acted on; any other type value leads to
                                        // no action in this listener.
                                        if (1 == type) {
                                            // Routing order: first the app's own jumpUrl, opened
                                            // directly when IntentLauncher can handle it and
                                            // otherwise loaded in HtmlActivity under the "url"
                                            // extra. Next comes the config url in HtmlActivity,
                                            // then the config jump_url via IntentLauncher. With
                                            // none of these set, the page goes back.
                                            if (!TextUtils.isEmpty(jumpUrl)) {
                                                if (IntentLauncher.canOpen(jumpUrl)) {
                                                    IntentLauncher.open(jumpUrl);
                                                } else {
                                                    IntentLauncher.startActivity(HtmlActivity.class.getCanonicalName(), "url", jumpUrl);

                                                }
                                            } else {
                                                AppsConfig app_config = AppConfigHelper.getInstance().getConfig().getApp_config();
                                                if (null != app_config && (!TextUtils.isEmpty(app_config.getUrl()) || !TextUtils.isEmpty(app_config.getJump_url()))) {
                                                    if (!TextUtils.isEmpty(app_config.getUrl())) {
                                                        IntentLauncher.startActivity(HtmlActivity.class.getCanonicalName(), "url", app_config.getUrl());
                                                    } else if (!TextUtils.isEmpty(app_config.getJump_url())) {
                                                        IntentLauncher.open(app_config.getJump_url());
                                                    } else {
                                                        onBackPressed();
                                                    }
                                                } else {
                                                    // 没有地址配置走默认处理
                                                    onBackPressed();
                                                }
                                            }
                                        }
                                    }
                                });
                                dialog.show();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadAppFromIntent, because that method looks up its views
        // by id.
        setContentView(R.layout.activity_app_detail);
        loadAppFromIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadAppFromIntent(intent);
    }

    public final void loadAppFromIntent(Intent intent) {
        String json = intent.getStringExtra("json");

        // A missing or empty json extra shows a toast and finishes the activity, leaving the
        // fields and views unchanged.
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("参数错误！");
            finish();
            return;
        }
        // The reset happens only after the json check passes, so a rejected intent leaves the ad
        // state as it was.
        AdStateManager.getInstance().reset();

        App app = new Gson().fromJson(json, new TypeToken<App>() {
        }.getType());
        WindowAppInfo windowAppInfo = new WindowAppInfo();
        windowAppInfo.setIcon(app.getIcon());
        windowAppInfo.setName(app.getTitle());
        WindowAppHelper.getInstance().setAppInfo(windowAppInfo);

        // 数据赋值
        app.getId();
        icon = app.getIcon();
        jumpUrl = app.getJump_url();

        // 更新时间
        TextView tv_date = findViewById(R.id.tv_date);
        // Date and user count are inserted as-is into the template strings; a null value prints as
        // "null".
        tv_date.setText(String.format("%s更新", app.getDate()));
        // 领取人数
        TextView tv_people = findViewById(R.id.tv_people);
        tv_people.setText(String.format("累计%s人使用", app.getNumber()));

        // 图标
        ImageView iv_app_icon = findViewById(R.id.iv_app_icon);
        // 名称
        TextView tv_app_name = findViewById(R.id.tv_app_name);

        // The outline API exists only from Lollipop on, so on older devices no rounded outline is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_app_icon.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dp2px(6.0F)));
        }
        // 类别 "2" 显示本应用的名称和图标
        if ("2".equals(app.getItem_category())) {
            tv_app_name.setText(AppInfoManager.getInstance().getName());
            iv_app_icon.setImageResource(R.drawable.ic_launcher);
        } else {
            // 图片信息
            if (TextUtils.isEmpty(app.getIcon())) {
                iv_app_icon.setImageResource(R.drawable.ic_yfuyn_recommend_vae_cover);
            } else {
                ImageLoader.getInstance().load(iv_app_icon, app.getIcon());
            }
            // 处理名称
            tv_app_name.setText(AppConfigHelper.getInstance().formatText(app.getTitle()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
