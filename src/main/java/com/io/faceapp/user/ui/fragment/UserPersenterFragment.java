/*
 * Drives the user profile screen: nickname, ID and avatar, cache size, settings tabs and ads. Data
 * is reloaded through a UserPresenter whose results come back through the UserView callbacks.
 * onViewCreated may trigger the entry ad, creates the presenter, and requests the cache size and
 * user info. onResume and onUserVisible request user info again, and onUserVisible also tries the
 * banner. Pull-to-refresh requests type "1", the only type for which showLoadingView opens a
 * blocking dialog; the other requests use "0". showUserInfo and the string-typed showErrorView act
 * only while the activity is not gone.
 */
package com.io.faceapp.user.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.widget.AdSpaceView;
import com.io.faceapp.base.BaseFragment;
import com.io.faceapp.user.entity.UserInfo;
import com.io.faceapp.views.SettingItemLayout;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.user.manager.UserManager;
import app.anchor.presenter.UserPresenter;
import app.anchor.view.UserView;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

import java.io.File;

public class UserPersenterFragment extends BaseFragment<UserPresenter> implements UserView {
   public SwipeRefreshLayout refreshLayout;
   /**
    * Stays null until showAdView first binds it, so the banner is requested at most once per
    * fragment instance.
    */
   public AdSpaceView adView;

   public UserPersenterFragment() {
   }

   @Override
   public void initData() {
   }

   public final void showMineAd(AdConfig adInfo) {
      // Fires only when the insert-ad scene's mine_enter flag is exactly "1" and a config exists.
      // The throttle is given the configured delay and slot "3".
      if ("1".equals(ConfigManager.getInstance().getInsertAdScene().getMine_enter()) && adInfo != null) {
         AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), adInfo, this.getActivity(), "3");
      }
   }

   public void showAdView(AdConfig adInfo) {
      // Needs a presenter, so a call before onViewCreated assigns one shows no banner. Once adView
      // is set, later calls return without loading again.
      if (this.presenter != null) {
         if (this.adView == null) {
            if (adInfo != null) {
               this.adView = (AdSpaceView)this.findViewOrNull(R.id.user_ad_view);
               // The width is the full screen width; type, source and code come from the config,
               // and slot "3" is the same slot used by showMineAd and loadAd.
               this.adView.setAdWidth(ScreenUtils.getInstance().getScreenWidth());
               this.adView.setAdType(adInfo.getAd_type());
               this.adView.setAdSlot("3");
               this.adView.setAdSource(adInfo.getAd_source());
               this.adView.setAdCode(adInfo.getAd_code());
               this.adView.loadAd();
            }
         }
      }
   }

   public final void loadAd() {
      AdConfig adInfo = AdConfigManager.getInstance().getRewardVideoConfig();
      // The listener ignores the result, so a finished or failed reward video changes nothing on
      // this screen.
      VideoAdManager.getInstance().loadVideoAdSimple(adInfo, "活跃", "3", new VideoAdListener() {
         @Override
         public void onAdFinished(boolean success) {
         }
      });
   }

   public final void bindUserInfo(UserInfo info) {
      // Skips binding entirely when UserManager has no user id. A null info falls back field by
      // field to UserManager's stored nickname, id and avatar; for example, a null info with
      // stored id 42 shows "ID:42".
      if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
         TextView textView = (TextView)this.findViewOrNull(R.id.user_tv_nickname);
         String nickName = info == null ? UserManager.getInstance().getNickname() : info.getNickname();
         textView.setText(AppHelper.getInstance().formatName(nickName));
         ((TextView)this.findViewOrNull(R.id.user_tv_id)).setText(new StringBuilder().append("ID:").append(info == null ? UserManager.getInstance().getUserId() : info.getUserid()).toString());
         ImageView avatarView = (ImageView)this.findViewOrNull(R.id.user_avatar);
         String avatarUrl = info == null ? UserManager.getInstance().getAvatar() : info.getAvatar();
         ImageLoader.getInstance().loadImage(avatarView, avatarUrl);
      }

   }

   @Override
   public void initViews() {
      ViewGroup.LayoutParams params = this.findViewOrNull(R.id.user_status_bar).getLayoutParams();
      // Sizes the spacer view to the status bar height so the content starts below the bar.
      params.height = ScreenUtils.getInstance().getStatusBarHeight(this.getContext());
      ((TextView)this.findViewOrNull(R.id.user_tv_nickname)).setText(AppHelper.getInstance().formatName(UserManager.getInstance().getNickname()));
      ((TextView)this.findViewOrNull(R.id.user_tv_id)).setText("ID:" + UserManager.getInstance().getUserId());
      ImageView avatarView = (ImageView)this.findViewOrNull(R.id.user_avatar);
      ImageLoader.getInstance().loadImage(avatarView, UserManager.getInstance().getAvatar());
      // One listener serves every registered tab and dispatches on view id; ids without a case do
      // nothing.
      View.OnClickListener listener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            switch(v.getId()) {
            case R.id.user_tab_cache:
               // The toast and size reload happen only when deleteDirectory reports success; on
               // failure the shown size stays as it was.
               if (AppHelper.getInstance().deleteDirectory(new File(StorageManager.getInstance().getCacheDir()))) {
                  ToastUtils.show("已清除");
                  if (UserPersenterFragment.this.presenter != null) {
                     UserPersenterFragment.this.presenter.loadCacheSize(StorageManager.getInstance().getCacheDir());
                  }
               }
               break;
            case R.id.user_tab_service:
               // The identity comes from the app config; initViews hides this tab when the
               // identity is empty.
               String identity = AppHelper.getInstance().getAppConfig().getService_identity();
               ConfigManager.getInstance().openQqChat(UserPersenterFragment.this.getContext(), identity);
               break;
            case R.id.user_tab_super:
               UserPersenterFragment.this.loadAd();
               break;
            case R.id.user_tab_version:
               ToastUtils.show("已是最新版本");
            }

         }
      };
      SettingItemLayout versionView = (SettingItemLayout)this.findViewOrNull(R.id.user_tab_version);
      versionView.setOnClickListener(listener);
      this.findViewOrNull(R.id.user_tab_cache).setOnClickListener(listener);
      this.findViewOrNull(R.id.user_tab_assets).setOnClickListener(listener);
      this.findViewOrNull(R.id.user_btn_withdraw).setOnClickListener(listener);
      this.findViewOrNull(R.id.user_tab_super).setOnClickListener(listener);
      // 8 and 0 are View.GONE and View.VISIBLE, so the service tab is hidden when no service
      // identity is configured.
      this.findViewOrNull(R.id.user_tab_service).setVisibility(TextUtils.isEmpty(AppHelper.getInstance().getAppConfig().getService_identity()) ? 8 : 0);
      this.findViewOrNull(R.id.user_tab_service).setOnClickListener(listener);
      versionView.setItemMoreTitle("1.23.02");
      this.refreshLayout = (SwipeRefreshLayout)this.findViewOrNull(R.id.user_refresh_layout);
      this.refreshLayout.setColorSchemeResources(R.color.colorAccent);
      this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            // Reloads only when a presenter exists and isReady() returns false. Otherwise the
            // spinner is stopped at once, because nothing was requested that would stop it later.
            if (UserPersenterFragment.this.presenter != null && !UserPersenterFragment.this.presenter.isReady()) {
               // Type "1" is the value for which showLoadingView opens the blocking dialog.
               UserPersenterFragment.this.presenter.loadUserInfo("1");
               UserPersenterFragment.this.presenter.loadCacheSize(StorageManager.getInstance().getCacheDir());
            } else {
               UserPersenterFragment.this.refreshLayout.setRefreshing(false);
            }

         }
      });
   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.presenter != null) {
         // Type "0" here, unlike the "1" used by pull-to-refresh.
         this.presenter.loadUserInfo("0");
      }

   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The entry ad is attempted before the presenter exists.
      this.showMineAd(AdConfigManager.getInstance().getMineEnterConfig());
      this.presenter = new UserPresenter();
      this.presenter.setErrorListener(this);
      // Cache size and user info are requested as soon as the presenter is assigned, with user
      // info using type "0".
      this.presenter.loadCacheSize(StorageManager.getInstance().getCacheDir());
      this.presenter.loadUserInfo("0");
   }

   @Override
   public void onUserInvisible() {
      super.onUserInvisible();
   }

   @Override
   public void onUserVisible() {
      super.onUserVisible();
      // Tried on every visit, but showAdView binds the banner only the first time.
      this.showAdView(AdConfigManager.getInstance().getMineBannerConfig());
      if (this.presenter != null) {
         this.presenter.loadUserInfo("0");
      }

   }

   @Override
   public void showCacheSize(double size) {
      // Stops the spinner only if it is running. Unlike the other callbacks, this one does not
      // check isActivityGone.
      if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
         this.refreshLayout.setRefreshing(false);
      }

      SettingItemLayout cacheView = (SettingItemLayout)this.findViewOrNull(R.id.user_tab_cache);

      try {
         // %s formats the double through its toString, so 12.5 becomes "12.5M" and 3 becomes
         // "3.0M". Any exception, including one from a missing view, is printed and the label is
         // left unchanged.
         cacheView.setItemMoreTitle(String.format("%sM", size));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void showErrorView(String isRefresh, int code, String msg) {
      // Does nothing once the activity is gone; otherwise it stops the spinner and dismisses any
      // loading dialog, ignoring the code and message.
      if (!this.isActivityGone()) {
         if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
         }

         this.dismissLoadingDialog();
      }
   }

   @Override
   public void showErrorView(int code, String errorMsg) {
   }

   @Override
   public void showLoadingView(String type) {
      // Only type "1" opens the dialog, so requests made with "0" run without it.
      if ("1".equals(type)) {
         this.showLoadingDialog("加载中,请稍后...");
      }

   }

   @Override
   public void showUserInfo(String type, UserInfo info) {
      // Once the activity is gone the result is dropped. Otherwise the dialog and spinner are
      // cleared before binding, and bindUserInfo handles a null info by falling back to stored
      // values.
      if (!this.isActivityGone()) {
         this.dismissLoadingDialog();
         if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
         }

         this.bindUserInfo(info);
      }
   }

   /**
    * Sets the pageIndex and title fields from BaseFragment; the annotation silences lint's check
    * on fragments with non-default constructors.
    */
   @SuppressLint("ValidFragment")
   public UserPersenterFragment(int pageIndex, String title) {
      this.pageIndex = pageIndex;
      this.title = title;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_user_persenter;
   }
}
