package com.tencent.mtt.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.views.TextViewChanged;

public class IndexFooterView extends LinearLayout {

    public TextViewChanged changedView;

    public IndexFooterView(Context context) {
        this(context, null);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_index_footer, this);
        changedView = (TextViewChanged) findViewById(R.id.view_btn_changed);
    }

    public void setPrimaryText(String text) {
        if (changedView != null) {
            changedView.setPrimaryText(text);
        }
    }

    public void setSecondaryText(String text) {
        if (changedView != null) {
            changedView.setSecondaryText(text);
        }
    }


}
