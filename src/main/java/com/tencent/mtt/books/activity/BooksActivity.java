/*
 * Shows a paged three-column grid of books of one type, given in the intent. BookListPresenter
 * fetches the pages, and the showBooks and showErrorView callbacks update the adapter and
 * LoadingView. The page counter is shared by every trigger: load-more increments it before calling
 * loadBooks, while pull-to-refresh, initData and retry reset it to 1. A failed load (other than code -2)
 * decrements it again. Tapping a book opens BookDetailsActivity, or the login screen when the user
 * is not logged in.
 */
package com.tencent.mtt.books.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.core.app.book.contract.BookListView;
import base.core.app.book.presenter.BookListPresenter;
import base.core.app.common.util.ToastUtil;
import base.core.app.manager.LoginManager;
import base.core.app.user.manager.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.view.LoadingView;
import com.tencent.mtt.books.adapter.IndexBooksItemAdapter;
import com.tencent.mtt.books.entity.BookData;
import com.tencent.mtt.books.entity.BookInfo;
import com.tencent.mtt.model.AppGridLayoutManager;
import com.tencent.mtt.views.CommentTitleView;

import java.util.List;

public class BooksActivity extends BaseActivity<BookListPresenter> implements BookListView {
    /**
     * Book category read from the intent. It is passed unchanged to every loadBooks call, and
     * initViews finishes the activity when it is empty.
     */
    public String type;

    /**
     * Last requested page. Load-more increments it first; refresh and initData request page 1.
     */
    public int page = 1;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IndexBooksItemAdapter adapter;
    public LoadingView loadingView;

    /**
     * Creates and attaches the presenter lazily, because onCreate does not. The LoadingView retry
     * also comes through here.
     */
    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new BookListPresenter();
            presenter.attachView(this);
        }

        if (!presenter.isLoading()) {
            page = 1;
            presenter.loadBooks(type, page, false);
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        // A missing type shows an error toast and finishes the activity before any view is wired.
        if (TextUtils.isEmpty(type)) {
            ToastUtil.show("参数错误！");
            finish();
            return;
        }

        // 标题文字
        CommentTitleView titleView = (CommentTitleView) findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // A pull-to-refresh reloads page 1; it is ignored while a load is already running.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null && !presenter.isLoading()) {
                    page = 1;
                    presenter.loadBooks(type, page, false);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Starts with no data, so the LoadingView set as the empty view is what shows until the
        // first page arrives.
        adapter = new IndexBooksItemAdapter(null);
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
                // Without a login, a tap only shows the login prompt.
                if (!UserManager.getInstance().isLogin()) {
                    LoginManager.getInstance().showLogin(0L);
                    return;
                }

                // The book comes from the tapped view's tag, so taps on untagged views are
                // ignored.
                if (view.getTag() != null && view.getTag() instanceof BookInfo) {
                    BookInfo bookInfo = (BookInfo) view.getTag();
                    Intent intent = new Intent(BooksActivity.this.getContext(), BookDetailsActivity.class);
                    intent.putExtra("id", bookInfo.getId());
                    intent.putExtra("cover", bookInfo.getCover());

                    startActivity(intent);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (presenter != null && !presenter.isLoading()) {
                    ++page;
                    presenter.loadBooks(type, page, false);
                }
            }
        }, recyclerView);

        // 初始化加载中
        adapter.setEmptyView(loadingView);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Only inflates the layout. The presenter is created later in initData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager.getInstance().onPageShow();
        // Clears a refresh spinner left visible when no load is running, for example after
        // returning from the details screen.
        if (presenter != null && !presenter.isLoading() && (swipeRefreshLayout != null && swipeRefreshLayout.isShown())) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Uses the full-page loading view while the list is empty, and the swipe spinner once data is
     * shown.
     */
    @Override
    public void showLoading() {
        if (adapter != null) {
            if (adapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void showBooks(BookData bookData) {
    }

    /**
     * Page 1 replaces the list and later pages append. Both the spinner and the loading view are
     * hidden first.
     */
    @Override
    public void showBooks(List<BookInfo> books) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hide();
        }

        if (adapter != null) {
            if (1 == page) {
                adapter.setNewData(books);
            } else if (books == null || books.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(books);
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Code -2 shows the empty state and keeps page. Other codes show the error and step page back,
     * so the next request asks for the same page again; for example, a failed page 3 leaves page
     * at 2, and the next load requests 3.
     */
    @Override
    public void showErrorView(int code, String msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (code == -2) {
            if (loadingView != null) {
                loadingView.showEmpty(msg);
            }
            if (adapter != null) {
                adapter.loadMoreEnd();
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(msg);
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            --page;
        }
    }
}
