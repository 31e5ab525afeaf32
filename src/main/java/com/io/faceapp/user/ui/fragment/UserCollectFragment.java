/*
 * Shows the user's favorite cartoons in a pull-to-refresh grid. Data is loaded through a
 * FavoritePresenter, and results come back through the CartoonView callbacks. onViewCreated
 * creates the presenter and starts the first load, but only for page index 0; other pages load
 * when they become visible with an empty list. refreshData is the one entry point shared by the
 * pull gesture, the status view's retry, onRefreshEvent and onUserVisible, and it calls
 * loadFavorites only when presenter.isReady() returns false. showBooks, showLoading and
 * showErrorView then switch the shared status view and stop the spinner.
 */
package com.io.faceapp.user.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.user.adapter.UserCollectAdapter;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.anchor.presenter.FavoritePresenter;
import app.anchor.view.CartoonView;

import java.util.List;

public class UserCollectFragment extends BaseFragment<FavoritePresenter> implements CartoonView {
   public SwipeRefreshLayout refreshLayout;
   public UserCollectAdapter collectAdapter;
   /**
    * Installed as the adapter's empty view, so its loading, empty and error states are visible
    * only while the adapter holds no rows.
    */
   public StatusDataView listStatusView;

   public UserCollectFragment() {
   }

   @Override
   public void initData() {
      this.emptyHook();
   }

   @Override
   public void initViews() {
      this.refreshLayout = (SwipeRefreshLayout)this.findViewOrNull(R.id.collect_swiper_layout);
      this.refreshLayout.setColorSchemeResources(R.color.colorAccent);
      // The spinner scales in and travels from 0 to 150 pixels below the top edge.
      this.refreshLayout.setProgressViewOffset(true, 0, 150);
      this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            UserCollectFragment.this.refreshData();
         }
      });
      RecyclerView recyclerView = (RecyclerView)this.findViewOrNull(R.id.collect_recycler_view);
      recyclerView.setLayoutManager(new AppGridLayoutManager(this.getContext(), 3, 1, false));
      // Starts with no data; showBooks later replaces the list through setNewData.
      this.collectAdapter = new UserCollectAdapter((List)null);
      this.collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Acts only when the clicked view's tag holds a CartoonInfo; any other click is
            // ignored.
            if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
               CartoonInfo paramHolder = (CartoonInfo)view.getTag();
               // A non-empty jump URL wins over the details screen. When the fragment has an
               // activity, the details screen opens with the clicked view passed along. Otherwise
               // the router starts it by class name with "id" and "cover" extras.
               if (!TextUtils.isEmpty(paramHolder.getJump_url())) {
                  UrlRouter.openUrl(paramHolder.getJump_url());
               } else if (UserCollectFragment.this.getActivity() != null) {
                  CartoonDetailsActivity.start(UserCollectFragment.this.getActivity(), paramHolder.getId(), paramHolder.getCover(), view);
               } else {
                  UrlRouter.startActivityWithExtras(CartoonDetailsActivity.class.getCanonicalName(), "id", paramHolder.getId(), "cover", paramHolder.getCover());
               }
            }

         }
      });
      this.listStatusView = new StatusDataView(this.getContext());
      this.listStatusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
         @Override
         public void onRefresh() {
            UserCollectFragment.this.refreshData();
         }
      });
      this.collectAdapter.setEmptyView(this.listStatusView);
      recyclerView.setAdapter(this.collectAdapter);
   }

   public final void emptyHook() {
   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.presenter != null) {
         // Only stops a spinner left running when isReady() is false and the layout is on screen;
         // no load starts here.
         if (!this.presenter.isReady()) {
            if (this.refreshLayout != null && this.refreshLayout.isShown()) {
               this.refreshLayout.setRefreshing(false);
            }
         }
      }
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Registers this fragment as an observer before the presenter is created.
      StorageManager.getInstance().addObserver(this);
      this.presenter = new FavoritePresenter();
      this.presenter.setErrorListener(this);
      // Only page 0 loads on creation; other pages rely on onUserVisible to load once shown.
      if (this.pageIndex == 0) {
         this.refreshData();
      }

   }

   @Override
   public void refreshData() {
      super.refreshData();
      if (this.presenter != null) {
         // Guards every reload, so pull, retry and visibility events all request favorites under
         // the same isReady() condition.
         if (!this.presenter.isReady()) {
            this.presenter.loadFavorites();
         }
      }
   }

   @Override
   public void onRefreshEvent() {
      super.onRefreshEvent();
      // An outside refresh event goes through the same guarded path as a pull.
      this.refreshData();
   }

   @Override
   public void onUserVisible() {
      super.onUserVisible();
      if (this.presenter != null) {
         if (!this.presenter.isReady()) {
            if (this.refreshLayout != null && this.refreshLayout.isShown()) {
               this.refreshLayout.setRefreshing(false);
            }

            // Reloads only while the list is empty, so returning to a page that already has rows
            // does not fetch again.
            if (this.collectAdapter != null && this.collectAdapter.getData().size() == 0) {
               this.refreshData();
            }

            this.emptyHook();
         }
      }
   }

   @Override
   public void showBooks(List<CartoonInfo> rankBookInfo) {
      if (this.listStatusView != null) {
         this.listStatusView.reset();
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.setRefreshing(false);
      }

      if (this.collectAdapter != null) {
         // Replaces the whole list rather than appending to it.
         this.collectAdapter.setNewData(rankBookInfo);
      }

   }

   @Override
   public void showLoading() {
      if (this.listStatusView != null) {
         if (this.collectAdapter != null) {
            // The loading state appears only over an empty list; when rows are present, nothing
            // changes here.
            if (this.collectAdapter.getData().size() == 0) {
               this.listStatusView.showLoading();
            }
         }
      }
   }

   @Override
   public void showErrorView(int code, String error) {
      if (this.listStatusView != null) {
         // Code -2 shows the empty state with the message and clears the rows. Any other code
         // shows the error state and keeps rows already shown, although the status view is only
         // visible when the list is empty.
         if (code == -2) {
            this.listStatusView.showEmpty(error);
            if (this.collectAdapter != null) {
               this.collectAdapter.setNewData((List)null);
            }
         } else {
            this.listStatusView.showError(error);
         }
      }

      // The spinner stops for every error code.
      if (this.refreshLayout != null) {
         this.refreshLayout.setRefreshing(false);
      }

   }

   /**
    * Sets the pageIndex and title fields from BaseFragment; the annotation silences lint's check
    * on fragments with non-default constructors.
    */
   @SuppressLint("ValidFragment")
   public UserCollectFragment(int pageIndex, String title) {
      this.pageIndex = pageIndex;
      this.title = title;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_index_collect;
   }
}
