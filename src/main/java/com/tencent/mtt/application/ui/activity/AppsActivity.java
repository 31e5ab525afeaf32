/*
 * Lists the apps for one id taken from the launching intent, loading them through an AppsPresenter
 * that reports back via the AppsListView callbacks. initViews reads the id and builds the title
 * bar, pull-to-refresh and adapter, with a LoadingView as the adapter's empty view. initData then
 * asks the presenter to load. showApps, showLoading and showErrorView switch between the overlay,
 * the pull spinner and the list.
 */
package com.tencent.mtt.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.core.app.apps.contract.AppsListView;
import lib.core.app.apps.presenter.AppsPresenter;
import lib.core.app.helper.LoginManager;
import lib.core.app.manager.tip.ToastUtil;

import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.view.LoadingView;
import com.tencent.mtt.application.adapter.AppsAdapter;
import com.tencent.mtt.application.entity.App;
import com.tencent.mtt.application.entity.AppRecommend;
import com.tencent.mtt.views.CommentTitleView;

import java.util.List;

/**
 * Des：<应用中心/应用列表>
 */
public class AppsActivity extends BaseActivity<AppsPresenter> implements AppsListView {
    public SwipeRefreshLayout swipeRefresh;
    public AppsAdapter adapter;
    /**
     * Set in initViews and read by every loadApps call, so loading depends on initViews having run
     * first.
     */
    public String appId;
    public LoadingView loadingView;

    @Override
    public void initData() {
        // The presenter is created and attached once; later calls reuse it.
        if (presenter == null) {
            presenter = new AppsPresenter();
            presenter.attachView(this);
        }
        // Skipping while a load is running keeps retries and refreshes from starting a second
        // request for the same id.
        if (!presenter.isLoading()) {
            presenter.loadApps(appId);
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        appId = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        // Without an id, the page shows a toast and finishes before any view or adapter is set up,
        // so adapter, swipeRefresh and loadingView stay null.
        if (TextUtils.isEmpty(appId)) {
            ToastUtil.show("参数错误！");
            finish();
            return;
        }

        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null && !presenter.isLoading()) {
                    presenter.loadApps(appId);
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // 设置适配器
        adapter = new AppsAdapter(null);
        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The retry on the overlay goes through initData, which also creates the presenter
                // if it is still missing.
                initData();
            }
        });
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager.getInstance().refresh();
    }

    @Override
    public void showLoading(boolean isShow) {
        // The isShow flag is not read, and the choice depends only on the list size. With no rows
        // yet, the overlay shows loading; once rows are present, the pull spinner is shown
        // instead.
        if (adapter != null) {
            if (adapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();      // 加载遮罩层
                }
            } else {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);     // 下拉刷新
                }
            }
        }
    }

    @Override
    public void showApps(List<App> datas) {
        if (null != swipeRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        if (null != loadingView) {
            // Both loading indicators are cleared before the new rows replace the old ones.
            loadingView.hideIcon();
        }
        if (adapter != null) {
            adapter.setNewData(datas);
        }
    }

    @Override
    public void showErrorView(int code, String error) {
        if (null != swipeRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        // Code -2 is shown as an empty state with the given message; every other code is shown as
        // an error state.
        if (code == -2) {
            if (loadingView != null) {
                loadingView.showEmpty(error);
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(error);
            }
        }
    }

    @Override
    public void showRecommends(List<AppRecommend> datas) {
    }

}
