/*
 * Home-page section showing a three-column grid of cartoons and a swap button that pages through
 * more cartoons of the same data type. update resets page to 1, records dataType, binds the header
 * and "more" entry, and builds the grid. The swap button increments page and asks the
 * CartoonPresenter to load. The presenter reports back through the CartoonView callbacks, which
 * change the button text and replace the adapter's data. openDetail requires a logged-in user
 * before opening a details screen.
 */
package com.tencent.mtt.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.core.cartoon.contract.CartoonView;
import app.modules.core.cartoon.presenter.CartoonPresenter;
import app.modules.core.router.LoginRouter;
import app.modules.core.user.account.LoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.cartoons.activity.CartoonDetailsActivity;
import com.tencent.mtt.cartoons.activity.CartoonsActivity;
import com.tencent.mtt.cartoons.adapter.CartoonsVerticalAdapter;
import com.tencent.mtt.cartoons.entity.CartoonInfo;
import com.tencent.mtt.cartoons.entity.IndexCartoonData;
import com.io.faceapp.cartoon.entity.IndexDatatItem;
import com.tencent.mtt.model.AppGridLayoutManager;
import com.tencent.mtt.views.TextViewChanged;

import java.util.List;

/**
 * 首页列表控件
 */
public class IndexCartoonView extends LinearLayout implements CartoonView {
    /**
     * Created and attached in the constructor, so callbacks can reach this view even before update
     * has run.
     */
    public final CartoonPresenter presenter;
    /**
     * Null until update runs; replaced on every update, and showCartoons always writes into the
     * newest one.
     */
    public CartoonsVerticalAdapter adapter;
    public TextViewChanged changeButton;
    /**
     * Request page counter: reset to 1 by update, incremented by the swap button, and set to 2
     * when an error with code -2 arrives.
     */
    public int page = 1;
    /**
     * Null until update runs; passed to every loadCartoons request.
     */
    public String dataType;
    public IndexCartoonView(Context context) {
        this(context,null);
    }

    public IndexCartoonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndexCartoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_books_view,this);
        presenter = new CartoonPresenter();
        presenter.attachView(this);

    }

    public static void openCartoon(IndexCartoonView view, CartoonInfo info) {
        view.openDetail(info);
    }

    public static CartoonPresenter getPresenter(IndexCartoonView view) {
        return view.presenter;
    }

    public static int getPage(IndexCartoonView view) {
        return view.page;
    }

    /**
     * Returns the same value it stores.
     */
    public static int setPage(IndexCartoonView view, int page) {
        view.page = page;
        return page;
    }

    public static String getDataType(IndexCartoonView view) {
        return view.dataType;
    }

    public void update(IndexDatatItem item) {
        if (item != null) {
            // Resetting here makes the first swap tap request page 2.
            page = 1;
            dataType = item.getData_type();
            ((TextView)findViewById(R.id.view_item_title)).setText(item.getData_title());
            // Only the exact string "1" shows the more text.
            findViewById(R.id.view_tv_more).setVisibility(
                    "1".equals(item.getIs_more())?VISIBLE:GONE
            );
            ((TextView)findViewById(R.id.view_item_title)).setText(item.getData_title());
            findViewById(R.id.view_item_more).setTag(item);
            findViewById(R.id.view_item_more).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null && v.getTag() instanceof IndexDatatItem){
                        IndexDatatItem d = (IndexDatatItem) v.getTag();
                        if ("1".equals(d.getIs_more())) {
                            // This section opens CartoonsActivity with the "type" extra, where the
                            // horizontal section opens the category list with "data_type".
                            Intent intent = new Intent(getContext(), CartoonsActivity.class);
                            intent.putExtra("type",d.getData_type());
                            intent.putExtra("title",d.getData_title());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });

            RecyclerView coverRecyclerView = (RecyclerView)findViewById(R.id.view_recycler_view);
            // Three columns, scrolling vertically.
            coverRecyclerView.setLayoutManager(new AppGridLayoutManager(getContext(),3,RecyclerView.VERTICAL,false));
            adapter = new CartoonsVerticalAdapter(item.getBooks());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                        CartoonInfo info = (CartoonInfo) view.getTag();
                        openCartoon(IndexCartoonView.this ,info);
                    }
                }
            });
            coverRecyclerView.setAdapter(adapter);
            changeButton = (TextViewChanged)findViewById(R.id.view_btn_changed);
            changeButton.setMode(1);
            changeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isLoading guard drops taps while a request is running, and page only
                    // advances when a request is actually sent. For example, page 1, tap, then
                    // page 2 is requested; a second tap during that load is ignored.
                    if(IndexCartoonView.this.presenter != null && !IndexCartoonView.this.presenter.isLoading()) {
                        page++;
                        IndexCartoonView.this.presenter.loadCartoons(IndexCartoonView.this.dataType,page,true);
                    }
                }
            });
            changeButton.showText("换一换");
        }
    }


    /**
     * A null info does nothing. A logged-out user is sent to the login flow and this method
     * returns without opening details. Otherwise it opens details only for a non-empty id.
     */
    public final void openDetail(CartoonInfo cartoonInfo) {
        if(cartoonInfo == null) return;
        if (!LoginManager.getInstance().isLogin()) {
            LoginRouter.getInstance().startLogin(0L);
            return;
        }
        if (!TextUtils.isEmpty(cartoonInfo.getId())) {
            Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
            intent.putExtra("id",cartoonInfo.getId());
            intent.putExtra("cover",cartoonInfo.getCover());
            getContext().startActivity(intent);
        }
    }

    /**
     * Left empty; this section only uses the list callback.
     */
    @Override
    public void showCartoon(IndexCartoonData data) {

    }

    @Override
    public void showCartoons(List<CartoonInfo> cartoons) {
        // changeButton and adapter stay null until update runs, so callbacks that arrive earlier
        // are ignored.
        if(changeButton != null){
            changeButton.showText("换一换");
        }
        if (adapter != null) {
            // Replaces the whole grid with the new page instead of appending to it.
            adapter.setNewData(cartoons);
        }
    }

    @Override
    public void showLoading() {
        if(changeButton != null){
            changeButton.showLoading("处理中...");
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        // On code -2, the request restarts from page 2 and no message is shown. For example, if
        // page 5 returns -2, page becomes 2 and page 2 is requested, unless a load is already
        // running.
        if (code == -2) {
            if (presenter != null && !presenter.isLoading()) {
                page = 2;
                presenter.loadCartoons(dataType,page,true);
            }
            return;
        }
        // Any other code puts the message into the swap button's text.
        if (changeButton != null) {
            changeButton.showText(msg);
        }
    }
}
