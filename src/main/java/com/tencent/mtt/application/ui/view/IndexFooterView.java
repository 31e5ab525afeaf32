/*
 * Footer bar with one button-style text view that callers can relabel.
 */
package com.tencent.mtt.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.ls.huli.gangtiezhuzhu.R;

public class IndexFooterView extends LinearLayout {

    public TextView changedView;

    public IndexFooterView(Context context) {
        this(context, null);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_index_footer, this);
        changedView = (TextView) findViewById(R.id.view_btn_changed);
    }

    public void setPrimaryText(String text) {
        if (changedView != null) {
            changedView.setText(text);
        }
    }

    /**
     * Writes to the same text view as setPrimaryText, so the text shown is whichever of the two
     * was called last.
     */
    public void setSecondaryText(String text) {
        if (changedView != null) {
            changedView.setText(text);
        }
    }


}
