/*
 * Footer with previous-chapter and next-chapter buttons that forwards taps to a ChapterListener
 * and formats the next button's label from a chapter title. The constructor installs one click
 * listener on both buttons and dispatches on view id. Taps are dropped while the listener is null,
 * so setListener must be called before the buttons do anything.
 */
package com.tencent.mtt.cartoons.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.modules.core.cartoon.presenter.ChapterListener;

import com.ls.huli.gangtiezhuzhu.R;

/**
 * 章节上下章切换
 */
public class ChapterFooterView extends RelativeLayout {
    /**
     * Read via getListener and assigned via setListener; null means button taps are ignored.
     */
    public ChapterListener listener;

    public ChapterFooterView(Context context) {
        this(context,null);
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChapterFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_chapter_changed_layout,this);

        // One shared listener for both buttons; it selects the callback by the clicked view's id.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_chapter_last:{
                        if (ChapterFooterView.this.listener != null) {
                            ChapterFooterView.this.listener.lastChapter();
                        }
                        break;
                    }
                    case R.id.btn_chapter_next:{
                        if (ChapterFooterView.this.listener != null) {
                            ChapterFooterView.this.listener.nextChapter();
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        };
        findViewById(R.id.btn_chapter_last).setOnClickListener(clickListener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(clickListener);
    }

    public static ChapterListener getListener(ChapterFooterView view) {
        return view.listener;
    }

    public void setListener(ChapterListener listener) {
        this.listener = listener;
    }

    /**
     * The exact string "解锁全部章节" is shown unchanged. Any other non-empty title is split on
     * whitespace, and the second token, if present, otherwise the first, follows the "下一话  "
     * prefix. For example, "Ch5 Reunion" gives "下一话  Reunion", and "Ch5" gives "下一话  Ch5".
     */
    public void setNextChapterTitle(String title) {
        TextView chapterNextView = (TextView)findViewById(R.id.btn_chapter_next);
        if(!TextUtils.isEmpty(title)){
            if("解锁全部章节".equals(title)){
                chapterNextView.setText(title);
            } else {
                // A leading space yields an empty first token: " Ch5" splits to ["", "Ch5"], so
                // tts[1] is used. Tokens after the second are dropped: "Ch5 The End" shows "The".
                String[] tts = title.split("\\s+");
                if(tts.length > 1) {
                    chapterNextView.setText(String.format("下一话  %s", tts[1]));
                }else{
                    chapterNextView.setText(String.format("下一话  %s", tts[0]));
                }
            }
        }else{
            // Only null or empty titles reach here, so the label becomes the "下一话  " prefix with
            // nothing after it.
            chapterNextView.setText(String.format("下一话  %s", TextUtils.isEmpty(title)?"":title));
        }
    }
}
