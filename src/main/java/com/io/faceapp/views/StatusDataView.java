/*
 * Shows one of four states for a data area in a single inflated layout: hidden, a message with an
 * icon, an error with an icon that retries when tapped, or a loading spinner with text. Each show
 * method makes the whole view visible and sets the text, icon and progress bar together, and reset
 * hides it again. Only showRetryError installs this view as its own click listener, so taps reach
 * the OnRefreshListener only while an error is shown.
 */
package com.io.faceapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ls.huli.gangtiezhuzhu.R;

public class StatusDataView extends RelativeLayout implements View.OnClickListener {
    public TextView statusText;
    public ImageView statusIcon;
    public ProgressBar progressBar;
    public OnRefreshListener refreshListener;

    public StatusDataView(Context context) {
        this(context, null);
    }

    public StatusDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("WrongViewCast")
    public final void init(Context context) {
        View.inflate(context, R.layout.view_data_status_layout, this);
        statusText = (TextView) findViewById(R.id.view_tv_status);
        statusIcon = (ImageView) findViewById(R.id.view_ic_status);
        progressBar = (ProgressBar) findViewById(R.id.view_pg_bar);
        // The spinner starts hidden, so a freshly inflated view shows no loading state until
        // showLoading or showLoadingMessage is called.
        progressBar.setVisibility(GONE);
    }

    /**
     * 重置为初始化状态
     */
    public void reset() {
        setVisibility(GONE);
        setOnClickListener(null);
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }

        if (statusIcon != null) {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
            // progress bar.
            statusIcon.setVisibility(INVISIBLE);
        }

        if (statusText != null) {
            statusText.setText("");
        }
    }

    public void showEmpty(String msg) {
        showMessage(msg, R.drawable.ic_ckfshz_bgw_data_status_fux_yxj_empty);
    }

    public void showMessage(String msg, int icon) {
        setVisibility(VISIBLE);
        // Clearing the listener stops a tap on a plain message from triggering a refresh left over
        // from an earlier error state.
        setOnClickListener(null);
        if (statusText != null) {
            statusText.setText(msg);
        }

        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }

        if (statusIcon != null) {
            statusIcon.setVisibility(VISIBLE);
            statusIcon.setImageResource(icon);
        }
    }

    /**
     * 展示错误图标与文案信息
     */
    public void showError(String msg) {
        showRetryError(msg, R.drawable.ic_irn_rjmawd_data_status_fckk_gjnaz_error);
    }

    public void showRetryError(String msg, int icon) {
        setVisibility(VISIBLE);
        if (statusText != null) {
            statusText.setText(msg);
        }

        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }

        if (statusIcon != null) {
            statusIcon.setVisibility(VISIBLE);
            statusIcon.setImageResource(icon);
        }
        // The listener is set last, after the content is updated, so a tap calls onClick and
        // reaches the refresh listener; setOnClickListener also makes the view clickable.
        setOnClickListener(this);
    }

    /**
     * 展示加载中的文字信息与旋转图标
     */
    public void showLoading() {
        showLoadingMessage(null);
    }

    public void showLoadingMessage(String msg) {
        setVisibility(VISIBLE);
        setOnClickListener(null);
        if (statusText != null) {
            // A null or empty message falls back to the built-in loading text, which is why
            // showLoading can pass null.
            statusText.setText(TextUtils.isEmpty(msg) ? "加载中,请稍后..." : msg);
        }

        if (statusIcon != null) {
            statusIcon.setVisibility(INVISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no registered listener, a tap in the error state does nothing.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
