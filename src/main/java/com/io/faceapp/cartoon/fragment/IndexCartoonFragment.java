/*
 * Shows the cartoon index tab: a list of cartoon rows, topped by a banner header once banner data
 * arrives. onViewCreated creates the CartoonPresenter and registers this fragment as its listener.
 * From then on, reload starts loadIndexData, and the presenter reports back through showLoading,
 * showErrorView and showIndexData. The swipe layout and the status view's retry both lead to
 * reload. Lifecycle and visibility callbacks pause or resume the banner's autoplay, stop a stale
 * refresh spinner and schedule the type "1" popup.
 */
package com.io.faceapp.cartoon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.cartoon.adapter.IndexCartoonAdapter;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.cartoon.entity.IndexCartoonData;
import com.io.faceapp.cartoon.view.IndexHeaderView;
import com.io.faceapp.main.entity.ConfigActivity;
import com.io.faceapp.model.AppLinerLayoutManager;
import com.io.faceapp.views.ActiveWindowView;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.view.cartoon.CartoonListView;
import app.vip.popup.PopupManager;
import app.cartoon.presenter.CartoonPresenter;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.Logger;
import app.util.helper.ScreenUtils;

import java.util.List;

/**
 * Index tab that shows cartoons; the presenter loads the index data, and the adapter shows a
 * banner header plus a list, or listStatusView as its empty view.
 */
public class IndexCartoonFragment extends BaseFragment<CartoonPresenter> implements CartoonListView{

    public SwipeRefreshLayout refreshLayout;
    public StatusDataView listStatusView;
    public IndexCartoonAdapter adapter;
    public IndexHeaderView headerView;
    public ActiveWindowView activeWindowView;

    public IndexCartoonFragment() {
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.anim_vqyaa_itqipl_ic_uqcidu_rbb_book;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_cartoon;
    }



    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Sizes the placeholder view to the status bar height, so the content below it starts
        // under the status bar.
        findViewOrNull(R.id.statusbar_view).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        refreshLayout = findViewOrNull(R.id.index_swiper_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner scales in as it appears and travels from offset 0 to 150 px.
        refreshLayout.setProgressViewOffset(true, 0, 150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });


        // Created in code so it can be the adapter's empty view; its retry button and
        // pull-to-refresh both go through reload.
        listStatusView=new StatusDataView(getContext());
        listStatusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        RecyclerView mRecyclerView =  findViewOrNull(R.id.index_recycler_view);
        LinearLayoutManager linearLayoutManager = new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data, so the empty view set next is what shows until
        // showIndexData supplies a list.
        adapter = new IndexCartoonAdapter(null);
        adapter.setEmptyView(listStatusView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public ConfigActivity getSmallConfig() {
        return AppHelper.getInstance().getAppConfig().getCartoon_activity_config();
    }

    @Override
    public ConfigActivity getBigConfig() {
        return AppHelper.getInstance().getAppConfig().getCartoon_event_config();
    }

    @Override
    public boolean shouldHideActiveWindow() {
        // Book VIP users never see the active window.
        return UserManager.getInstance().isBookVip();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activeWindowView = findViewOrNull(R.id.hongbao_view);
        // The active window keeps a 49dp bottom margin, and its top padding equals the status bar
        // height, matching the placeholder sized in initViews.
        activeWindowView.setBottomMargin(ScreenUtils.getInstance().dpToPx(49.0F));
        activeWindowView.setTopPading(ScreenUtils.getInstance().getStatusBarHeight(getContext()));
        refreshActiveWindow();
    }

    /**
     * After the base refresh, every row is rebound so list content follows the new active-window
     * state; any failure is printed rather than thrown out of the callback.
     */
    @Override
    public void onActiveWindowRefresh() {
        super.onActiveWindowRefresh();
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // headerView exists only after a response with banners, so the null check covers tabs that
        // never received any.
        if (headerView != null)
            headerView.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("BaseFragment", "IndexCartoonFragment-->:" + isVisibleToUser());
        // The popup is scheduled only when the tab is actually visible, not on every resume.
        if (isVisibleToUser()){
            PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("1"),"1");
        }
        // If the presenter reports it is not ready, a spinner left running is stopped so it does
        // not spin forever.
        if (presenter!=null&&!presenter.isReady()) {
            if (refreshLayout != null && refreshLayout.isShown())
                refreshLayout.setRefreshing(false);
        }
        if (headerView != null)
            headerView.resumeBanner();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here, so any reload before this point finds it null and loads
        // nothing.
        presenter = new CartoonPresenter();
        presenter.setErrorListener(this);
        // Only the tab with index 0 loads at once; other tabs load when they first become visible
        // with an empty list.
        if (pageIndex == 0)
            reload();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (headerView != null)
            headerView.pauseBanner();

    }

    /**
     * Sets the base class's pageIndex and title. The framework recreates fragments through the
     * empty constructor, which leaves both unset.
     */
    @SuppressLint("ValidFragment")
    public IndexCartoonFragment(int pageIndex,String title) {
        this.pageIndex = pageIndex;
        this.title = title;
    }

    @Override
    public void reload(){
        super.reload();
        // A load starts only while the presenter reports it is not ready.
        if (presenter!=null&&!presenter.isReady()) {
            presenter.loadIndexData();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("1"), "1");
        if (presenter!=null&&!presenter.isReady()) {
            if (refreshLayout != null && refreshLayout.isShown())
                refreshLayout.setRefreshing(false);
            // A tab that already shows items is not fetched again each time it becomes visible.
            if (adapter!=null&&adapter.getData().size()==0){
                reload();
            }
        }
        if (headerView != null)
            headerView.resumeBanner();
    }

    @Override
    public void showErrorView(int status, String msg) {
        if (listStatusView != null) {
            // Status -2 is shown as an empty state and any other status as an error; either way
            // the refresh spinner stops.
            if(status == -2)
                listStatusView.showEmpty(msg);
            else
                listStatusView.showError(msg);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        if (listStatusView != null) {
            // The loading state appears only on an empty list, so rows stay on screen during a
            // pull-to-refresh.
            if (adapter!=null&&adapter.getData().size()==0)
                listStatusView.showLoading();
        }
    }

    @Override
    public void showIndexData(IndexCartoonData cartoonData) {
        if (listStatusView != null)
            listStatusView.reset();
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        // The header is created and added to the adapter once, on the first response that has
        // banners, and is reused afterwards.
        if (cartoonData.getBanners()!=null&&cartoonData.getBanners().size()>0){
            if (this.headerView == null) {
                this.headerView = new IndexHeaderView(getActivity());
                adapter.addHeaderView(headerView);
            }
        }
        if (this.headerView != null) {
            // Once the header exists, later responses without banners pass null or an empty list,
            // which hides the banner.
            this.headerView.setNewData(cartoonData.getBanners());
        }
        if(adapter != null)
            adapter.setNewData(cartoonData.getList());

    }

    @Override
    public void showBooks(List<CartoonInfo> books) {

    }
}
