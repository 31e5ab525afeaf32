/*
 * A bar with previous-chapter and next-chapter buttons that forwards clicks to a ChapterNavigation
 * listener. setNextChapterTitle rewrites the next button's text from a chapter title.
 */
package com.io.faceapp.cartoon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ls.huli.gangtiezhuzhu.R;

import app.cartoon.presenter.ChapterNavigation;

/**
 * 上一章、下一章导航栏
 */
public class ChapterFooterView extends RelativeLayout {

    public ChapterNavigation listener;

    public ChapterFooterView(Context context) {
        this(context, null);
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_chapter_changed_layout, this);

        // One listener serves both buttons and dispatches by view id; clicks made before
        // setListener are ignored.
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_chapter_last:
                        if (listener != null) {
                            listener.lastChapter();
                        }
                        break;
                    case R.id.btn_chapter_next:
                        if (listener != null) {
                            listener.nextChapter();
                        }
                        break;
                }
            }
        };
        findViewById(R.id.btn_chapter_last).setOnClickListener(onClickListener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(onClickListener);
    }

    public void setListener(ChapterNavigation listener) {
        this.listener = listener;
    }

    public void setNextChapterTitle(String title) {
        TextView tvNextChapterTitle = (TextView) findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(title)) {
            // This fixed title is shown as it is, without the next-chapter label.
            if ("解锁全部章节".equals(title)){
                tvNextChapterTitle.setText(title);
                return;
            }
            // The title is split on whitespace and only the second token is kept: "Ch12
            // Homecoming" shows "Homecoming", "A B C" shows only "B", and a single word is kept
            // whole.
            String[] strings = title.split("\\s+");
            if (strings.length > 1) {
                tvNextChapterTitle.setText(String.format("下一话  %s", strings[1]));
            } else {
                tvNextChapterTitle.setText(String.format("下一话  %s", strings[0]));
            }
        } else {
            // A null or empty title leaves the label followed by nothing.
            tvNextChapterTitle.setText(String.format("下一话  %s",TextUtils.isEmpty(title)?"":title));
        }
    }
}
