/*
 * Shows one category's videos in a two-column grid and loads them page by page through
 * VideoListPresenter, using the inherited page field as the page counter. reloadFirstPage sets
 * it to 1, loadNextPage increments it, showVideos replaces the data for page 1 and appends later
 * pages, and showErrorView steps the counter back after failures it can retry. Loads start on view
 * creation for the first tab, on swipe refresh, on the status view's retry, on resume when
 * ConfigManager reports ready, and when the fragment becomes visible with no data. Both result
 * callbacks clear the ready flag, so the next resume does not reload again.
 */
package com.io.faceapp.video.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.video.adapter.ContentVideoAdapter;
import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.launch.ConfigManager;
import app.support.UniformSpacingDecoration;
import app.util.helper.ScreenUtils;
import video.presenter.VideoListPresenter;
import video.view.VideoListView;

import java.util.List;

public class ContentVideoFragment extends BaseFragment<VideoListPresenter> implements VideoListView {
    public SwipeRefreshLayout refreshLayout;
    public StatusDataView listStatusView;
    public ContentVideoAdapter adapter;
    /**
     * Passed as the first argument of every presenter request and to playVideo on item click.
     */
    public String categoryId;
    /** Page counter before the last reloadFirstPage, restored when that refresh fails. */
    public int pageBeforeRefresh;

    public ContentVideoFragment() {
    }

    @SuppressLint("ValidFragment")
    public ContentVideoFragment(int pageIndex, String categoryId) {
        this.pageIndex = pageIndex;
        this.categoryId = categoryId;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }


    @Override
    public void onActiveWindowRefresh() {
        super.onActiveWindowRefresh();
        // Redraws the visible items when the inherited active window refreshes.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewOrNull(R.id.fragment_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewOrNull(R.id.fragment_recycler_content);
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 2, OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new UniformSpacingDecoration(ScreenUtils.getInstance().dpToPx(4.0F)));
        // Starts with no data; showVideos fills it.
        adapter = new ContentVideoAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only clicks on views whose tag holds a VideoMedia start playback, and the whole
                // adapter list is passed along with the clicked position.
                if (view.getTag() != null && view.getTag() instanceof VideoMedia) {
                    playVideoList(adapter.getData(), (VideoMedia) view.getTag(), categoryId, position);
                }
            }
        });
        listStatusView = new StatusDataView(getContext());
        listStatusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fewer than 10 loaded items is treated as the full list: a first page of 7 items
                // ends load-more instead of asking for page 2.
                if (adapter.getData().size() < 10) {
                    adapter.loadMoreEnd();
                } else {
                    loadNextPage();
                }
            }
        }, recyclerView);
        // The status view appears only while the adapter holds no data, covering the loading,
        // empty and error states.
        adapter.setEmptyView(listStatusView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a refresh spinner left showing when no request is in flight.
        if (presenter != null && !presenter.isReady() && refreshLayout != null && refreshLayout.isShown()) {
            refreshLayout.setRefreshing(false);
        }
        // The ready flag causes one reload here; showVideos and showErrorView reset it to false.
        if (ConfigManager.getInstance().isReady()) {
            reloadFirstPage();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load calls made before this point find a null presenter and are ignored.
        presenter = new VideoListPresenter();
        presenter.setErrorListener(this);
        // Only the first tab loads eagerly; other tabs wait for onUserVisible to find them empty.
        if (pageIndex == 0) {
            reloadFirstPage();
        }
    }

    @Override
    public void reload() {
        super.reload();
        reloadFirstPage();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (presenter != null && !presenter.isReady() && refreshLayout != null && refreshLayout.isShown()) {
            refreshLayout.setRefreshing(false);
        }
        // Loads on first display, or again after an earlier attempt left the list empty.
        if (adapter != null && adapter.getData().size() == 0) {
            reloadFirstPage();
        }
    }

    public final void reloadFirstPage() {
        if (presenter != null && !presenter.isReady()) {
            // Ignored while any request is in flight, so pulling to refresh during a load-more
            // does not start a second request.
            pageBeforeRefresh = page;
            page = 1;
            presenter.loadVideos(categoryId, page);
        }
    }

    public final void loadNextPage() {
        if (presenter != null && !presenter.isReady()) {
            // Incremented before the request; showErrorView undoes it when the load fails.
            page++;
            presenter.loadVideos(categoryId, page);
        }
    }

    @Override
    public void showLoading() {
        // The full-screen loading state is shown only for an empty list, so items stay visible
        // during load-more.
        if (listStatusView != null && adapter != null && adapter.getData().size() == 0) {
            listStatusView.showLoading();
        }
    }

    @Override
    public void showVideos(List<VideoMedia> videoList) {
        ConfigManager.getInstance().setReady(false);
        if (listStatusView != null) {
            listStatusView.reset();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // A counter of 1 or less means the first page and replaces the data: after a refresh,
            // page 1 calls setNewData, and after loadNextPage, page 2 calls addData.
            if (page <= 1) {
                adapter.setNewData(videoList);
            } else {
                adapter.addData(videoList);
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        ConfigManager.getInstance().setReady(false);
        if (listStatusView != null) {
            // Code -2 ends load-more and shows the empty message without rolling the counter back.
            if (-2 == code) {
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
                listStatusView.showEmpty(msg);
            } else {
                // A failed refresh restores the counter of the pages still shown; other errors
                // roll it back, so a failed page 3 leaves page at 2 and the next loadNextPage
                // asks for page 3 again.
                if (page == 1) {
                    page = pageBeforeRefresh;
                } else if (page > 1) {
                    page--;
                }
                listStatusView.showError(msg);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
