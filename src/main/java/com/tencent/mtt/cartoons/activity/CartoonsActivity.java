/*
 * Lists cartoons of the type passed in the intent in a three-column grid, with pull-to-refresh and
 * paged load-more. The presenter fetches a page and reports back through showCartoons,
 * showErrorView or showLoading, and the shared page field decides whether results replace or
 * extend the list. Each load path checks presenter.isLoading() first so only one request runs at a
 * time. Tapping an item requires a logged-in user and opens the detail screen.
 */
package com.tencent.mtt.cartoons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.app.core.cartoon.contract.CartoonsView;
import lib.app.core.cartoon.presenter.CartoonsPresenter;
import lib.app.core.common.toast.ToastUtil;
import lib.app.core.user.manager.UserManager;
import lib.app.core.util.LoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.view.LoadingView;
import com.tencent.mtt.cartoons.adapter.CartoonsVerticalAdapter;
import com.tencent.mtt.cartoons.entity.CartoonInfo;
import com.tencent.mtt.cartoons.entity.IndexCartoonData;
import com.tencent.mtt.model.AppGridLayoutManager;
import com.tencent.mtt.views.CommentTitleView;

import java.util.List;

public class CartoonsActivity extends BaseActivity<CartoonsPresenter> implements CartoonsView {

    public SwipeRefreshLayout swipeRefresh;
    public CartoonsVerticalAdapter adapter;
    public LoadingView loadingView;
    public String type;
    /**
     * The page most recently requested; 1 means a fresh load that replaces the list.
     */
    public int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoons);

    }

    @Override
    public void initData() {
        // The presenter is created lazily here, so the refresh and load-more listeners check it
        // for null.
        if (null == presenter) {
            presenter = new CartoonsPresenter();
            presenter.attachView(this);
        }
        if (!presenter.isLoading()) {
            page = 1;
            presenter.loadCartoons(type, page, false);
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        // Without a type there is nothing to load, so the screen shows a toast and closes.
        if (TextUtils.isEmpty(type)) {
            ToastUtil.show("参数错误！");
            finish();
            return;
        }
        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });

        //刷新
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null && !presenter.isLoading()) {
                    page = 1;
                    presenter.loadCartoons(type, page, false);
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter = new CartoonsVerticalAdapter(null);
        loadingView = new LoadingView(getContext());

        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Anonymous users get the login prompt instead of the detail screen.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginManager.getInstance().showLogin(0L);
                    return;
                }
                // The adapter stores each item's CartoonInfo in the view tag; views without one
                // are ignored.
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo book = (CartoonInfo) view.getTag();
                    Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                    intent.putExtra("id", book.getId());
                    intent.putExtra("cover", book.getCover());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (presenter != null && !presenter.isLoading()) {
                    // Moves to the next page before requesting it; showErrorView steps back if the
                    // request fails.
                    page = ++page;
                    presenter.loadCartoons(type, page, false);
                }
            }
        }, recyclerView);
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager.getInstance().checkState();
        // Clears a refresh spinner left showing when no request is running any more.
        if (presenter != null && !presenter.isLoading()) {
            if (swipeRefresh != null && swipeRefresh.isShown()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void showCartoons(List<CartoonInfo> list) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.showContent();
        }
        if (adapter != null) {
            // Page 1 replaces the list, while later pages append and end the load-more spinner.
            if (1 == page) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showCartoon(IndexCartoonData cartoon) {

    }

    @Override
    public void showErrorView(int code, String message) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // Code -2 is handled as "no data": it shows the empty message and stops further load-more.
        if (code == -2) {
            if (loadingView != null) {
                loadingView.showEmpty(message);
            }
            if (adapter != null) {
                adapter.loadMoreEnd();
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(message);
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            // Steps back so the next load-more retries the same page, e.g. a failed page 3 leaves
            // page at 2, and the next request is page 3 again.
            page = page - 1;
        }
    }

    @Override
    public void showLoading() {
        if (adapter != null) {
            // An empty list shows the full-screen loading view; with data already shown only the
            // pull-to-refresh spinner appears.
            if (adapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            }
        }
    }
}
