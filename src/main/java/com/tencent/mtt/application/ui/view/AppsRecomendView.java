/*
 * Shows a block of recommended apps that a presenter loads. A loading view fills the list area
 * until results arrive. initView has to run first: it adds the loading view and creates the
 * presenter, attaches this view to it and starts the load. The presenter then calls back to show
 * the rows, an error, or the loading state. The loaded flag stops later loading and error
 * callbacks from changing the view once rows are shown or the block is hidden.
 */
package com.tencent.mtt.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import lib.core.app.apps.contract.AppsListView;
import lib.core.app.apps.presenter.AppsPresenter;
import lib.core.app.util.AppConfigHelper;
import lib.core.app.util.ScreenUtil;

import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.adPlatform.view.LoadingView;
import com.tencent.mtt.application.entity.App;
import com.tencent.mtt.application.entity.AppRecommend;

import java.util.List;

public class AppsRecomendView extends LinearLayout implements AppsListView {

    public AppsPresenter presenter;
    public LoadingView loadingView;
    /**
     * Becomes true after rows are shown or after error code -2, and from then on showLoading and
     * showErrorView do nothing.
     */
    public boolean loaded = false;

    public AppsRecomendView(Context context) {
        this(context, null);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_apps_recommend, this);
    }

    public static AppsPresenter getPresenter(AppsRecomendView view) {
        return view.presenter;
    }

    public void initView() {
        // Each call removes earlier content and makes a new presenter, so calling it again starts
        // a fresh load.
        LinearLayout mListLinearLayout = (LinearLayout) findViewById(R.id.top_recycler_view);
        mListLinearLayout.removeAllViews();
        loadingView = new LoadingView(mListLinearLayout.getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A tap on the loading view's refresh reloads through the presenter that this view
                // holds at that moment.
                if (getPresenter(AppsRecomendView.this) != null) {
                    getPresenter(AppsRecomendView.this).loadRecommends();
                }
            }
        });
        // The loading view is 120dp tall so it takes up space while the list is still empty.
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getInstance().dpToPx(120.0F));
        mListLinearLayout.addView(loadingView, lp);
        presenter = new AppsPresenter();
        presenter.attachView(this);
        presenter.loadRecommends();
    }

    @Override
    public void showRecommends(List<AppRecommend> recommendList) {
        loaded = true;
        AppConfigHelper.getInstance().detachView(loadingView);
        LinearLayout mListLinearLayout = (LinearLayout) findViewById(R.id.top_recycler_view);
        mListLinearLayout.removeAllViews();
        // One AppsItemView is made per recommendation, and the like row is always hidden. With 3
        // items, only i == 2 hides its divider.
        for (int i = 0; i < recommendList.size(); i++) {
            AppRecommend item = recommendList.get(i);
            AppsItemView itemView = new AppsItemView(mListLinearLayout.getContext());
            LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.bindRecommend(item, i == (recommendList.size() - 1), false);
            mListLinearLayout.addView(itemView, lp);
        }
    }

    @Override
    public void showApps(List<App> list) {

    }

    @Override
    public void showErrorView(int code, String msg) {
        // Code -2 hides the whole block and sets loaded, so later callbacks cannot bring it back.
        // Any other code shows the message on the loading view and keeps refresh available.
        if (!loaded && loadingView != null) {
            if (code == -2) {
                loaded = true;
                loadingView.hideIcon();
                findViewById(R.id.view_root).setVisibility(GONE);
            } else {
                loadingView.showError(msg);
            }
        }
    }

    @Override
    public void showLoading(boolean isRefresh) {
        if (!loaded && loadingView != null) {
            loadingView.showLoading();
        }
    }
}
