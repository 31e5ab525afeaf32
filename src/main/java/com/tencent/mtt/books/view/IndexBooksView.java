/*
 * Renders one book category: a title, an optional "more" link to BooksActivity, a three-column
 * grid of books and a button that requests another page of books. It is the BookListView of its
 * own BookListPresenter, attached in the constructor with presenter.c(this), so the presenter's
 * results arrive through showBooks, showLoading and showErrorView. update(category) creates the
 * adapter and looks up changeButton, so until it runs those callbacks skip their null fields. page
 * and dataType are the state shared by update, the button and error handling.
 */
package com.tencent.mtt.books.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import b.i.a.e.a.BookListView;
import b.i.a.e.d.BookListPresenter;
import b.i.a.m.LoginRouter;
import b.i.a.q.c.LoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.books.activity.BookDetailsActivity;
import com.tencent.mtt.books.activity.BooksActivity;
import com.tencent.mtt.books.adapter.IndexBooksItemAdapter;
import com.tencent.mtt.books.entity.BookCategory;
import com.tencent.mtt.books.entity.BookData;
import com.tencent.mtt.books.entity.BookInfo;
import com.tencent.mtt.model.AppGridLayoutManager;
import com.tencent.mtt.views.TextViewChanged;

import java.util.List;

public class IndexBooksView extends LinearLayout implements BookListView {

    public final BookListPresenter presenter;
    public IndexBooksItemAdapter adapter;
    public TextViewChanged changeButton;
    /**
     * update resets this to 1, and the button increments it before each request.
     */
    public int page = 1;
    public String dataType;

    public IndexBooksView(Context context) {
        this(context, null);
    }

    /**
     * Same flow as the header view. A null book is ignored, and when LoginManager.l().w() returns
     * false it calls LoginRouter.b().f(0L). Otherwise it starts BookDetailsActivity with a
     * non-empty id under "id", with NEW_TASK because the Context may not be an Activity.
     */
    public final void openBookDetail(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        if (!LoginManager.l().w()) {
            LoginRouter.b().f(0L);
            return;
        }
        if (!TextUtils.isEmpty(bookInfo.getId())) {
            Intent intent = new Intent(getContext(), BookDetailsActivity.class);
            intent.putExtra("id", bookInfo.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * Replaces the grid's contents with the new list and restores the button's label to "换一换".
     */
    @Override
    public void showBooks(List<BookInfo> list) {
        if (changeButton != null) {
            changeButton.a("换一换");
        }
        if (adapter != null) {
            adapter.setNewData(list);
        }
    }

    /**
     * The BookData overload does nothing in this view.
     */
    @Override
    public void showBooks(BookData data) {
    }

    @Override
    public void showErrorView(int type, String msg) {
        // When presenter.h() is false, a type of -2 requests page 2 again instead of showing an
        // error. Any other type shows msg on the button.
        if (type == -2) {
            if (presenter != null && !presenter.h()) {
                page = 2;
                presenter.W(dataType, page, true);
            }
        } else {
            if (changeButton != null) {
                changeButton.a(msg);
            }
        }
    }

    @Override
    public void showLoading() {
        // This label stays on the button until showBooks or showErrorView replaces it.
        if (changeButton != null) {
            changeButton.b("处理中...");
        }
    }

    public IndexBooksView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBooksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_books_view, this);
        presenter = new BookListPresenter();
        presenter.c(this);
    }

    /**
     * A null category does nothing. Each call resets page, builds a new adapter from
     * category.getNovels() and rebinds every listener.
     */
    public void update(BookCategory category) {
        if (category != null) {
            page = 1;
            dataType = category.getData_type();
            ((TextView) findViewById(R.id.view_item_title)).setText(category.getData_title());
            // The "more" text shows only when is_more is "1". The click handler rechecks the
            // tagged category's is_more before starting BooksActivity with its type and title.
            findViewById(R.id.view_tv_more).setVisibility("1".equals(category.getIs_more()) ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.view_item_title)).setText(category.getData_title());
            View more = findViewById(R.id.view_item_more);
            more.setTag(category);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof BookCategory) {
                        BookCategory category = (BookCategory) v.getTag();
                        if ("1".equals(category.getIs_more())) {
                            Intent intent = new Intent(getContext(), BooksActivity.class);
                            intent.putExtra("type", category.getData_type());
                            intent.putExtra("title", category.getData_title());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
            RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
            // Books are laid out in a vertical grid with three columns.
            recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            adapter = new IndexBooksItemAdapter(category.getNovels());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked item view's tag is used, and items without a BookInfo tag are
                    // ignored.
                    if (view.getTag() != null && view.getTag() instanceof BookInfo) {
                        BookInfo book = (BookInfo) view.getTag();
                        handleBookClick(IndexBooksView.this, book);
                    }
                }
            });
            recyclerView.setAdapter(adapter);

            changeButton = findViewById(R.id.view_btn_changed);
            changeButton.setMode(1);
            changeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A request is made only when presenter.h() is false, and page is advanced
                    // first. After update, the first click asks for page 2 and the second for page
                    // 3.
                    if (presenter != null && !presenter.h()) {
                        page++;
                        presenter.W(dataType, page, true);
                    }
                }
            });

            changeButton.a("换一换");
        }
    }

    /**
     * This static bridge, used by the item click listener, only forwards to openBookDetail on the
     * given view.
     */
    public static void handleBookClick(IndexBooksView ibv, BookInfo book) {
        ibv.openBookDetail(book);
    }
}
