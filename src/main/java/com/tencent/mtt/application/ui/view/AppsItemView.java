/*
 * Builds one list row that shows either an App or an AppRecommend and sends taps to the right
 * screen. Each bind method stores its item as the row's tag, clears the cover, title and
 * description, and sets divider and like-row visibility. It then fills the row from the item's
 * category: "2" shows this app's own name and launcher icon, and any other category shows the
 * item's icon and text. A tap on category "1" opens AppsActivity. Any other category opens
 * AppDetailsActivity with the item as JSON, but only for a logged-in user; otherwise it shows the
 * login prompt.
 */
package com.tencent.mtt.application.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lib.core.app.account.login.LoginManager;
import lib.core.app.widget.RoundOutlineProvider;
import lib.core.app.util.ScreenUtil;
import lib.core.app.util.AppConfigHelper;
import lib.core.app.util.ImageLoader;
import lib.core.app.manager.AppInfoHolder;
import lib.core.app.manager.LoginPrompt;

import com.google.gson.Gson;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.application.entity.App;
import com.tencent.mtt.application.entity.AppRecommend;
import com.tencent.mtt.application.ui.activity.AppDetailsActivity;
import com.tencent.mtt.application.ui.activity.AppsActivity;

public class AppsItemView extends LinearLayout {

    public AppsItemView(Context context) {
        this(context, null);
    }

    public AppsItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so every later findViewById lookup finds the
        // row's children under this LinearLayout.
        View.inflate(context, R.layout.view_apps_layout, this);
    }

    /**
     * isLast hides the divider below the row, and showLikeNums false hides the like layout.
     */
    public void bindApp(App app, boolean isLast, boolean showLikeNums) {
        View mGroup = findViewById(R.id.view_root_group);
        // The click listener reads the tag when it runs, so a row that is bound again opens the
        // item it shows now.
        mGroup.setTag(app);
        mGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof App) {
                    App item = (App) v.getTag();

                    // Category "1" opens a list screen that gets only the item's id and title, not
                    // the whole item.
                    if ("1".equals(item.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        // NEW_TASK lets startActivity work when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("title", item.getTitle());
                        getContext().startActivity(intent);
                    } else {
                        // A user who is not logged in gets the login prompt and no navigation, so
                        // the tap has to be repeated after login.
                        if (!LoginManager.getInstance().isLoggedIn()) {
                            LoginPrompt.getInstance().showLogin(0L);
                            return;
                        }
                        // The whole App is serialized with Gson, so the details screen gets every
                        // field of the item under the "json" extra.
                        Gson gson = new Gson();
                        String json = gson.toJson(item);
                        Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                        intent.putExtra("json", json);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        ImageView view_cover = (ImageView) findViewById(R.id.view_cover);
        TextView view_title = (TextView) findViewById(R.id.view_title);
        TextView view_describe = (TextView) findViewById(R.id.view_describe);

        TextView viewTvDate = (TextView) findViewById(R.id.view_tv_date);
        TextView viewTvSize = (TextView) findViewById(R.id.view_tv_size);
        TextView viewTvNumber = (TextView) findViewById(R.id.view_tv_people);
        viewTvDate.setText(app.getDate());
        viewTvSize.setText(app.getSize());
        // The count is put in front of a fixed suffix, so a number of 1200 shows as "1200人已使用".
        viewTvNumber.setText(String.format("%s人已使用", app.getNumber()));

        // Clearing the cover and texts first keeps a reused row from showing the last item's
        // content while the new values or the icon load.
        view_cover.setImageResource(0);
        view_title.setText("");
        view_describe.setText("");
        findViewById(R.id.view_line).setVisibility(isLast ? View.GONE : View.VISIBLE);
        findViewById(R.id.like_layout).setVisibility(!showLikeNums ? View.GONE : VISIBLE);
        // setOutlineProvider needs API 21, so older devices keep the plain cover with no 12dp
        // outline.
        if (Build.VERSION.SDK_INT >= 21) {
            view_cover.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(12.0F)));
        }
        if(app==null)
            return;
        // Category "2" stands for this app itself, so its name comes from AppInfoHolder and its
        // cover is the launcher icon, not the item's icon.
        if ("2".equals(app.getItem_category())) {
            view_title.setText(AppInfoHolder.getInstance().getAppName());
            view_describe.setText(AppConfigHelper.getInstance().formatText(app.getDesc()));
            view_cover.setImageResource(R.drawable.ic_launcher);
        } else {
            // An empty icon URL falls back to a bundled cover image and does not call the image
            // loader.
            if (TextUtils.isEmpty(app.getIcon())) {
                view_cover.setImageResource(R.drawable.ic_yfuyn_recommend_vae_cover);
            } else {
                ImageLoader.getInstance().load(view_cover, app.getIcon());
            }
            view_title.setText(AppConfigHelper.getInstance().formatText(app.getTitle()));
            view_describe.setText(AppConfigHelper.getInstance().formatText(app.getDesc()));
        }
    }

    /**
     * Works the same way as bindApp, but for AppRecommend, which has name and describe where App
     * has title and desc. This row carries no date, size or user count.
     */
    public void bindRecommend(AppRecommend app, boolean isLast, boolean showLikeNums) {
        View mGroup = findViewById(R.id.view_root_group);
        mGroup.setTag(app);
        mGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type check stops an App tag left by bindApp from being handled here.
                if (v.getTag() != null && v.getTag() instanceof AppRecommend) {
                    AppRecommend item = (AppRecommend) v.getTag();
                    if ("1".equals(item.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("title", item.getName());
                        getContext().startActivity(intent);
                    } else {
                        if (!LoginManager.getInstance().isLoggedIn()) {
                            LoginPrompt.getInstance().showLogin(0L);
                            return;
                        }
                        Gson gson = new Gson();
                        String json = gson.toJson(item);
                        Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                        intent.putExtra("json", json);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        ImageView view_cover = (ImageView) findViewById(R.id.view_cover);
        TextView view_title = (TextView) findViewById(R.id.view_title);
        TextView view_describe = (TextView) findViewById(R.id.view_describe);
        // Clearing comes before the null check, so a null item leaves an empty row that still has
        // a click listener.
        view_cover.setImageResource(0);
        view_title.setText("");
        view_describe.setText("");
        findViewById(R.id.view_line).setVisibility(isLast ? View.GONE : View.VISIBLE);
        findViewById(R.id.like_layout).setVisibility(!showLikeNums ? View.GONE : VISIBLE);
        if (Build.VERSION.SDK_INT >= 21) {
            view_cover.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(12.0F)));
        }
        // A null item stops here, so the row stays empty and a tap does nothing because the tag is
        // null.
        if(app==null)
            return;

        if ("2".equals(app.getItem_category())) {
            view_title.setText(AppInfoHolder.getInstance().getAppName());
            view_describe.setText(AppConfigHelper.getInstance().formatText(app.getDescribe()));
            view_cover.setImageResource(R.drawable.ic_launcher);
        } else {
            if (TextUtils.isEmpty(app.getIcon())) {
                view_cover.setImageResource(R.drawable.ic_yfuyn_recommend_vae_cover);
            } else {
                ImageLoader.getInstance().load(view_cover, app.getIcon());
            }
            view_title.setText(AppConfigHelper.getInstance().formatText(app.getName()));
            view_describe.setText(AppConfigHelper.getInstance().formatText(app.getDescribe()));
        }
    }

}
