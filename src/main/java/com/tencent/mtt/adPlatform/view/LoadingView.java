/*
 * Status strip showing a spinner while loading, an icon when loading failed or returned nothing,
 * and a message in every state. The constructor caches the three child views, and the show methods
 * switch their visibility. A tap anywhere on the lv_root view forwards to the optional
 * RefreshListener, whatever state is shown.
 */
package com.tencent.mtt.adPlatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ls.huli.gangtiezhuzhu.R;

public class LoadingView extends LinearLayout {
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView textView;
    public RefreshListener refreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child views are looked up once here. The null checks in the show methods let a
        // layout without one of these ids still work.
        inflate(context, R.layout.view_loading_view, this);
        progressBar = findViewById(R.id.pb_loading);
        imageView = findViewById(R.id.iv_loading);
        textView = findViewById(R.id.tv_content);
        // The click listener is always installed but does nothing until setRefreshListener
        // supplies a listener, so it is safe to tap before one is set.
        findViewById(R.id.lv_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Sets the height in pixels on the inner root view, not on this LinearLayout itself. It
     * assumes lv_root already has layout params from inflation.
     */
    public void setHeight(int height) {
        findViewById(R.id.lv_root).getLayoutParams().height = height;
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /*      加载中      */
    public void showLoading() {
        showLoadingMessage("正在加载中...");
    }

    /**
     * Loading state: the spinner is shown, the icon is hidden, and only the text changes.
     */
    public void showLoadingMessage(String msg) {
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if (textView != null) {
            textView.setText(msg);
        }
    }

    /*      加载失败      */
    public void showError(String msg) {
        showErrorWithIcon(msg, R.drawable.ic_qse_data_status_wkodyp_error);
    }

    /**
     * Error and empty states are identical apart from the default drawable. Both hide the spinner
     * and show the icon with the given resource.
     */
    public void showErrorWithIcon(String msg, @DrawableRes int imageRes) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (textView != null) {
            textView.setText(msg);
        }
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(imageRes);
        }
    }

    /*      加载内容为空      */
    public void showEmpty(String msg) {
        showEmptyWithIcon(msg, R.drawable.ic_vljsma_data_status_peqxtz_empty);
    }

    /**
     * Leaves only the message visible, with both the icon and the spinner hidden.
     */
    public void hideIcon() {
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Same steps as showErrorWithIcon. showEmpty supplies the empty-state drawable.
     */
    public void showEmptyWithIcon(String msg, @DrawableRes int imageRes) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (textView != null) {
            textView.setText(msg);
        }
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(imageRes);
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
