/*
 * Shows a three-column grid of books for one category, whose type comes from the TabTarget given
 * to the constructor. BookListPresenter2.loadBooksByClass(targetType) fetches the books. The
 * fragment built with position 0 loads in onViewCreated; the others load when they become visible
 * with an empty grid, or on pull-to-refresh or the status view's retry. showBooks replaces the
 * grid's data, and showErrorView shows an empty or error state with retry. Unlike the class
 * fragment, it has no header or app bar listener, and showLoading acts only while the grid is
 * empty.
 */
package com.io.faceapp.book.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.book.adapter.IndexBookSquareAdapter;
import com.io.faceapp.book.entity.BookItem;
import com.io.faceapp.main.entity.TabTarget;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.book.presenter.BookListPresenter2;
import app.book.view.BookListView;

import java.util.List;

//小说广场
public class IndexBookSquareFragment extends BaseFragment<BookListPresenter2> implements BookListView {
    public SwipeRefreshLayout refreshLayout;
    public IndexBookSquareAdapter squareAdapter;
    public StatusDataView listStatusView;

    public IndexBookSquareFragment() {
    }

    /**
     * Reads tabTarget.getType() at construction, so a null tabTarget throws here. The no-argument
     * constructor leaves targetType null.
     */
    @SuppressLint("ValidFragment")
    public IndexBookSquareFragment(int position, TabTarget tabTarget) {
        this.flags = position;
        this.targetType = tabTarget.getType();
    }

    @Override
    public void onActiveWindowRefresh() {
        super.onActiveWindowRefresh();
        try {
            // Failures while redrawing are printed and dropped, so a window refresh never throws
            // out of this method.
            if (null != squareAdapter) squareAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_books_square;
    }

    @Override
    public void initData() {

    }

    /**
     * Passed unchanged to every loadBooksByClass call, both the first load and each reload.
     */
    public String targetType;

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
        squareAdapter = new IndexBookSquareAdapter(null);
        // The status view fills the adapter's empty slot, so loading, empty and error states
        // appear only when the grid has no items.
        squareAdapter.setEmptyView(listStatusView);
        squareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The book is read from the clicked row's tag; rows with no BookItem tag, or with
                // an empty novel_id, do nothing.
                if (null != view.getTag() && view.getTag() instanceof BookItem) {
                    BookItem bookItem = (BookItem) view.getTag();
                    if (!TextUtils.isEmpty(bookItem.getNovel_id())) {
                        Intent intent = new Intent(getContext(), BookDetailsActivity.class);
                        intent.putExtra("id", bookItem.getNovel_id());
                        startActivity(intent);
                    }
                }
            }
        });
        bookRecyclerView.setAdapter(squareAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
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
        // The presenter is created after the views exist and receives this fragment as its error
        // listener.
        presenter = new BookListPresenter2();
        presenter.setErrorListener(this);
        // Other positions wait for onUserVisible before loading.
        if (flags == 0) {
            if (null != this.presenter) presenter.loadBooksByClass(targetType);
        }
    }

    @Override
    public void reload() {
        super.reload();
        // The category load runs only while isReady() is false.
        if (presenter != null && !presenter.isReady()) {
            presenter.loadBooksByClass(targetType);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (presenter != null && !presenter.isReady()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
            // Reloads only an empty grid, so a page that already shows books keeps them.
            if (null != squareAdapter && squareAdapter.getData().size() == 0) {
                reload();
            }
        }
    }


    @Override
    public void showBooks(List<BookItem> bookItems) {
        if (this.listStatusView != null) {
            this.listStatusView.reset();
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
        if (squareAdapter != null) {
            // Replaces the whole list with the new items rather than appending them.
            squareAdapter.setNewData(bookItems);
        }
    }

    @Override
    public void showErrorView(int errorCode, String errorMsg) {
        if (listStatusView != null) {
            // Code -2 shows the message as an empty state; any other code shows it as an error
            // with retry.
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
        // With items already shown, nothing happens here, so a pull-to-refresh relies on the swipe
        // layout's own spinner.
        if (null != listStatusView && null != squareAdapter && squareAdapter.getData().size() == 0) {
            listStatusView.showLoading();
        }
    }
}
