/*
 * Shows one chapter's title and text taken from the launching intent, and moves the reader to the
 * previous or next chapter. handleIntent copies the intent extras into the public fields and fills
 * the views. nextChapter asks the presenter to load the following chapter, and the presenter
 * answers through showBookChapter, which starts a new instance of this activity with that
 * chapter's extras. When a load fails with code 4000, an ad request and a delayed ChapterQueryTask
 * retry the same load. Going back either leaves at once or, while the unlocked flag is false and a
 * recommendation is configured, runs a dialog-driven unlock flow.
 */
package com.tencent.mtt.books.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import base.core.app.book.contract.BookTextView;
import base.core.app.book.dialog.ChapterUnlockDialog;
import base.core.app.book.dialog.DeblockingDialog;
import base.core.app.book.dialog.RecommendDialog;
import base.core.app.book.presenter.BookTextPresenter;
import base.core.app.common.ad.AdGate;
import base.core.app.manager.EventStatManager;
import base.core.app.manager.IntentLauncher;
import base.core.app.manager.LoginManager;
import base.core.app.user.callback.RequestCallback;
import base.core.app.user.manager.UserManager;
import base.core.app.util.AppConfigHelper;
import base.core.app.util.ErrorReporter;
import base.core.app.util.ScreenUtil;

import com.google.gson.Gson;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.data.PostConfig;
import com.tencent.mtt.books.entity.BookChapterData;
import com.tencent.mtt.books.entity.DeblockingProgress;
import com.tencent.mtt.books.entity.RecommendBook;
import com.tencent.mtt.html.activity.HtmlActivity;

import rx.functions.Action1;

public class BookTextActivity extends BaseActivity<BookTextPresenter> implements BookTextView {

    /**
     * Label for the next button when there is no next chapter title. setNextChapterTitle shows
     * this exact string as it is, without adding the next-chapter prefix.
     */
    public static final String UN_ALL_CHAPTER = "解锁全部章节";

    /**
     * Becomes true only when the deblocking dialog finishes. From then on lastChapter leaves
     * through onBackPressed and skips the unlock dialog.
     */
    public boolean unlocked = false;
    /**
     * bookId, cover, title and desp are overwritten only by non-empty extras, so an intent
     * delivered through onNewIntent that omits them keeps the earlier values. nextChapter forwards
     * them to BookMoreActivity.
     */
    public String bookId;
    public String cover;
    public String title;
    public String desp;
    /**
     * Both fields are replaced on every handled intent, with null when the extra is missing. An
     * empty nextChapterTitle means there is no next chapter.
     */
    public String nextChapterId;
    public String nextChapterTitle;

    /**
     * One listener serves all three buttons. The back button and the previous-chapter button both
     * run lastChapter, so both can open the unlock flow.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                case R.id.btn_chapter_last:
                    lastChapter();
                    break;
                case R.id.btn_chapter_next:
                    nextChapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gives ChapterQueryCallback access to this activity's presenter. It returns null until
     * onCreate assigns one.
     */
    static BookTextPresenter getChapterPresenter(BookTextActivity activity) {
        return activity.presenter;
    }

    /**
     * For example, a null or "" title yields UN_ALL_CHAPTER, and "Chapter 5 End" is returned
     * unchanged.
     */
    public final String getNextChapterTitleOrDefault() {
        return TextUtils.isEmpty(nextChapterTitle) ? UN_ALL_CHAPTER : nextChapterTitle;
    }

    /**
     * Missing or empty content finishes the activity before any field or view is touched, so no
     * partial state is left behind.
     */
    public final void handleIntent(Intent intent) {
        String content = intent.getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }

        LoginManager.getInstance().onPageShow();

        nextChapterId = intent.getStringExtra("next_chapter_id");
        nextChapterTitle = intent.getStringExtra("next_chapter_title");
        String currentTitle = intent.getStringExtra("current_chapter_title");
        if (!TextUtils.isEmpty(intent.getStringExtra("book_id"))) {
            bookId = intent.getStringExtra("book_id");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))) {
            cover = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desp"))) {
            desp = intent.getStringExtra("desp");
        }
        // The finally block makes sure the next-button label and the chapter text are shown even
        // if the stat event throws.
        try {
            EventStatManager.getInstance().onEvent("c");
        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            setNextChapterTitle(getNextChapterTitleOrDefault());
            showChapterText(currentTitle, content);
        }
    }

    /**
     * Shows a wait message, then posts a ChapterQueryTask that runs 1200 ms later on the
     * activity's handler. The task holds a reference to this activity until it runs.
     */
    public final void queryChapterDelayed(String bookId, final String chapterId) {
        ErrorReporter.show("请稍等...");
        getHandler().postDelayed(new ChapterQueryTask(this, bookId, chapterId), 1200);
    }

    /**
     * Needs the content view set in onCreate, because both TextViews are looked up by id on every
     * call.
     */
    public final void showChapterText(String title, String content) {
        TextView textView = (TextView) findViewById(R.id.book_text_title);
        textView.setText(title);
        textView = (TextView) findViewById(R.id.book_text_content);
        textView.setText(content);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // 上一章
        findViewById(R.id.btn_chapter_last).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
        // 下一章
        findViewById(R.id.btn_chapter_next).setOnClickListener(mOnClickListener);
        // Sets the spacer view's height to the measured status bar height, so content starts below
        // the status bar.
        findViewById(R.id.statusbar_view).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(this);

        TextView textView = (TextView) findViewById(R.id.book_text_content);
        // Lets the content TextView scroll its own text, which long chapters need.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * The order matters here. The presenter must exist and be attached, and the layout must be
     * inflated, before handleIntent, because showChapterText calls findViewById.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BookTextPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_bppk_chapter_text);
        handleIntent(getIntent());
    }

    /**
     * A reused instance shows the new chapter. Book fields change only when the new intent carries
     * them.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Leaves at once when unlocked is true or when no window_open recommendation is configured.
     * Otherwise it shows ChapterUnlockDialog, where choice 1 starts the ad-plus-deblocking path
     * and any other choice requests a different ad and then opens a fixed in-app link.
     */
    public final void lastChapter() {
        if (unlocked) {
            onBackPressed();
        } else {
            if (AppConfigHelper.getInstance().getConfig().getWindow_open() != null) {
                ChapterUnlockDialog dialog = new ChapterUnlockDialog(getContext());
                dialog.setOnSelectListener(new ChapterUnlockDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        if (1 == index) {
                            AdGate.getInstance().requestTypedAd("7", 3, null).subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig postConfig) {
                                    // Continues only when an ad config with a non-empty ad code
                                    // comes back. Otherwise the selection does nothing visible.
                                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                        showLoadingDialog("解锁中,请稍等...");

                                        // The loading dialog stays open until this progress query
                                        // calls back, and both callbacks close it.
                                        UserManager.getInstance().queryDeblockingProgress(new RequestCallback() {
                                            @Override
                                            public void onError(int code, String msg) {
                                                closeLoadingDialog();
                                                ErrorReporter.show(msg);
                                            }

                                            @Override
                                            public void onSuccess(Object result) {
                                                closeLoadingDialog();
                                                // Ignores the result if the activity is finishing or
                                                // the result is not a DeblockingProgress, so no
                                                // dialog is attached to a dying window.
                                                if (!isFinishing() && result != null && result instanceof DeblockingProgress) {
                                                    DeblockingProgress progress = (DeblockingProgress) result;
                                                    DeblockingDialog deblockingDialog = DeblockingDialog.create(BookTextActivity.this.getContext());
                                                    deblockingDialog.setOnFinishListener(new DeblockingDialog.OnFinishListener() {
                                                        @Override
                                                        public void onFinish() {
                                                            // The unlock is recorded before the recommendation
                                                            // dialog is shown, so the next lastChapter call just
                                                            // goes back.
                                                            unlocked = true;
                                                            final RecommendDialog dialog = new RecommendDialog(BookTextActivity.this.getContext());
                                                            // After the recommendation dialog closes, the
                                                            // window_open config is read again. A non-empty url
                                                            // opens in HtmlActivity, otherwise a non-empty
                                                            // jump_url is opened as a link, and if both are
                                                            // empty nothing happens.
                                                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    RecommendBook recommendBook = AppConfigHelper.getInstance().getConfig().getWindow_open();

                                                                    if (recommendBook != null) {
                                                                        if (!TextUtils.isEmpty(recommendBook.getUrl())) {
                                                                            IntentLauncher.startActivity(HtmlActivity.class.getCanonicalName(), "url", recommendBook.getUrl());
                                                                        } else if (!TextUtils.isEmpty(recommendBook.getJump_url())) {
                                                                            IntentLauncher.openLink(recommendBook.getJump_url());
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                            // The title and tip are filled only when a
                                                            // recommendation exists. The dialog is still shown
                                                            // for 2000 ms either way.
                                                            RecommendBook recommendBook = AppConfigHelper.getInstance().getConfig().getWindow_open();

                                                            if (recommendBook != null) {
                                                                dialog.setBookTitle("[" + recommendBook.getTitle() + "]");
                                                                dialog.setTip(" 加载中…");
                                                            }
                                                            dialog.showForDuration(2000L);
                                                        }
                                                    });
                                                    // Shows the server-reported progress and coin
                                                    // values. The finish listener above must be set
                                                    // before this call.
                                                    deblockingDialog.showProgress(progress.getProgress(), progress.getCoin());

                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // The link below is opened only if the ad observable emits, whatever
                            // PostConfig it delivers, including null.
                            AdGate.getInstance().requestAd("8", null).subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig postConfig) {
                                    IntentLauncher.openLink("lsbooks://navigation?type=1&content={\"intent\":\"navigation\",\"target_id\":\"2\"}");
                                }
                            });
                        }
                    }
                });
                dialog.show();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * With no next chapter title it opens BookMoreActivity with the stored book details. Otherwise
     * it loads nextChapterId, skipping the call while a load is already running so repeated taps
     * start only one request.
     */
    public final void nextChapter() {
        if (TextUtils.isEmpty(nextChapterTitle)) {
            IntentLauncher.startActivity(BookMoreActivity.class.getCanonicalName(),
                    "id", bookId, "cover", cover, "title", title, "desp", desp);
            return;
        }
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadChapter(bookId, nextChapterId);
        }
    }

    /**
     * Shows the second whitespace-separated word of the title when there is one. For example,
     * "Chapter 12 Storm" splits to [Chapter, 12, Storm] and shows "下一章  12", while "Prologue"
     * shows "下一章  Prologue".
     */
    public void setNextChapterTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(title)) {
            if (UN_ALL_CHAPTER.equals(title)) {
                textView.setText(title);
            } else {
                String[] array = title.split("[\\s]+");
                if (array.length > 1) {
                    textView.setText(String.format("下一章  %s", array[1]));
                } else {
                    textView.setText(String.format("下一章  %s", array[0]));
                }
            }
        } else {
            textView.setText(String.format("下一章  %s", TextUtils.isEmpty(title) ? "" : title));
        }
    }

    /**
     * Opens the loaded chapter in a new BookTextActivity. The book_id, cover, title and desp of
     * this instance are carried over in the intent.
     */
    @Override
    public void showBookChapter(BookChapterData bookChapterData) {
        closeLoadingDialog();
        new Gson().toJson(bookChapterData);

        Intent intent = new Intent(BookTextActivity.this, BookTextActivity.class);
        intent.putExtra("content", bookChapterData.getContent());
        intent.putExtra("book_id", bookId);
        intent.putExtra("cover", cover);
        intent.putExtra("title", title);
        intent.putExtra("desp", desp);
        intent.putExtra("next_chapter_title", bookChapterData.getNext_chapter_title());
        intent.putExtra("next_chapter_id", bookChapterData.getNext_chapter_id());
        intent.putExtra("current_chapter_title", bookChapterData.getCurrent_chapter_title());

        startActivity(intent);
    }

    @Override
    public void showErrorView(int code, String msg) {
        closeLoadingDialog();
        ErrorReporter.show(msg);
    }

    /**
     * Ignores msg and always shows the fixed chapter-loading text.
     */
    @Override
    public void showLoading(String msg) {
        showLoadingDialog("获取章节中,请稍等...");
    }

    /**
     * Does nothing if the activity is finishing. Code 4000 requests an ad and, when it returns a
     * non-empty ad code, retries through queryChapterDelayed. Code 0 opens the VIP dialog, and any
     * other code only shows msg.
     */
    @Override
    public void showErrorView(int code, String msg, final String bookId, final String chapterId) {
        closeLoadingDialog();
        if (!isFinishing()) {
            if (4000 == code) {
                AdGate.getInstance().requestAd("2", null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            queryChapterDelayed(bookId, chapterId);
                        }
                    }
                });
            } else if (code == 0) {
                showVipOpenDialog();
            } else {
                ErrorReporter.show(msg);
            }
        }
    }
}
