/*
 * Shows a three-column grid of recommended cartoons, with a status view as the adapter's empty
 * view for loading, empty and error states. The constructor sets the title from the app config,
 * builds the adapter and puts the status view into its loading state. loadData creates and
 * attaches a CartoonPresenter on first use and requests recommendations; results come back through
 * the CartoonView callbacks. The status view's refresh reruns loadData with the last dataType.
 * Item taps either follow the item's jump URL or open the details screen.
 */
package com.tencent.mtt.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.core.cartoon.contract.CartoonView;
import app.modules.core.cartoon.presenter.CartoonPresenter;
import app.modules.core.config.manager.AppConfigManager;
import app.modules.core.router.JumpHelper;
import app.modules.core.util.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.cartoons.activity.CartoonDetailsActivity;
import com.tencent.mtt.cartoons.adapter.CartoonsVerticalAdapter;
import com.tencent.mtt.cartoons.entity.CartoonInfo;
import com.tencent.mtt.cartoons.entity.IndexCartoonData;
import com.tencent.mtt.model.AppGridLayoutManager;
import com.tencent.mtt.views.StatusDataView;

import java.util.List;

/**
 * 猜你喜欢
 */
public class RecommendCartoons extends LinearLayout implements CartoonView {
    /**
     * Set as the adapter's empty view, so its loading, empty and error states appear in place of
     * an empty grid.
     */
    public final StatusDataView statusView;
    public CartoonsVerticalAdapter adapter;
    /**
     * Null until the first loadData call, which creates and attaches it.
     */
    public CartoonPresenter presenter;
    /**
     * Used by the refresh listener; it holds "1" until loadData stores another type.
     */
    public String dataType = "1";
    public RecommendCartoons(Context context) {
        this(context,null);
    }

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_recommend_cartoons,this);
        TextView titleView = (TextView) findViewById(R.id.view_recommend_title);
        titleView.setText(AppConfigManager.getInstance().getConfig().getRecommend_title());
        RecyclerView recyclerView = ((RecyclerView)findViewById(R.id.view_like_recycler));
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(),3,RecyclerView.VERTICAL,false));
        // The adapter starts with no data, so the status view is visible first.
        adapter = new CartoonsVerticalAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo info = (CartoonInfo) view.getTag();
                    // A non-empty jump_url takes priority. Otherwise the details screen opens with
                    // the item's id and cover, without checking either for emptiness.
                    if (!TextUtils.isEmpty(info.getJump_url())) {
                        JumpHelper.jumpUrl(info.getJump_url());
                    } else {
                        Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                        intent.putExtra("id",info.getId());
                        intent.putExtra("cover",info.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        statusView = new StatusDataView(getContext());
        statusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the type from the most recent loadData call, or "1" if loadData
                // has not been called.
                loadData(getDataType(RecommendCartoons.this));
            }
        });
        // The 195dp height is replaced right after setEmptyView by half the screen height; for
        // example, a 1920px-tall screen gives a 960px empty view.
        statusView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getInstance().dpToPx(195f)));
        adapter.setEmptyView(statusView);
        statusView.getLayoutParams().height = ScreenUtil.getInstance().getScreenHeight()/2;
        // The loading state shows from construction, before any request, until a callback changes
        // it.
        statusView.showLoading(AppConfigManager.getInstance().getConfig().getRequst_recommend());
        recyclerView.setAdapter(adapter);
    }

    public static String getDataType(RecommendCartoons cartoons) {
        return cartoons.dataType;
    }

    /**
     * True only when the adapter holds at least one item.
     */
    public boolean hasData() {
        return adapter != null && adapter.getData().size() > 0;
    }

    /**
     * Stores the type first so that a later refresh repeats it. The presenter is created once and
     * reused by later calls.
     */
    public void loadData(String dataType) {
        this.dataType = dataType;
        if (this.presenter == null) {
            this.presenter = new CartoonPresenter();
            this.presenter.attachView(this);
        }
        presenter.loadRecommend(dataType);
    }

    @Override
    public void showCartoon(IndexCartoonData data) {

    }

    @Override
    public void showCartoons(List<CartoonInfo> cartoons) {
        if(statusView != null) {
            // The status is hidden before the data is set; an empty list still leaves the adapter
            // empty.
            statusView.hideStatus();
        }
        if (adapter != null) {
            adapter.setNewData(cartoons);
        }
    }

    @Override
    public void showLoading() {
        // Loading is shown only while the list is empty, so a reload keeps existing items visible.
        if(statusView != null && adapter != null && adapter.getData().size() == 0) {
            statusView.showLoading(AppConfigManager.getInstance().getConfig().getRequst_recommend());
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        if(statusView != null) {
            // Code -2 shows the message as an empty state and clears the data so the empty view
            // appears. Other codes show the message as an error and leave the current data
            // untouched.
            if (code == -2) {
                statusView.showEmpty(msg);
                if(adapter != null){
                    adapter.setNewData(null);
                }
            } else {
                statusView.showError(msg);
            }
        }
    }
}
