/*
 * Shows one anchor's media as a horizontal strip with a title, a count, a "more" button and a
 * status view for loading, empty and error states. The constructor inflates the layout, reads the
 * title and data type from XML attributes, sets up the RecyclerView and adapter, and creates a
 * presenter that reports back to this view. loadUserMedias stores the anchor id and asks the
 * presenter for page 1. As an AnchorView, this view receives showLoadingView, showUserMedias and
 * showErrorView, which switch between the status view and the list content. The status view's
 * retry and the tap handlers read the stored userId, so it must be set before they run.
 */
package com.io.faceapp.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.io.faceapp.model.AppLinerLayoutManager;
import com.io.faceapp.user.adapter.AnchorMiniMediaAdapter;
import com.io.faceapp.user.entity.AnchorInfo;
import com.io.faceapp.user.ui.activity.AnchorMediaActivity;
import com.io.faceapp.video.entity.VideoMedia;
import com.io.faceapp.views.StatusDataView;
import com.ls.huli.gangtiezhuzhu.R;

import app.launch.UrlRouter;
import app.anchor.presenter.AnchorPresenter;
import app.anchor.view.AnchorView;
import app.support.HorizontalSpacingDecoration;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;

import java.util.List;

public class AnchorUserView extends FrameLayout implements AnchorView {

    /**
     * Anchor id last passed to loadUserMedias or setUserID. reloadMedias and openAnchorMediaPage
     * both read it.
     */
    public String userId;
    /**
     * Sent to the presenter as the media type. The default "1" also keeps openAnchorMediaPage from
     * opening anything. When XML attributes are given, the constructor replaces it with the
     * attribute value, which is null if that attribute is not set.
     */
    public String dataType = "1";
    public AnchorPresenter presenter;
    public Context context;

    public AnchorUserView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout must be inflated before any findViewById call below, or those lookups find
        // nothing.
        inflate(context, R.layout.view_anchor_medias_layout, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnchorUserView);
            // Index 1 is read as the data type and index 0 as the title; getString returns null
            // for an unset attribute.
            String type = typedArray.getString(1);
            String title = typedArray.getString(0);
            TextView textTitle = findViewById(R.id.view_title);
            textTitle.setText(title);
            setDataType(type);
            // The TypedArray is returned to the pool here and must not be read after this call.
            typedArray.recycle();
        }

        RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(ScreenUtils.getInstance().dpToPx(6)));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        // Starts empty; rows arrive through setNewData in showUserMedias.
        mediaAdapter = new AnchorMiniMediaAdapter(null);
        mediaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openAnchorMediaPage();
            }
        });
        recyclerView.setAdapter(mediaAdapter);
        findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnchorMediaPage();
            }
        });


        statusView = (StatusDataView) findViewById(R.id.loading_view);
        statusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A retry reloads with the stored userId rather than a new id.
                reloadMedias();
            }
        });

        // Created last, after every view and listener exists, and given this view as its listener.
        presenter = new AnchorPresenter();
        presenter.setErrorListener(this);
    }


    /**
     * Empties the list and shows a count of 0 without changing the status view or calling the
     * presenter. The count view is looked up first so a layout without it is skipped.
     */
    public void resetMedias() {
        if (mediaAdapter != null) {
            mediaAdapter.setNewData(null);
        }

        if (findViewById(R.id.view_count) != null) {
            TextView textCount = findViewById(R.id.view_count);
            textCount.setText(AppHelper.getInstance().intToString(0));
        }
    }

    public void reloadMedias() {
        loadUserMedias(userId);
    }

    public void loadUserMedias(String anchorUserId) {
        // The id is stored before the request so a later retry or tap uses the same anchor. The
        // page is always 1.
        setUserID(anchorUserId);
        if (presenter != null) {
            presenter.loadUserMedias(dataType, anchorUserId, 1);
        }
    }

    public final void openAnchorMediaPage() {
        // Opens the media page only when both userId and dataType are non-empty and dataType is
        // not "1". For example, with the default "1" taps do nothing, while with "2" and userId
        // "42" the activity starts with "42" as its extra.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(dataType)) {
            if (!dataType.equals("1")) {
                UrlRouter.startActivityWithExtras(AnchorMediaActivity.class.getCanonicalName(),
                        "to_usreid", userId);
            }
        }
    }

    public void setDataType(String type) {
        this.dataType = type;
    }

    /**
     * Shows a list supplied by the caller directly, without going through the presenter.
     */
    public void setMediaData(List<VideoMedia> videos) {
        showUserMedias(videos);
    }

    public void setTitle(String title) {
        TextView textTitle = findViewById(R.id.view_title);
        textTitle.setText(title);
    }

    @Override
    public void showLoadingView(String msg) {
        // Old rows are cleared so stale items do not stay behind the loading state.
        if (mediaAdapter != null) {
            mediaAdapter.setNewData(null);
        }

        if (statusView != null) {
            statusView.setVisibility(VISIBLE);
            statusView.showLoading();
        }
    }

    @Override
    public void showErrorView(String type, int code, String msg) {
        // Code -2 means empty data: the status view shows the empty message and the whole list
        // content is hidden. Any other code shows the error message and leaves the list content's
        // visibility unchanged.
        if (-2 == code) { // 空数据，
            if (statusView != null) {
                statusView.setVisibility(VISIBLE);
                statusView.showEmpty(msg);
            }

            findViewById(R.id.view_list_content).setVisibility(GONE);
        } else { // 错误状态
            if (statusView != null) {
                statusView.setVisibility(VISIBLE);
                statusView.showError(msg);
            }
        }
    }

    public StatusDataView statusView;
    public AnchorMiniMediaAdapter mediaAdapter;

    public void setUserID(String userID) {
        this.userId = userID;
    }


    @Override
    public void showUserMedias(List<VideoMedia> videos) {
        // Resets the status view and hides it, then shows the list content again, which an earlier
        // empty result may have hidden.
        if (statusView != null) { // 隐藏状态页面
            statusView.reset();
            statusView.setVisibility(GONE);
        }
        findViewById(R.id.view_list_content).setVisibility(VISIBLE);

        if (mediaAdapter != null) {
            mediaAdapter.setNewData(videos);
        }

        // The count is read back from the adapter after setNewData, so it reflects what the
        // adapter actually holds. For example, 5 videos display as the result of intToString(5).
        TextView textCount = findViewById(R.id.view_count);
        int size = mediaAdapter.getData().size();
        textCount.setText(AppHelper.getInstance().intToString(size));
    }

    @Override
    public void showErrorView(int code, String reason) {
    }

    @Override
    public void showUserInfo(AnchorInfo user) {
    }
}
