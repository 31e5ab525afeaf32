/*
 * Shows a paged, three-column grid of comics for the category in the "data_type" intent extra. It
 * fetches 12 items per page through CartoonPresenter. refreshData resets to page 1 and loadMore
 * moves one page ahead. showBooks replaces or appends results based on page, and showErrorView
 * either ends paging or steps page back so the failed page is asked for again. StatusDataView
 * serves as the adapter's empty view, showing loading, empty or error states with a retry that
 * calls refreshData.
 */
package com.io.faceapp.cartoon.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.cartoon.adapter.CartoonItemsAdapter;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.cartoon.entity.IndexCartoonData;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.views.CommentTitleView;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.vip.popup.PopupManager;
import app.cartoon.presenter.CartoonPresenter;
import app.view.cartoon.CartoonListView;
import app.launch.UrlRouter;
import app.util.helper.AppHelper;

import java.util.List;

/**
 * 漫画二级分类-列表
 */
public class CartoonCategorylistActivity extends BaseActivity<CartoonPresenter> implements CartoonListView {

    public String dataType;

    public SwipeRefreshLayout refreshLayout;
    public StatusDataView listStatusView;

    public CartoonItemsAdapter adapter;

    /**
     * Last page requested. Refresh sets it to 1, and showBooks uses page == 1 to tell a refresh
     * from an append.
     */
    public int page = 0;
    /** Page counter before the last refresh, restored when that refresh fails. */
    public int pageBeforeRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        // Schedules the popup of type "1" once, when the activity is created.
        String stopNum = AppHelper.getInstance().getStopNumByType("1");
        PopupManager.getInstance().scheduleShowByConfig(stopNum , "1");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stops a visible refresh spinner on return when no request is issued, so it does not spin
        // forever.
        if (this.presenter != null && !this.presenter.isReady()) {
            if (this.refreshLayout != null && this.refreshLayout.isShown()) {
                this.refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showIndexData(IndexCartoonData data) {
        // 没用上
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Requests go out only while presenter.isReady() returns false; otherwise a
        // pull-to-refresh sends nothing.
        if (this.presenter != null && !this.presenter.isReady()) {
            pageBeforeRefresh = page;
            page = 1;
            this.presenter.loadMoreBooks("1", dataType, "1", page, 12);
        }
    }

    @Override
    public void initData() {
        dataType = getIntent().getStringExtra("data_type");
        presenter = new CartoonPresenter();
        presenter.setErrorListener(this);
        // initData creates the presenter and starts the first load, so refreshData's null check
        // passes from here on.
        refreshData();
    }

    @Override
    public void initViews() {
        String title = getIntent().getStringExtra("title");
        CommentTitleView titleView = (CommentTitleView) findViewById(R.id.title_view);
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                CartoonCategorylistActivity.this.onBackPressed();
            }
        });

        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.cat_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setProgressViewOffset(true, 0, 150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cat_recycler_view);
        getContext();
        // Three columns, with the adapter told the same count.
        recyclerView.setLayoutManager(new AppGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        //创建适配器，将数据传递给适配器
        this.adapter = new CartoonItemsAdapter(null, 3);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The item's data is read from the clicked view's tag. A non-empty jump URL is
                // routed, otherwise the detail screen opens with the view passed along.
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo cartoonInfo = (CartoonInfo) view.getTag();
                    if (!TextUtils.isEmpty(cartoonInfo.getJump_url())) {
                        UrlRouter.openUrl(cartoonInfo.getJump_url());
                    } else {
                        CartoonDetailsActivity.start(CartoonCategorylistActivity.this, cartoonInfo.getId(), cartoonInfo.getCover(), view);
                    }
                }
            }
        });
        getContext();
        this.listStatusView = new StatusDataView(this);
        this.listStatusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        // Shown by the adapter only while its data is empty, which is why showLoading checks the
        // size.
        adapter.setEmptyView(listStatusView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Moves page forward before asking, so showBooks sees page > 1 and appends. A failure steps it
     * back in showErrorView.
     */
    public final void loadMore() {
        if (this.presenter != null && !this.presenter.isReady()) {
            page += 1;
            this.presenter.loadMoreBooks("1", dataType, "1", page, 12);
        }
    }

    @Override
    public void showBooks(List<CartoonInfo> data) {
        if (listStatusView != null) {
            listStatusView.reset();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // Page 1 replaces the list, which clears results left from before a refresh. Any later
            // page is appended.
            if(1 == page){
                adapter.setNewData(data);
            }else{
                adapter.addData(data);
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showErrorView(int code, String message) {
        if (listStatusView != null) {
            // A code of -2 means no more data: show the empty state and stop load-more, keeping
            // page unchanged. A failed refresh restores the counter of the pages still shown; any
            // other code steps page back so the next loadMore asks for the same page again. For
            // example, if page 3 fails, page becomes 2 and the next loadMore requests 3.
            if (code == -2) {
                listStatusView.showEmpty(message);
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
            } else {
                if (page == 1) {
                    page = pageBeforeRefresh;
                } else {
                    page -= 1;
                }
                listStatusView.showError(message);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // The loading state shows only when the list is empty, so loading a later page does not
        // cover items already shown.
        if (listStatusView != null && adapter != null && adapter.getData().size() == 0) {
            listStatusView.showLoading();
        }
    }
}
