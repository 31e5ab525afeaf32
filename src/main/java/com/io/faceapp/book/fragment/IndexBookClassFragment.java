/*
 * Shows a three-column grid of books loaded by BookListPresenter, with a header view that shows
 * the recommended book. The presenter is created in onViewCreated. Only the fragment built with
 * position 0 loads at once; the others load through reload when they become visible with an empty
 * grid, or on pull-to-refresh, the status view's retry, or a refresh event. The BooksView
 * callbacks showLoading, showBookData and showErrorView update the status view held in the
 * adapter's empty slot and the swipe spinner. Pull-to-refresh is allowed only while the app bar is
 * fully expanded.
 */
package com.io.faceapp.book.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.book.adapter.IndexBookClassAdapter;
import com.io.faceapp.book.entity.BookItem;
import com.io.faceapp.book.entity.BooksData;
import com.io.faceapp.book.view.CollectBookHeaderView;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.book.presenter.BookListPresenter;
import app.book.view.BooksView;
import app.launch.StorageManager;
import app.util.helper.AppHelper;
import app.vip.popup.PopupManager;

//分类下小说集
public class IndexBookClassFragment extends BaseFragment<BookListPresenter> implements BooksView, AppBarLayout.OnOffsetChangedListener {
    public SwipeRefreshLayout refreshLayout;
    public IndexBookClassAdapter bookAdapter;
    public CollectBookHeaderView headerView;
    public StatusDataView listStatusView;

    public IndexBookClassFragment() {
    }

    /**
     * The position goes into flags; only 0 starts a load as soon as the view is created.
     */
    @SuppressLint("ValidFragment")
    public IndexBookClassFragment(int position) {
        this.flags = position;
    }

    @Override
    public void showBookData(BooksData booksData) {
        // Clears any loading, empty or error state before the new data arrives, then stops the
        // spinner whichever way the load started.
        if (this.listStatusView != null) {
            this.listStatusView.reset();
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
        if (bookAdapter != null) {
            // The header is looked up on the first delivery and reused afterwards.
            if (null == headerView) {
                headerView = (CollectBookHeaderView) findViewOrNull(R.id.book_view);
            }
            // Replaces the whole list with the new data rather than appending it; the recommended
            // book goes to the header separately.
            bookAdapter.setNewData(booksData.getList());
            headerView.bindBook(booksData.getRecommend());
        }
    }

    @Override
    public void onActiveWindowRefresh() {
        super.onActiveWindowRefresh();
        // Failures while redrawing are printed and dropped, so a window refresh never throws out
        // of this method.
        try {
            if (null != bookAdapter) bookAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_class;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        refreshLayout = findViewOrNull(R.id.book_swiper_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner scales in and travels from 0 to 150 px from the top.
        refreshLayout.setProgressViewOffset(true, 0, 150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        listStatusView = new StatusDataView(getContext());
        listStatusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        RecyclerView bookRecyclerView = findViewOrNull(R.id.book_recycler_view);

        bookRecyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, AppGridLayoutManager.VERTICAL, false));
        bookAdapter = new IndexBookClassAdapter(null);
        // The status view becomes the adapter's empty view, so loading, empty and error states
        // appear only when the grid has no items.
        bookAdapter.setEmptyView(listStatusView);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The book is read from the clicked row's tag, not from the position. Rows with no
                // BookItem tag, or a book with an empty novel_id, do nothing.
                if (null != view.getTag() && view.getTag() instanceof BookItem) {
                    BookItem bookItem = (BookItem) view.getTag();
                    if (!TextUtils.isEmpty(bookItem.getNovel_id())) {
                        Intent intent = new Intent(getContext(), BookDetailsActivity.class);
                        // The detail screen gets the novel id under the extra key "id".
                        intent.putExtra("id", bookItem.getNovel_id());
                        startActivity(intent);
                    }
                }
            }
        });
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The add row's child view switches to the book square, but only when the host is
                // MainActivity; other hosts ignore the click.
                if (R.id.item_view_add == view.getId()) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).navigationBookSquare();
                    }
                }
            }
        });
        bookRecyclerView.setAdapter(bookAdapter);
        AppBarLayout appBarLyout = findViewOrNull(R.id.app_bar_layout);
        appBarLyout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // verticalOffset is 0 when the bar is fully expanded and negative as it collapses. For
        // example, -40 gives 40, which turns refresh off so a downward swipe expands the bar
        // instead of reloading.
        int offsetAbs = Math.abs(verticalOffset);
        if (refreshLayout != null) {
            if (offsetAbs <= 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type "3" popup is scheduled on resume only while this page is shown to the user.
        if (isVisibleToUser()) {
            PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("3"), "3");
        }

        // A spinner left running is stopped whenever the presenter reports it is not ready.
        if (presenter != null && !presenter.isReady()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StorageManager.getInstance().addObserver(this);
        // The presenter is created here, after the views exist, so its callbacks can reach them.
        // It also receives this fragment as its error listener.
        presenter = new BookListPresenter();
        presenter.setErrorListener(this);
        // Other positions wait for onUserVisible, so pages that are never opened never load.
        if (flags == 0) {
            if (null != this.presenter) presenter.loadBooks();
        }
    }

    @Override
    public void reload() {
        super.reload();
        // The load runs only while isReady() is false, so several triggers in a row (swipe, retry,
        // refresh event) pass through this one check.
        if (presenter != null && !presenter.isReady()) {
            presenter.loadBooks();
        }
    }

    @Override
    public void onRefreshEvent() {
        super.onRefreshEvent();
        reload();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Scheduled each time the page becomes visible, with the same type "3" used in onResume.
        PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("3"), "3");
        if (presenter != null && !presenter.isReady()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
            // Reloads only an empty grid, so returning to a page that already has books keeps them
            // without a new request.
            if (null != bookAdapter && bookAdapter.getData().size() == 0) {
                reload();
            }
        }
    }

    @Override
    public void showErrorView(int errorCode, String errorMsg) {
        if (listStatusView != null) {
            // Code -2 shows the message as an empty state; any other code shows it as an error.
            // Both states offer the retry set in initViews.
            if (errorCode == -2) {
                listStatusView.showEmpty(errorMsg);
            } else {
                listStatusView.showError(errorMsg);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // The full loading view is used only for an empty grid. With items present, the swipe
        // spinner shows instead so the existing books stay visible.
        if (null != listStatusView && null != bookAdapter && bookAdapter.getData().size() == 0) {
            listStatusView.showLoading();
        } else {
            if (null != refreshLayout) {
                refreshLayout.setRefreshing(true);
            }
        }
    }
}
