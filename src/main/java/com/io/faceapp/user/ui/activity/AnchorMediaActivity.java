/*
 * Shows one user's media as a two-column grid with pull-to-refresh, paging and an empty/error
 * status view. The user id comes from the "to_usreid" intent extra. handleIntent, loadFirstPage
 * and the load-more listener ask AnchorPresenter for data type "2" at the current page, and the
 * presenter answers through showUserMedias, showLoadingView and showErrorView. The page field is
 * shared state: it is reset to 1 for a first load and raised before a next-page request. It is
 * also rolled back on failure, and showUserMedias reads it to choose between replacing and
 * appending.
 */
package com.io.faceapp.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.user.adapter.AnchorMediaAdapter;
import com.io.faceapp.user.entity.AnchorInfo;
import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.views.CommentTitleView;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.support.ObservableNotifier;
import app.support.UniformSpacingDecoration;
import app.anchor.presenter.AnchorPresenter;
import app.anchor.view.AnchorView;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AnchorMediaActivity extends BaseActivity<AnchorPresenter> implements AnchorView, Observer {

    public SwipeRefreshLayout refreshLayout;
    public StatusDataView listStatusView;
    public AnchorMediaAdapter mediaAdapter;

    public String userId;
    /**
     * Page of the latest request. When it is 1 the next result replaces the list, and when it is
     * larger the result is appended.
     */
    public int page;

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        CommentTitleView titleView = (CommentTitleView) findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When there is no presenter or its isReady() returns true, this only stops the
                // spinner and does not load. loadFirstPage applies the same condition.
                if (presenter == null || presenter.isReady()) {
                    // 隐藏刷新状态
                    refreshLayout.setRefreshing(false);
                } else {
                    loadFirstPage();
                }
            }
        });

        RecyclerView mediaRv = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns with vertical scrolling. The 1dp gap is converted to pixels for the screen
        // density before the decoration is built.
        mediaRv.setLayoutManager(new AppGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        int mSpace = ScreenUtils.getInstance().dpToPx(1.0F);
        mediaRv.addItemDecoration(new UniformSpacingDecoration(mSpace));

        mediaAdapter = new AnchorMediaAdapter(null);
        mediaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on views whose tag is a VideoMedia open playback. The tap passes on
                // the whole loaded list, the tapped item, the user id, the position and the
                // current page.
                if (view.getTag() != null
                        && view.getTag() instanceof VideoMedia) {
                    playVideoList(mediaAdapter.getData(),
                            (VideoMedia) view.getTag(), userId, position, page);
                }
            }
        });

        listStatusView = new StatusDataView(getContext());
        listStatusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        mediaAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Compares the total number of items loaded so far with a page size of 10. For
                // example, 7 items end paging at once, while 10 items raise page to 2 and request
                // the second page.
                if (mediaAdapter.getData().size() < 10) {
                    // 数量没有达到每页数量，不能显示加载状态
                    mediaAdapter.loadMoreEnd();
                } else {
                    // 加载下一页数据
                    if (presenter == null || presenter.isReady()) {
                        return;
                    }
                    // The increment happens before the request so that showUserMedias sees page >
                    // 1 and appends. showErrorView steps it back if the request fails.
                    ++page;
                    presenter.loadUserMedias("2", userId, page);
                }
            }
        }, mediaRv);
        mediaAdapter.setEmptyView(listStatusView);

        mediaRv.setAdapter(mediaAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_medias);
        // Undone by removeObserver in onDestroy, so the storage notifications stop reaching this
        // activity once it is destroyed.
        StorageManager.getInstance().addObserver(this);
        presenter = new AnchorPresenter();
        presenter.setErrorListener(this);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        StorageManager.getInstance().removeObserver(this);
        if (listStatusView != null)
            listStatusView.reset();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page every time the screen returns to the foreground, as long as the
        // configuration reports ready.
        if (ConfigManager.getInstance().isReady())
            loadFirstPage();
    }

    public final void handleIntent(Intent intent) {
        // The extra key is spelled "to_usreid", so senders must use the same key. A missing or
        // empty id closes the screen.
        userId = intent.getStringExtra("to_usreid");
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("用户ID为空");
            finish();
            return;
        }
        // Unlike loadFirstPage, this requests page 1 without checking isReady(). onCreate creates
        // the presenter before calling here, so the first intent always issues this request.
        if (presenter != null) {
            page = 1;
            presenter.loadUserMedias("2", userId, page);
        }
    }

    public final void loadFirstPage() {
        if (presenter != null && !presenter.isReady()) {
            page = 1;
            presenter.loadUserMedias("2", userId, page);
        }
    }

    @Override
    public void showErrorView(int code, String msg) {

    }

    @Override
    public void showErrorView(String flag, int code, String msg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // Code -2 is treated as no data. Paging is closed, page 1 clears the list so the empty
        // view can appear, and msg becomes the empty text.
        if (code == -2) {
            if (mediaAdapter != null) {
                mediaAdapter.loadMoreEnd();
            }

            if (page == 1) {
                // 清空数据
                mediaAdapter.setNewData(null);
            }
            if (listStatusView != null) {
                listStatusView.showEmpty(msg);
            }
        } else {
            // Any other code is treated as a failure, so the next load-more retries the same page.
            // For example, a failed page 3 sets page back to 2, and the retry raises it to 3
            // again.
            if (page > 1) {
                --page;
            }

            if (mediaAdapter != null) {
                mediaAdapter.loadMoreFail();
            }
            if (listStatusView != null) {
                listStatusView.showError(msg);
            }
        }
    }

    @Override
    public void showLoadingView(String flag) {
        if (listStatusView != null && mediaAdapter != null) {
            // The loading state appears only while the list is empty. A next-page load over
            // existing items leaves the status view alone.
            if (mediaAdapter.getData().size() == 0) {
                listStatusView.showLoading();
            }
        }
    }

    @Override
    public void showUserInfo(AnchorInfo anchorInfo) {

    }

    @Override
    public void showUserMedias(List<VideoMedia> medias) {
        if (refreshLayout != null && refreshLayout.isShown()) {
            refreshLayout.setRefreshing(false);
        }
        if (listStatusView != null) {
            listStatusView.reset();
        }
        if (mediaAdapter != null) {
            mediaAdapter.loadMoreComplete();
            // Page 1 replaces the whole data set and drops earlier pages. Later pages are appended
            // in the order they arrive.
            if (1 == page) {
                mediaAdapter.setNewData(medias);
            } else {
                mediaAdapter.addData(medias);
            }
        }
    }

    @Override
    public void update(Observable o, Object data) {
        // Ignores notifications from other Observable types and any payload that is not a String.
        // Only the message "a" triggers a repaint, which is posted to the UI thread.
        if (!(o instanceof ObservableNotifier)) return;
        if (data == null
                || !(data instanceof String)) return;
        String msg = (String) data;
        if ("a".equals(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mediaAdapter != null)
                        mediaAdapter.notifyDataSetChanged();
                }
            });

        }
    }
}
