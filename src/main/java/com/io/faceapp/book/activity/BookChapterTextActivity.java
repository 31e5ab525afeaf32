/*
 * Shows one book chapter's title and text taken from the launching intent. Tapping next asks
 * BookChapterPresenter for the next chapter. showBookChapter then starts this activity again with
 * that chapter in the extras, and handleIntent fills the screen from them, including in
 * onNewIntent. Previous simply goes back. A failed load leads, by error code, to a reward video
 * and a delayed retry through ChapterLoadRunnable and ChapterLoadCallback, to the book VIP dialog,
 * or to a toast.
 */
package com.io.faceapp.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.book.entity.BookChapterData;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.ui.base.AdPresenter;
import app.book.presenter.BookChapterPresenter;
import app.book.view.BookChapterView;
import app.vip.popup.PopupManager;
import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;
import app.util.helper.ToastUtils;

public class BookChapterTextActivity extends BaseActivity<BookChapterPresenter> implements BookChapterView {

    /**
     * Label for the next button when no next chapter title came in. The field itself stays empty,
     * so nextChapter still takes its no-title branch.
     */
    public static final String UN_ALL_CHAPTER = "解锁全部章节";

    /**
     * Both next-chapter fields are overwritten by every handled intent, so they become null when
     * the extras lack them.
     */
    public String nextChapterId;

    public String nextChapterTitle;

    /**
     * cover, title, desp and bookId change only on non-empty extras, so a reused instance keeps
     * earlier values when a later intent omits them.
     */
    public String cover;

    public String title;

    public String desp;

    public String bookId;

    // lets ChapterLoadCallback reach the presenter
    public static AdPresenter getPresenter(BookChapterTextActivity activity) {
        return activity.presenter;
    }

    // lets ChapterLoadCallback reach the presenter
    public static AdPresenter getPresenterForTask(BookChapterTextActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent must run after setContentView because it writes into views looked up by id.
        presenter = new BookChapterPresenter();
        presenter.setErrorListener(this);
        setContentView(R.layout.activity_bppk_chapter_text);
        handleIntent(getIntent());
    }

    @Override
    public void initViews() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_chapter_last:
                        lastChapter();
                        break;
                    case R.id.btn_chapter_next:
                        nextChapter();
                        break;
                }
            }
        };
        findViewById(R.id.btn_chapter_last).setOnClickListener(onClickListener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(onClickListener);
        // Sizes the placeholder view to the status bar height so the content starts below the bar.
        findViewById(R.id.statusbar_view).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        TextView textView = (TextView) findViewById(R.id.book_text_content);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * With no next chapter title, opens BookMoreActivity with the book's id, cover, title and
     * desp. Otherwise it asks the presenter to load nextChapterId, unless the presenter reports
     * isReady() true, in which case the tap does nothing.
     */
    public final void nextChapter() {
        if(TextUtils.isEmpty(nextChapterTitle)){
            UrlRouter.startActivityWithExtras(BookMoreActivity.class.getCanonicalName(), "id", bookId, "cover", cover, "title", title, "desp", desp);
        }else {
            if (presenter != null && !presenter.isReady()) {
                presenter.loadChapter(bookId, nextChapterId);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Gives a reused instance the same handling as a new one.
        handleIntent(intent);
    }

    public final String getChapterTitleOrDefault() {
        if (TextUtils.isEmpty(nextChapterTitle)) {
            return UN_ALL_CHAPTER;
        } else {
            return nextChapterTitle;
        }
    }

    public final void handleIntent(Intent intent){
        String contentText = intent.getStringExtra("content");
        // With no content extra the activity finishes at once and nothing else runs.
        if (TextUtils.isEmpty(contentText)) {
            finish();
        } else {
            PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("3"), "3");
            //下一章节
            nextChapterId = intent.getStringExtra("next_chapter_id");
            nextChapterTitle = intent.getStringExtra("next_chapter_title");
            //章节标题
            String titleText = intent.getStringExtra("current_chapter_title");

            String book_id = intent.getStringExtra("book_id");
            if(!TextUtils.isEmpty(book_id)){
                bookId = intent.getStringExtra("book_id");
            }
            String newCover = intent.getStringExtra("cover");
            if(!TextUtils.isEmpty(newCover)){
                cover = intent.getStringExtra("cover");
            }
            String newTitle = intent.getStringExtra("title");
            if(!TextUtils.isEmpty(newTitle)){
                title = intent.getStringExtra("title");
            }
            String newDesp = intent.getStringExtra("desp");
            if(!TextUtils.isEmpty(newDesp)){
                desp = intent.getStringExtra("desp");
            }
            // The finally block updates the screen and triggers the ad with tag "24" whether or
            // not notifying observers throws.
            try{
                StorageManager.getInstance().notifyObservers("g");
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }finally {
                setNextChapterTitle(getChapterTitleOrDefault());
                setTitleAndContent(titleText, contentText);
                AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), AdConfigManager.getInstance().getSelfRenderConfig(),this,"24");
            }
        }
    }

    @Override
    public void initData() {

    }

    public final void lastChapter() {
        // Goes back to the screen the reader was opened from: showBookChapter's start of each next
        // chapter reaches this same (single-top) reader through onNewIntent.
        onBackPressed();
    }

    /**
     * The runnable takes bookId, chapterId, adType, adCode, in a different order from this
     * method's parameters. The 1200 ms delay runs on the handler from getHandler, so the toast
     * appears before the runnable's loading dialog.
     */
    public final void queryChapter(final String adCode, final String adType,
                      final String bookId, final String chapterId) {
        ToastUtils.showMessage("请稍等...");
        getHandler().postDelayed(new ChapterLoadRunnable(this, bookId, chapterId, adType, adCode
        ), 1200);
    }

    /**
     * Shows UN_ALL_CHAPTER as is. Any other title is split on whitespace and its second token
     * used, so "Chapter 12" gives "下一章  12", and a single-token "Epilogue" gives "下一章  Epilogue".
     * An empty title leaves just the prefix.
     */
    public void setNextChapterTitle(String nextChapterTitle) {
        TextView nextTitle = (TextView) findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(nextChapterTitle)) {
            if (UN_ALL_CHAPTER.equals(nextChapterTitle)) {
                nextTitle.setText(nextChapterTitle);
            } else {
                String[] split = nextChapterTitle.split("\\s+");
                if (split.length > 1) {
                    nextTitle.setText(String.format("下一章  %s", split[1]));
                } else {
                    nextTitle.setText(String.format("下一章  %s", split[0]));
                }
            }
        } else {
            nextTitle.setText(String.format("下一章  %s", TextUtils.isEmpty(nextChapterTitle) ? "" : nextChapterTitle));
        }
    }

    public final void setTitleAndContent(String title, String content) {
        TextView titleView = (TextView) findViewById(R.id.book_text_title);
        titleView.setText(title);
        TextView textView = (TextView) findViewById(R.id.book_text_content);
        textView.setText(content);
    }

    @Override
    public void showLoading(String message) {
        // Uses a fixed text; the message argument is not shown.
        showLoadingDialog("获取章节中,请稍等...");
    }

    @Override
    public void showBookChapter(BookChapterData data) {
        closeLoadingDialog();

        new Gson().toJson(data);
        // Only content, book_id and the chapter fields are passed, not cover, title and desp, so a
        // new instance starts with those three null.
        Intent intent = new Intent(BookChapterTextActivity.this, BookChapterTextActivity.class);
        intent.putExtra("content",data.getContent());
        intent.putExtra("book_id",bookId);
        intent.putExtra("next_chapter_title",data.getNext_chapter_title());
        intent.putExtra("next_chapter_id",data.getNext_chapter_id());
        intent.putExtra("current_chapter_title",data.getCurrent_chapter_title());

        startActivity(intent);
    }


    @Override
    public void showErrorView(int errorCode, String msg) {
        closeLoadingDialog();
        ToastUtils.showMessage(msg);

    }



    @Override
    public void showErrorView(final int errorCode, String msg, final String bookId, final String chapterId) {
        closeLoadingDialog();
        //广告
        if (!isFinishing()) {
            if (4000 == errorCode) {
                final AdConfig config = AdConfigManager.getInstance().getRewardConfig();
                VideoAdManager.getInstance().loadVideoAdWithToast(config, "活跃", "3", "6", new VideoAdListener() {
                    @Override
                    public void onAdFinished(boolean click_finished) {
                        if (click_finished) {
                            queryChapter(config.getAd_code(), config.getAd_type(), bookId, chapterId);
                        }
                    }
                });
            } else if (errorCode == 0) {
                showVipOpenDialog("3", false);
            } else {
                ToastUtils.showMessage(msg);
            }
        }
    }

}
