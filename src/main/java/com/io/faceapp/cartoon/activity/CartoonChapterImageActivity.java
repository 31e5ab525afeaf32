/*
 * Shows one comic chapter as a vertical list of images, parsed from a JSON "chapters" intent
 * extra, and moves between chapters through a ChapterPresenter. Both onCreate and onNewIntent pass
 * the intent to loadChaptersFromIntent. That method builds the list and footer once, and on later
 * calls only swaps the data. The footer calls back into nextChapter and lastChapter. A loaded
 * chapter returns through showBookChapter, which serializes it and starts this activity again with
 * the new data. When the presenter reports code 4000, a rewarded video plays first; then a delayed
 * task reports the ad and retries the chapter load.
 */
package com.io.faceapp.cartoon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.cartoon.adapter.CartoonChapterImageAdapter;
import com.io.faceapp.cartoon.entity.CartoonChapterImage;
import com.io.faceapp.cartoon.entity.ChapterData;
import com.io.faceapp.cartoon.view.ChapterFooterView;
import com.io.faceapp.model.AppLinerLayoutManager;
import com.ls.huli.gangtiezhuzhu.R;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.ad.callback.ResultCallback;
import app.cartoon.presenter.ChapterNavigation;
import app.cartoon.presenter.ChapterPresenter;
import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.ui.base.AdPresenter;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.ToastUtils;
import app.view.cartoon.ChapterView;
import app.vip.popup.PopupManager;

import java.util.List;

public class CartoonChapterImageActivity extends BaseActivity<ChapterPresenter> implements ChapterNavigation, ChapterView {

    /**
     * Footer label used in place of the next chapter's title when that title is empty.
     */
    public static final String UN_ALL_CHAPTER = "解锁全部章节";
    public AppLinerLayoutManager layoutManager;
    public CartoonChapterImageAdapter adapter;
    public ChapterFooterView footerView;
    /**
     * Both next-chapter fields are overwritten on every load; an empty title means there is no
     * next chapter.
     */
    public String nextChapterTitle;
    public String nextChapterId;
    /**
     * These keep their earlier values when the matching extra is empty, because showBookChapter
     * forwards only book_id.
     */
    public String bookId,cover,title,desp;


    @Override
    public void lastChapter() {
       onBackPressed();
    }

    @Override
    public void nextChapter() {
        // Example: with nextChapterTitle null, the footer reads UN_ALL_CHAPTER, and tapping it
        // opens CartoonMoreActivity with the four stored book fields.
        if(TextUtils.isEmpty(nextChapterTitle)){
            // no next chapter: open the book's overview instead
            UrlRouter.startActivityWithExtras(CartoonMoreActivity.class.getCanonicalName(),
                    "id", bookId, "cover", cover, "title", title, "desp", desp);
            return;
        }
        // The next chapter is requested only while the presenter reports not ready; otherwise the
        // tap does nothing. The result comes back through showBookChapter or showErrorView.
        if(presenter != null && !presenter.isReady()){
            presenter.loadChapter(bookId,nextChapterId);
        }
    }

    /**
     * Both static accessors return the same presenter reference typed as AdPresenter, so the
     * nested callback must cast it back to ChapterPresenter.
     */
    public static AdPresenter getPresenter(CartoonChapterImageActivity activity) {
        return activity.presenter;
    }

    public static AdPresenter requirePresenter(CartoonChapterImageActivity activity) {
        return activity.presenter;
    }

    /**
     * Called from the video ad listener once the ad has been watched through; it starts the
     * delayed report-and-reload sequence.
     */
    public static void queryChapterAfterAd(CartoonChapterImageActivity activity, String adCode, String adType, String bookId, String chapterId) {
        activity.queryChapterDelayed(adCode, adType, bookId, chapterId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before loadChaptersFromIntent runs, since footer taps and the
        // error path use it; registering this as error listener routes failures to showErrorView.
        this.presenter = new ChapterPresenter();
        this.presenter.setErrorListener(this);
        this.setContentView(R.layout.activity_cartoon_chapter_images);
        this.loadChaptersFromIntent(this.getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.loadChaptersFromIntent(intent);
    }

    public final void loadChaptersFromIntent(Intent intent) {
        // A missing or empty extra closes the screen at once, before any view is built.
        String json = intent.getStringExtra("chapters");
        if (TextUtils.isEmpty(json)) {
            this.finish();
        } else {
            // Schedules a type "1" popup using AppHelper's stop number for that type; this runs on
            // every load, including loads from onNewIntent.
            PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("1"),"1");
            List<CartoonChapterImage> list = null;

            // These two are set unconditionally, so a missing extra clears them and the footer
            // falls back to the unlock label.
            this.nextChapterId = intent.getStringExtra("next_chapter_id");
            this.nextChapterTitle = intent.getStringExtra("next_chapter_title");
            if(!TextUtils.isEmpty(intent.getStringExtra("book_id")))
                this.bookId = intent.getStringExtra("book_id");
            if(!TextUtils.isEmpty(intent.getStringExtra("cover")))
                this.cover = intent.getStringExtra("cover");
            if(!TextUtils.isEmpty(intent.getStringExtra("title")))
                this.title = intent.getStringExtra("title");
            if(!TextUtils.isEmpty(intent.getStringExtra("desp")))
                this.desp = intent.getStringExtra("desp");

            try {
                Gson gson = new Gson();
                // A parse failure jumps to the catch block with list still null, and the finally
                // block then closes the activity.
                ChapterData chapterData = gson.fromJson(json, new TypeToken<ChapterData>() {
                }.getType());

                if(chapterData != null)
                    list = chapterData.getList();
                else
                    list = null;

                // Views are wired only on the first load; later loads reuse the adapter, footer
                // and layout manager.
                if (this.adapter == null) {
                    RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.image_recycler_view);
                    this.layoutManager = new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(this.layoutManager);
                    this.adapter = new CartoonChapterImageAdapter(null);
                    this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Only an item whose view tag is a CartoonChapterImage with a
                            // non-empty jump URL opens a link; taps on any other item do nothing.
                            if (view.getTag() != null) {
                                if (view.getTag() instanceof CartoonChapterImage) {
                                    CartoonChapterImage data = (CartoonChapterImage) view.getTag();
                                    if (!TextUtils.isEmpty(data.getJump_url())) {
                                        UrlRouter.openUrl(data.getJump_url());
                                    }
                                }

                            }
                        }
                    });
                    this.footerView = new ChapterFooterView(this);
                    // Wires the footer's buttons to this activity's nextChapter and lastChapter.
                    this.footerView.setListener(this);
                    this.adapter.addFooterView(this.footerView);
                    recyclerView.setAdapter(this.adapter);
                }

                // Replaces the images, then scrolls to position 0 so the new chapter starts at its
                // first image instead of the old scroll offset.
                this.adapter.setNewData(list);
                if (this.layoutManager != null) {
                    this.layoutManager.scrollToPositionWithOffset(0, 0);
                }

                // Notifies StorageManager observers with "g"; this is skipped when parsing or view
                // setup throws.
                StorageManager.getInstance().notifyObservers("g");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The finally block runs whether or not parsing succeeded, so the footer label is
                // always refreshed, and a null or empty list ends the activity.
                if (this.footerView != null) {
                    this.footerView.setNextChapterTitle(this.getNextChapterTitleOrUnlock());
                }

                if (list != null && list.size() > 0) {
                    // A non-empty chapter feeds the ad throttle with the configured delay seconds,
                    // the ad config and scene "24".
                    AdRequestThrottle.getInstance().onAdTrigger(ConfigManager.getInstance().getDelaySeconds(), AdConfigManager.getInstance().getAdConfig(), this, "24");
                } else {
                    this.finish();
                }

            }

        }
    }

    public final String getNextChapterTitleOrUnlock() {
        return TextUtils.isEmpty(this.nextChapterTitle) ? UN_ALL_CHAPTER : this.nextChapterTitle;
    }

    public final void queryChapterDelayed(String adCode, String adType, String bookId, String chapterId) {
        ToastUtils.show("请稍等...");
        // Waits 1200 ms on the activity's handler before running the task; the task keeps a
        // reference to the activity until it runs.
        this.getHandler().postDelayed(new ChapterQueryTask(this, bookId, chapterId, adType, adCode), 1200L);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void showLoading(String title) {
        this.showLoadingDialog("获取章节中,请稍等...");
    }

    @Override
    public void showBookChapter(ChapterData data) {
        // Writes the loaded chapter into the same extras that loadChaptersFromIntent reads. Cover,
        // title and desp are not forwarded, so a receiving instance keeps whatever values it
        // already holds.
        this.closeLoadingDialog();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        Intent intent = new Intent(this, CartoonChapterImageActivity.class);
        intent.putExtra("chapters", json);
        intent.putExtra("book_id", this.bookId);
        intent.putExtra("next_chapter_title", data.getNext_chapter_title());
        intent.putExtra("next_chapter_id", data.getNext_chapter_id());
        this.startActivity(intent);
    }

    @Override
    public void showErrorView(int code, String msg, String bookId, String chapterId) {
        this.closeLoadingDialog();
        // While finishing, the activity only closes the dialog and ignores the error.
        if (!this.isFinishing()) {
            // Code 4000 plays a rewarded video and retries through queryChapterAfterAd, using the
            // ad's code and type, only if the video reports it finished. Code 0 opens the VIP
            // dialog, and any other code shows the message.
            if (4000 == code) {
                final AdConfig adConfig = AdConfigManager.getInstance().getSceneAdConfig();
                VideoAdManager.getInstance().loadVideoAdWithToast(adConfig, "活跃", "1", "4", new VideoAdListener() {
                    @Override
                    public void onAdFinished(boolean finish) {
                        if (finish) {
                            queryChapterAfterAd(CartoonChapterImageActivity.this, adConfig.getAd_code(), adConfig.getAd_type(), bookId, chapterId);
                        }

                    }
                });
            } else if (code == 0) {
                this.showVipOpenDialog("1",false);
            } else {
                ToastUtils.show(msg);
            }

        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        this.closeLoadingDialog();
        ToastUtils.show(msg);
    }

    /**
     * Posted by queryChapterDelayed; it reports the watched ad to the server, then reloads the
     * chapter the error was about.
     */
    private class ChapterQueryTask implements Runnable {

        private final CartoonChapterImageActivity activity;
        private final String bookId;
        private final String chapterId;
        private final String adType;
        private final String adCode;

        public ChapterQueryTask(CartoonChapterImageActivity activity, String bookId, String chapterId, String adType, String adCode) {
            this.activity = activity;
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.adType = adType;
            this.adCode = adCode;
        }

        @Override
        public void run() {
            this.activity.showLoadingDialog("查询中,请稍后...");
            // The callback decides what happens next: an error only shows a message, while success
            // triggers the reload.
            UserManager.getInstance().reportChapterAd(bookId,chapterId,"1","1",adType,adCode,new ChapterQueryTask.ChapterQueryCallback(this));
        }

        private class ChapterQueryCallback extends ResultCallback {

            private final ChapterQueryTask task;

            public ChapterQueryCallback(ChapterQueryTask task) {
                this.task = task;
            }

            @Override
            public void onError(int code, String message) {
                // A failed report closes the dialog and shows the message, with no retry.
                this.task.activity.closeLoadingDialog();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(Object obj) {
                this.task.activity.closeLoadingDialog();
                // The reload runs only if the activity is still alive and has a presenter; on
                // success it ends in showBookChapter.
                if (!this.task.activity.isFinishing() && CartoonChapterImageActivity.getPresenter(this.task.activity) != null) {
                    ChapterPresenter presenter = (ChapterPresenter) CartoonChapterImageActivity.requirePresenter(this.task.activity);
                    presenter.loadChapter(this.task.bookId, this.task.chapterId);
                }

            }
        }
    }
}
