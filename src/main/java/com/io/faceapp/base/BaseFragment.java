/*
 * Base for fragments that put the subclass layout inside a shared frame with a status view, track
 * the user-visible hint and react to store notifications. onCreateView wraps the layout.
 * onViewCreated registers with StorageManager, finds the status view and calls initViews and
 * initData; onDestroy unregisters and releases the presenter. A notification with action "a"
 * rebuilds the floating active window from the small or big ConfigActivity a subclass supplies,
 * and "f" calls onRefreshEvent, both on the UI thread. playVideoList drops type 2 items, shifts
 * the clicked position to match, fills VideoListCache and opens the player.
 */
package com.io.faceapp.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.io.faceapp.main.entity.ConfigActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.video.ui.activity.VideoPlayerAvtivity;
import com.io.faceapp.views.ActiveWindowView;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.ui.base.AdPresenter;
import app.ui.dialog2.LoadingDialog;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.support.ObservableNotifier;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;
import app.ui.superuser.RewardDialog;
import app.ui.superuser.SuperUserDialog;
import video.model.VideoListCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseFragment<X extends AdPresenter> extends Fragment implements Observer {
    public StatusDataView statusView;
    public View contentView;
    /**
     * Mirrors getUserVisibleHint and is updated by setUserVisibleHint.
     */
    public boolean visibleToUser;
    public X presenter;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public ActiveWindowView activeWindow;
    public String title;
    /**
     * playVideoList sends this as the player's page extra.
     */
    public int page;
    public int pageIndex;
    public int flags;
    public int retryCount;

    /**
     * Created lazily by showLoadingDialog and reused until dismissLoadingDialog clears it.
     */
    public LoadingDialog loadingDialog;


    /**
     * True when detached or when the host activity is finishing, so callers can check it before
     * touching the activity.
     */
    public boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }


    /**
     * 播放视频流程
     *
     * @param mVideos  视频（包含广告）
     * @param media    当前点击视频
     * @param sourceType 点击页面数据类型
     * @param position   在页面位置
     */
    public void playVideoList(List<VideoMedia> mVideos, VideoMedia media, String sourceType, int position) {
        boolean isVip = UserManager.getInstance().isVideoVip();
        if(!isVip){
            showVipDialog();
            return;
        }
        List<VideoMedia> videoData = new ArrayList<>();
        int deleteIndex = 0;
        // Counts the dropped items before the clicked index so the index still points at the same
        // video in the shorter list: for types [1,2,1,2,1] and position 4, two drops come first,
        // so position becomes 2, the third of three kept items.
        if (mVideos != null && mVideos.size() > 0) {
            // 过滤广告条目，并修正点击位置
            for (int i = 0; i < mVideos.size(); i++) {
                if (mVideos.get(i).getItemType() == 2) {
                    if (i < position) {
                        deleteIndex++;
                    }
                } else {
                    videoData.add(mVideos.get(i));
                }
            }
        }
        if (deleteIndex > 0) {
            position -= deleteIndex;
        }
        // Clamped to zero so a negative incoming position never reaches the cache.
        if (position < 0) {
            position = 0;
        }
        // Nothing is cached or started when the list was null, empty or made only of type 2 items.
        if (videoData.size() > 0) {
            VideoListCache.getInstance().replaceVideos(videoData,position);
            Intent intent = new Intent();
            intent.putExtra("source_type", sourceType);
            // The page extra comes from the fragment's page field, not the parameter, and all
            // numbers are sent as strings via intToString.
            intent.putExtra("page", AppHelper.getInstance().intToString(this.page));
            intent.putExtra("position", AppHelper.getInstance().intToString(position));
            intent.putExtra("is_ad", "0");
            // Only a clicked item of type 1 sets a component, so for other types the intent is
            // never sent, even though the cache was already filled.
            if (media.getItemType()==1) {
                intent.setClassName(getContext().getPackageName(), VideoPlayerAvtivity.class.getCanonicalName());
                intent.putExtra("media_type", "type_video");
            }
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        }
    }

    public final void showActiveWindow(ConfigActivity configActivity) {

        // The view is looked up on each call so a recreated view replaces the kept one; the lookup
        // returns null until the fragment has a view, so the window stays absent before then.
        if (findViewOrNull(R.id.hongbao_view) != null) {
            activeWindow = (ActiveWindowView) findViewOrNull(R.id.hongbao_view);
        }
        //悬浮框宽度支持缩小
        if (activeWindow != null && configActivity != null) {
            activeWindow.setVisibility(View.VISIBLE);
            activeWindow.setEnable(true);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activeWindow.getLayoutParams();
            // With a configured width, the height keeps the configured ratio: width 100 and height
            // 120 give w = 200 and h = 120*200/100 = 240. A view_small_width of 50 replaces w with
            // 50 dp in pixels, and h follows at 1.2 times that. Without a nonzero width, the view
            // uses 64 by 80 dp.
            if (!TextUtils.isEmpty(configActivity.getWidth()) && AppHelper.getInstance().parseIntSafe(configActivity.getWidth()) != 0) {
                int w = AppHelper.getInstance().parseIntSafe(configActivity.getWidth()) * 2;
                if (!TextUtils.isEmpty(configActivity.getView_small_width())) {
                    w = ScreenUtils.getInstance().dpToPx(AppHelper.getInstance().parseIntSafe(configActivity.getView_small_width()));
                }
                int h = AppHelper.getInstance().parseIntSafe(configActivity.getHeight()) * w / AppHelper.getInstance().parseIntSafe(configActivity.getWidth());
                params.width = w;
                params.height = h;
                activeWindow.setLayoutParams(params);
            } else {
                params.width = ScreenUtils.getInstance().dpToPx(64.0F);
                params.height = ScreenUtils.getInstance().dpToPx(80.0F);
            }
            if (!TextUtils.isEmpty(configActivity.getSmall_img())) {
                activeWindow.setIcon(configActivity.getSmall_img());
            } else {
                activeWindow.setIcon(getDefaultIconRes());
            }
            // Margins are set after sizing and the params are applied again; this also applies the
            // 64 by 80 dp default that the else branch only wrote into params.
            params.setMargins(0, 0, ScreenUtils.getInstance().dpToPx(16.0F), ScreenUtils.getInstance().dpToPx(16.0F));
            activeWindow.setLayoutParams(params);
            // The jump URL is stored as the view tag, so a tap opens the URL set last; once
            // refreshActiveWindow clears the tag, taps do nothing.
            activeWindow.setTag(configActivity.getJump_url());
            activeWindow.setOnClickEventListener(new ActiveWindowView.OnClickEventListener() {
                @Override
                public void onSingleTapConfirmed(View v, MotionEvent event) {
                    if (activeWindow.getTag() != null) {
                        UrlRouter.openUrl((String) activeWindow.getTag());
                    }
                }
            });
        }
    }


    public void refreshActiveWindow() {
        // The small config wins unless the subclass asks to hide it; otherwise the big config is
        // tried under the same enable rule. With neither, the window is disabled, untagged,
        // stopped and removed from layout. The base getters return null, so without overrides the
        // window is always hidden.
        if (isSmallShowEnabled(getSmallConfig()) && !shouldHideActiveWindow()) {
            showActiveWindow(getSmallConfig());
        } else if (isSmallShowEnabled(getBigConfig())) {
            showActiveWindow(getBigConfig());
        } else {
            if (activeWindow != null) {
                activeWindow.setEnable(false);
                activeWindow.setTag(null);
                activeWindow.stopAnimation();
                activeWindow.setVisibility(View.GONE);
            }
        }
    }

    public ConfigActivity getBigConfig() {
        return null;
    }

    public ConfigActivity getSmallConfig() {
        return null;
    }

    public int getDefaultIconRes () {
        return 0;
    }

    /**
     * Enabled only when small_show is exactly "1" and a jump URL is present.
     */
    public final boolean isSmallShowEnabled(ConfigActivity activity) {
        return activity != null && "1".equals(activity.getSmall_show()) && !TextUtils.isEmpty(activity.getJump_url());
    }

    /**
     * 是否需要隐藏
     */
    public boolean shouldHideActiveWindow() {
        return false;
    }

    public void showContent() {
        if (statusView != null) {
            statusView.reset();
            statusView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    /**
     * The hooks fire on every call, including repeated calls with the same value, so a subclass
     * can receive the same visible or invisible event twice in a row.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.visibleToUser = true;
            onUserVisible();
        } else {
            this.visibleToUser = false;
            onUserInvisible();
        }
    }

    /**
     * Unlike the activity version, this leaves the status view's visibility unchanged, so the
     * error shows only if the status view is already visible.
     */
    public void showStatus(int iconRes, String msg) {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.showRetryError(msg, iconRes);
        }
    }

    public void showError(String msg) {
        showStatus(R.drawable.ic_irn_rjmawd_data_status_fckk_gjnaz_error, msg);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * getActivity is used without a null check, so this must run only while the fragment is
     * attached.
     */
    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only string actions from an ObservableNotifier are handled and anything else is ignored;
        // the work is posted to the UI thread because it touches views.
        if (o instanceof ObservableNotifier && arg != null && arg instanceof String) {
            String action = (String) arg;
            if ("a".equals(action)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshActiveWindow();
                        onActiveWindowRefresh();
                    }
                });
            } else if ("f".equals(action)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshEvent();
                    }
                });
            }
        }
    }

    public void onActiveWindowRefresh() {

    }

    public void onRefreshEvent() {

    }

    public void dismissLoadingDialog() {
        // The field is cleared even when the dialog was not showing, so the next showLoadingDialog
        // builds a new one.
        if (loadingDialog != null && loadingDialog.isShowing() && !isActivityGone()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
    }

    public void showLoadingDialog(String message) {

        // Does nothing when detached or finishing; otherwise it reuses the existing dialog and
        // only updates its message.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout from getLayoutId is inflated without a parent and stretched into base_content
        // of the shared base_fragment layout.
        View view = inflater.inflate(R.layout.base_fragment, null);
        contentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        if (contentView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(lp);
            FrameLayout base = view.findViewById(R.id.base_content);
            base.addView(contentView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops store notifications from reaching a destroyed fragment; it
        // pairs with the registration in onViewCreated.
        StorageManager.getInstance().removeObserver(this);
        if (statusView != null) {
            statusView.reset();
            statusView = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StorageManager.getInstance().addObserver(this);
        // The status view comes from the base layout and is reset to its idle state; its retry
        // action calls reload, which subclasses override.
        statusView = (StatusDataView) findViewOrNull(R.id.base_loading);
        statusView.reset();
        statusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // The hooks run after onCreateView has returned, so getView and findViewOrNull can find
        // subclass views inside them.
        initViews();
        initData();
    }

    public void reload() {

    }

    public void refreshData() {

    }

    /**
     * Returns null instead of throwing before onCreateView has produced a view or after that view
     * is gone.
     */
    public <T extends View> T findViewOrNull(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    public void showVipDialog(){
        // Inside MainActivity the activity's own VIP dialog is shown. Elsewhere a non-cancelable
        // RewardDialog opens, and its submit action opens a non-cancelable SuperUserDialog.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).showVipOpenDialog("2",false);
        }else{
            RewardDialog rewardDialog = RewardDialog.create(getContext());
            rewardDialog.setCancelableFlag(false);
            rewardDialog.setAnimationDisabled(true);
            rewardDialog.disableOutsideTouchCancel(false);
            rewardDialog.setCallback(new RewardDialog.DialogCallback() {
                @Override
                public void onClose(View view, RewardDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onSubmit() {
                    SuperUserDialog superUserDialog = SuperUserDialog.newInstance(BaseFragment.this.getContext());
                    superUserDialog.withCancelable(false);
                    superUserDialog.withNoTouchOutside(false);
                    superUserDialog.setPulseDisabled(true);
                    superUserDialog.setCloseListener(new SuperUserDialog.CloseListener() {
                        @Override
                        public void onClose(View view, SuperUserDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    superUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    superUserDialog.show();
                }
            });
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            rewardDialog.show();
        }
    }

}
