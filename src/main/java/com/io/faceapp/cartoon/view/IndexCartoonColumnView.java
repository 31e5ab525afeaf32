/*
 * A block in the cartoon index showing a titled three-column grid of cartoons, with a "more"
 * button and a "change" button. bindItem fills it from an IndexDatatItem and wires the clicks. The
 * change button asks this view's own CartoonPresenter for the next page. The presenter answers
 * through showLoading, showBooks and showErrorView, which update the change button's text and the
 * grid. The page field links each request to its rollback on failure.
 */
package com.io.faceapp.cartoon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.cartoon.activity.CartoonCategorylistActivity;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.adapter.CartoonItemsAdapter;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.cartoon.entity.IndexCartoonData;
import com.io.faceapp.cartoon.entity.IndexDatatItem;
import com.io.faceapp.model.AppGridLayoutManager;
import com.ls.huli.gangtiezhuzhu.R;

import app.view.cartoon.CartoonListView;
import app.cartoon.presenter.CartoonPresenter;
import app.launch.UrlRouter;
import app.util.helper.AppHelper;

import java.util.List;

public class IndexCartoonColumnView extends LinearLayout implements CartoonListView {
    public CartoonItemsAdapter itemsAdapter;
    public String dataType;
    public CartoonPresenter presenter;
    /**
     * Page 1 is the page bound from the item. The counter is reset on every bind, raised before
     * each change request, and lowered again after non-empty failures.
     */
    public int page = 1;
    public TextView btnChanged;

    public IndexCartoonColumnView(Context context) {
        this(context, null);
    }

    public IndexCartoonColumnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexCartoonColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.o_view_index_book_group_layout, this);
        presenter = new CartoonPresenter();
        presenter.setErrorListener(this);

    }


    /**
     * Looks the button up once and caches it, since every callback relabels it.
     */
    private TextView getBtnChanged() {
        if (btnChanged == null) {
            btnChanged = findViewById(R.id.item_btn_changed);
        }
        return btnChanged;
    }

    public void bindItem(IndexDatatItem item) {
        if (item == null)
            return;
        // Resetting the page makes a rebound or recycled view start again from the item's own
        // books.
        page = 1;
        getBtnChanged().setText("换一换");
        dataType = item.getData_type();
        TextView titleView = findViewById(R.id.item_book_title);
        titleView.setText(AppHelper.getInstance().toSpanned(item.getData_title()));
        RecyclerView mRecyclerView = findViewById(R.id.item_book_recycler_view);
        // The column count goes both to the grid layout and to the adapter, so the two agree.
        int count = 3;
        GridLayoutManager linearLayoutManager = new AppGridLayoutManager(getContext(), count, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        itemsAdapter = new CartoonItemsAdapter(item.getBooks(), count);
        itemsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked cartoon comes from the item view's tag, not from the position; views
                // without a CartoonInfo tag do nothing.
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo infoItem = (CartoonInfo) view.getTag();

                    // A non-empty jump URL takes priority over opening details. Without one,
                    // details open with the clicked view passed along when the context resolves to
                    // an AppCompatActivity, and otherwise through the router with id and cover
                    // extras.
                    if (!TextUtils.isEmpty(infoItem.getJump_url())) {
                        UrlRouter.openUrl(infoItem.getJump_url());
                    } else {
                        AppCompatActivity activity = AppHelper.getInstance().getAppCompatActivity(getContext());
                        if (activity != null) {
                            CartoonDetailsActivity.start(activity, infoItem.getId(), infoItem.getCover(), view);
                        } else {
                            UrlRouter.startActivityWithExtras(CartoonDetailsActivity.class.getCanonicalName(), "id", infoItem.getId(), "cover", infoItem.getCover());
                        }

                    }
                }
            }
        });
        mRecyclerView.setAdapter(itemsAdapter);
        findViewById(R.id.item_btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category list gets this block's data type and the title text as currently
                // displayed.
                UrlRouter.startActivityWithExtras(CartoonCategorylistActivity.class.getCanonicalName(), "data_type",
                        dataType, "title", ((TextView) (findViewById(R.id.item_book_title))).getText().toString());
            }
        });
        getBtnChanged().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The page is raised before the request, so the first tap after a bind asks
                    // for page 2.
                    page++;
                    presenter.loadMoreBooks("0", dataType, "0", page, 6);
                }
            }
        });
        // Both the more button and the item_empty view are shown only when is_more is exactly "1".
        findViewById(R.id.item_btn_more).setVisibility("1".equals(item.getIs_more()) ? VISIBLE : GONE);
        findViewById(R.id.item_empty).setVisibility("1".equals(item.getIs_more()) ? VISIBLE : GONE);
    }

    @Override
    public void showErrorView(int status, String msg) {
        getBtnChanged().setText(msg);
        // The button shows the message. On status -2 the raised page is kept; on any other status
        // it is undone, so after page 2 fails the next tap asks for page 2 again.
        if(-2!=status){
            page--;
        }
    }

    @Override
    public void showLoading() {
        getBtnChanged().setText("正在切换中...");
    }

    @Override
    public void showIndexData(IndexCartoonData cartoonData) {

    }

    @Override
    public void showBooks(List<CartoonInfo> books) {
        // Restores the button label and replaces the whole grid with the returned books.
        getBtnChanged().setText("换一换");
        if (itemsAdapter != null) {
            itemsAdapter.setNewData(books);
        }
    }
}
