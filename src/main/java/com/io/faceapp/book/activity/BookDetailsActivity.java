/*
 * Shows one book's detail screen. It reads the book id from the launch intent, asks
 * BookDetailPresenter for details, and renders the result through the CartoonDetailView callbacks:
 * showBookDetails fills in the title, cover, chapter grid, comments and category tags. A chapter
 * tap goes back to the presenter, and its result opens BookChapterTextActivity. An error with code
 * 4000 plays a rewarded video; when it finishes, a QueryRunnable is scheduled that sends the
 * unlock request and reloads the chapter through QueryCallback. The activity observes
 * StorageManager: it sends "f" after a follow toggle and reloads details when it receives "g".
 */
package com.io.faceapp.book.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.widget.AdSpaceView;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.book.adapter.BookChaptersAdapter;
import com.io.faceapp.book.entity.BookChapterData;
import com.io.faceapp.cartoon.adapter.CartoonChatAdapter;
import com.io.faceapp.cartoon.entity.CartoonCategoryInfo;
import com.io.faceapp.cartoon.entity.CartoonChapterInfo;
import com.io.faceapp.cartoon.entity.CartoonDetailsData;
import com.io.faceapp.cartoon.entity.CartoonLockerStatus;
import com.io.faceapp.cartoon.entity.LiveChatInfo;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.model.AppLinerLayoutManager;
import com.io.faceapp.views.ShapeTextView;
import com.ls.huli.gangtiezhuzhu.R;
import com.umeng.analytics.MobclickAgent;

import ads.AdConfigManager;
import ads.AdRequestThrottle;
import ads.VideoAdListener;
import ads.VideoAdManager;
import app.book.presenter.BookDetailPresenter;
import app.book.view.CartoonDetailView;
import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.ui.base.AdPresenter;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;
import app.vip.popup.PopupManager;
import app.support.ObservableNotifier;
import app.support.RoundOutlineProvider;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;
import app.util.helper.StatusBarUtils;
import app.util.helper.ToastUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BookDetailsActivity extends BaseActivity<BookDetailPresenter> implements CartoonDetailView, Observer {

    /**
     * Taken from the "id" intent extra; onCreate finishes the activity when it is empty, so every
     * later presenter call gets a non-empty id.
     */
    public String bookId;
    /**
     * Starts as the "cover" intent extra in initViews and is overwritten by the server cover in
     * bindDetails; it is forwarded to BookMoreActivity and BookChapterTextActivity.
     */
    public String coverUrl;
    /**
     * Measured height of the header background, set once by the global layout listener. It is the
     * scroll distance over which the top bar goes from transparent to opaque, and it stays 0 until
     * that layout pass.
     */
    public int bgHeight;
    /**
     * "1" means followed; any other value is treated as not followed. It is set from server
     * details and flipped locally by collectBookSuccess.
     */
    public String followStatus = "0";
    public View topBar;
    public TextView titleView;
    /**
     * Lets the entry ad check in showBookDetails run for the first details result only, not for
     * the reloads that update triggers.
     */
    public boolean detailsEntered;
    /**
     * Null until showChapters runs, so showLoading, showBookChapter and QueryCallback all check it
     * before reading its data.
     */
    public BookChaptersAdapter chaptersAdapter;

    /**
     * Static accessor used by QueryCallback to reach the presenter; it returns the field as it is,
     * so the result can be null.
     */
    public static AdPresenter getPresenterForCallback(BookDetailsActivity activity) {
        return activity.presenter;
    }

    /**
     * Static accessor used by QueryCallback; it returns null before the chapter list has been
     * shown.
     */
    public static BookChaptersAdapter getChaptersAdapter(BookDetailsActivity activity) {
        return activity.chaptersAdapter;
    }

    /**
     * 查询漫画章节
     */
    public final void queryBookDelayed(final String adCode, final String adType, String bookId, String chapterId) {
        // After the wait message, a QueryRunnable is posted with a 1200 ms delay. Note the
        // argument order: the runnable takes chapterId before adType and adCode, the reverse of
        // this method's parameters.
        ToastUtils.showMessage("请稍等...");
        getHandler().postDelayed(new QueryRunnable(this, bookId, chapterId, adType, adCode), 1200);
    }

    /**
     * 展示章节列表
     */
    public final void showChapters(String recordId, List<CartoonChapterInfo> chapterInfoList) {
        // Presenter results can arrive after finish(); in that case view work is skipped.
        if (isFinishing()) {
            return;
        }
        // A new grid layout manager and adapter are built on every call, so a reload replaces the
        // list and its current-record marker rather than appending to it.
        RecyclerView recyclerView = findViewById(R.id.details_chapters_content);
        recyclerView.setLayoutManager(new AppGridLayoutManager(this, 2, LinearLayout.VERTICAL, false));
        chaptersAdapter = new BookChaptersAdapter(chapterInfoList, recordId);
        // With nested scrolling off, the grid scrolls as part of the outer NestedScrollView, whose
        // scroll position drives the top-bar fade.
        recyclerView.setNestedScrollingEnabled(false);
        chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item view must carry its CartoonChapterInfo as its tag; taps on
                // views without one are ignored.
                if (view.getTag() == null) {
                    return;
                }
                if (!(view.getTag() instanceof CartoonChapterInfo)) {
                    return;
                }
                CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                if (chapterInfo == null) {
                    return;
                }
                if (presenter == null) {
                    return;
                }
                // The adapter position is passed along so that showBookChapter can later look up
                // the following chapter by index.
                presenter.loadChapter(bookId, chapterInfo.getId(), position);
            }
        });
        recyclerView.setAdapter(chaptersAdapter);
    }

    /**
     * 展示评论内容
     */
    public final void showComments(List<LiveChatInfo> liveChatInfoList) {
        if (isFinishing()) {
            return;
        }
        // Comments use a vertical list with nested scrolling off, like the chapter grid, so the
        // outer scroll view handles all scrolling.
        RecyclerView recyclerView = findViewById(R.id.details_chat_content);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(this, LinearLayout.VERTICAL, false));
        CartoonChatAdapter chatAdapter = new CartoonChatAdapter(liveChatInfoList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(chatAdapter);
    }

    /**
     * 内容分区标签
     */
    public final void showCategories(List<CartoonCategoryInfo> categories) {
        if (isFinishing()) {
            return;
        }
        FlexboxLayout categoryLayout = findViewById(R.id.book_category);
        // Old tags are cleared first so repeated loads do not duplicate them; a null or empty list
        // leaves the area empty.
        categoryLayout.removeAllViews();
        if (categories == null || categories.size() <= 0) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            CartoonCategoryInfo cartoonCategoryInfo = categories.get(i);
            // Each category becomes a rounded ShapeTextView with 10dp by 4dp padding and a 6dp
            // bottom margin, and the same fill in both the normal and selected states.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getContext();
            ShapeTextView shapeTextView = new ShapeTextView(this);
            shapeTextView.setBackGroundColor(Color.parseColor("#ECF8FE"));
            shapeTextView.setBackGroundSelectedColor(Color.parseColor("#ECF8FE"));
            shapeTextView.setRadius(ScreenUtils.getInstance().dpToPx(4));
            shapeTextView.setTextColor(Color.parseColor("#419DF8"));
            shapeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            shapeTextView.setIncludeFontPadding(false);
            lp1.setMargins(0, 0, 0, ScreenUtils.getInstance().dpToPx(6));
            shapeTextView.setPadding(ScreenUtils.getInstance().dpToPx(10), ScreenUtils.getInstance().dpToPx(4), ScreenUtils.getInstance().dpToPx(10), ScreenUtils.getInstance().dpToPx(4));
            shapeTextView.setText(cartoonCategoryInfo.getTitle());
            lp1.gravity = Gravity.CLIP_VERTICAL;
            categoryLayout.addView(shapeTextView, lp1);
        }
    }

    public final void preloadAd() {
        // Asks VideoAdManager to cache a reward video ahead of time; the finish callback takes no
        // action.
        final AdConfig rewardAdConfig = AdConfigManager.getInstance().getRewardConfig();
        VideoAdManager.getInstance().loadVideoAdSimple(rewardAdConfig, "预缓存", "24", new VideoAdListener() {
            @Override
            public void onAdFinished(boolean result) {

            }
        });
    }

    /**
     * 详情页广告
     */
    public final void showBannerAd() {
        final AdConfig adConfig = AdConfigManager.getInstance().getStreamConfig();
        // Without a stream ad config the ad space is never set up or loaded.
        if (adConfig == null) {
            return;
        }
        AdSpaceView adSpaceView = findViewById(R.id.details_ad_view);
        // The ad width is the screen width in dp minus 10; for example, a 360dp-wide screen gives
        // a 350dp ad.
        adSpaceView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 10);
        adSpaceView.setAdSlot("24");
        adSpaceView.setAdCode(adConfig.getAd_code());
        adSpaceView.setAdType(adConfig.getAd_type());
        adSpaceView.setAdSource(adConfig.getAd_source());
        adSpaceView.loadAd();
    }

    /**
     * 内容详情赋值
     */
    public final void bindDetails(CartoonDetailsData detailsData) {
        if (isFinishing()) {
            return;
        }
        // titleView is the top-bar title and is null if initViews has not run; the same title also
        // goes into the header text view below.
        if (titleView != null) {
            titleView.setText(detailsData.getTitle());
        }
        TextView nameView = findViewById(R.id.details_tv_title);
        nameView.setText(detailsData.getTitle());
        TextView descView = findViewById(R.id.book_desp);
        descView.setText(detailsData.getIntro());
        TextView statusView = findViewById(R.id.details_tv_desp);
        // Author and serial status are shown on two lines of the same text view.
        statusView.setText(detailsData.getAuthor() + "\n" + detailsData.getNovel_status());
        TextView numView = findViewById(R.id.details_tv_num);
        numView.setText("阅读数  " + AppHelper.getInstance().formatCountFromString(detailsData.getRead(), true));
        // 封面
        if (TextUtils.isEmpty(coverUrl)) {
            // The cover is fetched here only when no cover URL came with the intent, because
            // initViews already loaded it otherwise. coverUrl is then set to the server value
            // either way, so later detail reloads skip this branch.
            ImageLoader.getInstance().loadBitmap(this, detailsData.getCover(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onPlaceholder(Drawable placeholder) {
                    if (!isFinishing()) {
                        ImageView coverImage = findViewById(R.id.details_book_cover);
                        ImageLoader.getInstance().loadCover(coverImage, coverUrl);
                    }
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (isFinishing() || bitmap == null) {
                        return;
                    }
                    if (bitmap == null) {
                        return;
                    }
                    ImageView coverImage = findViewById(R.id.details_book_cover);
                    coverImage.setImageBitmap(bitmap);
                    // A gradient derived from the cover bitmap becomes the header background, as
                    // in initViews.
                    GradientDrawable gradientDrawable = AppHelper.getInstance().buildGradientFromBitmap(bitmap);
                    findViewById(R.id.book_details_bg).setBackground(gradientDrawable);
                }
            });
        }
        coverUrl = detailsData.getCover();
    }

    public final void updateCollectIcon() {
        if (isFinishing()) {
            return;
        }
        // Picks one of two drawables: one for "1", the other for any other value, including null.
        if ("1".equals(followStatus)) {
            ImageView collectView = findViewById(R.id.book_ic_collect);
            collectView.setImageResource(R.drawable.ic_rrls_fvu_book_collect_mglwow_kogv_pre);
        } else {
            ImageView collectView = findViewById(R.id.book_ic_collect);
            collectView.setImageResource(R.drawable.ic_zzha_pmnkt_book_collect_ayg_bypkyl_noi);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("id");
        // Returning before setContentView means an activity without an id gets no layout, observer
        // registration or presenter.
        if (TextUtils.isEmpty(bookId)) {
            ToastUtils.showMessage("ID为空");
            finish();
            return;
        }
        setContentView(R.layout.activity_book_details);
        StatusBarUtils.getInstance().setStatusBarDarkMode(true, this);
        // Registers this activity for StorageManager notifications, which are handled in update.
        StorageManager.getInstance().addObserver(this);
        // The presenter is created only here, which is why the click listeners and callbacks check
        // it for null.
        presenter = new BookDetailPresenter();
        presenter.setErrorListener(this);
        // The result comes back through showBookDetails, or through showErrorView on failure.
        presenter.loadDetails(bookId);
    }

    @Override
    public void initViews() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves all four buttons and dispatches on the view id.
                switch (view.getId()) {
                    case R.id.details_btn_back:
                        onBackPressed();
                        break;
                    case R.id.book_btn_collect:
                        if (presenter == null) {
                            return;
                        }
                        // The collect request is sent only while presenter.isReady() returns
                        // false; showLoading option "3" then shows the matching dialog.
                        if (presenter.isReady()) {
                            return;
                        }
                        presenter.collectBook(bookId);
                        break;
                    case R.id.book_btn_more:
                        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_chapter");
                        // The loading dialog is closed in both the success and the error callback.
                        showLoadingDialog("请稍等...");
                        UserManager.getInstance().loadLockerStatusByType(bookId, "3", new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                closeLoadingDialog();
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                if (result instanceof CartoonLockerStatus) {
                                    CartoonLockerStatus lockerStatus = (CartoonLockerStatus) result;
                                    String status = lockerStatus.getNumCode();
                                    // BookMoreActivity opens only for a CartoonLockerStatus whose
                                    // code is not "1". It receives the id, cover, and the title
                                    // and description read back from the already bound text views.
                                    if ("1".equals(status)) {
                                    } else {
                                        UrlRouter.startActivityWithExtras(BookMoreActivity.class.getCanonicalName(), "id", bookId, "cover", coverUrl, "title", ((TextView) findViewById(R.id.details_tv_title)).getText().toString(), "desp", ((TextView) findViewById(R.id.book_desp)).getText().toString());
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                closeLoadingDialog();
                                ToastUtils.showMessage(message);
                            }
                        });
                        break;
                    case R.id.book_btn_input:
                        // This button only preloads a reward video; nothing else happens on tap.
                        preloadAd();
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.details_btn_back).setOnClickListener(onClickListener);
        findViewById(R.id.book_btn_collect).setOnClickListener(onClickListener);
        findViewById(R.id.book_btn_more).setOnClickListener(onClickListener);
        findViewById(R.id.book_btn_input).setOnClickListener(onClickListener);
        // 状态栏
        findViewById(R.id.details_statusbar_view).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        findViewById(R.id.details_statusbar_view2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        // 封面
        coverUrl = getIntent().getStringExtra("cover");
        // Keeps a 108:143 width-to-height ratio; at 3 px per dp, 108dp is 324 px, and 324 * 143 /
        // 108 gives 429 px. Multiplying before dividing avoids losing the fraction.
        final int coverHeight = ScreenUtils.getInstance().dpToPx(108) * 143 / 108;
        final ImageView coverView = findViewById(R.id.details_book_cover);
        // Rounded corners come from an outline provider, which exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4)));
        }
        coverView.getLayoutParams().height = coverHeight;
        if (!TextUtils.isEmpty(coverUrl)) {
            // The intent cover is loaded at once so the header shows before details arrive; when
            // the bitmap is ready it also drives the header gradient.
            ImageLoader.getInstance().loadBitmap(this, coverUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onPlaceholder(Drawable placeholder) {
                    ImageLoader.getInstance().loadCover(coverView, coverUrl);
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (isFinishing()) {
                        return;
                    }
                    if (bitmap == null) {
                        return;
                    }
                    coverView.setImageBitmap(bitmap);
                    GradientDrawable gradientDrawable = AppHelper.getInstance().buildGradientFromBitmap(bitmap);
                    findViewById(R.id.book_details_bg).setBackground(gradientDrawable);
                }
            });
        }
        // Measures the background after the first layout, then removes the listener so bgHeight is
        // set only once.
        findViewById(R.id.book_details_bg).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        bgHeight = findViewById(R.id.book_details_bg).getMeasuredHeight();
                        findViewById(R.id.book_details_bg).getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
        // 标题
        topBar = findViewById(R.id.tool_top_bar);
        titleView = findViewById(R.id.book_tv_title);
        // mutate() gives the bar its own copy of the drawable state, so setting the alpha does not
        // change other views that share the drawable.
        topBar.getBackground().mutate().setAlpha(0);
        // On API 26 and up the title is visible but fully transparent, because Color.argb with
        // float components, used in the scroll fade, needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.argb(0, 0, 0, 0));
        }
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // View.setOnScrollChangeListener needs API 23, so below that the bar stays transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @SuppressLint("NewApi")
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (topBar == null) {
                        return;
                    }
                    // Scroll is clamped to bgHeight. For example, with bgHeight 600 and scrollY
                    // 300, percent is 0.5 and the alpha is 127; any scroll of 600 or more gives
                    // 255.
                    int y = scrollY > bgHeight ? bgHeight : scrollY;
                    float percent = (float) y / (float) bgHeight;
                    topBar.getBackground().mutate().setAlpha((int) (255 * percent));
                    if (titleView == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        titleView.setTextColor(Color.argb(percent, 0, 0, 0));
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Loads the stream ad into the detail page ad space.
        showBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules a popup for type "3", with the stop number that AppHelper reads for that type.
        PopupManager.getInstance().scheduleShowByConfig(AppHelper.getInstance().getStopNumByType("3"), "3");
    }

    @Override
    public void onDestroy() {
        StorageManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void showErrorView(int code, final String message, final String bookId, final String chapterId) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // Code 4000 plays a reward video and, only if it finished with true, retries the unlock
        // through queryBookDelayed with that ad's code and type. Code 0 opens the VIP dialog, and
        // any other code shows the message.
        if (4000 == code) {
            final AdConfig rewardConfig = AdConfigManager.getInstance().getRewardConfig();
            VideoAdManager.getInstance().loadVideoAdWithToast(rewardConfig, "活跃", "3", "6", new VideoAdListener() {
                @Override
                public void onAdFinished(boolean result) {
                    if (!result) {
                        return;
                    }
                    queryBookDelayed(rewardConfig.getAd_code(), rewardConfig.getAd_type(), bookId, chapterId);
                }
            });
        } else if (code == 0) {
            showVipOpenDialog("3",false);
        } else {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void showErrorView(int code, String message) {
        // Generic presenter error: closes the dialog and shows the message if the activity is
        // still alive.
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        ToastUtils.showMessage(message);
    }

    @Override
    public void showLoading(String option) {
        // Option "1" shows no dialog when chapters are already on screen, so reloads triggered by
        // update run silently.
        if ("1".equals(option)) {
            // 请求漫画
            if (chaptersAdapter != null) {
                List<CartoonChapterInfo> chapterInfoList = chaptersAdapter.getData();
                if (chapterInfoList.size() > 0) {
                    return;
                }
            }
            showLoadingDialog("漫画获取中,请稍等...");
        } else if ("2".equals(option)) {
            // 获取章节内容
            showLoadingDialog("读取章节中,请稍等...");
        } else if ("3".equals(option)) {
            // 收藏书籍
            if ("1".equals(followStatus)) {
                showLoadingDialog("取消收藏中...");
            } else {
                showLoadingDialog("收藏中,请稍等...");
            }
        }
    }

    @Override
    public void showBookDetails(CartoonDetailsData data) {
        // followStatus is set before updateCollectIcon below, which reads it.
        followStatus = data.getFollow();
        if (!detailsEntered) {
            detailsEntered = true;
            // Runs the entry ad throttle only on the first details result, and only when the
            // remote scene flag is "1".
            String flag = ConfigManager.getInstance().getInsertAdScene().getBook_details_enter();
            if ("1".equals(flag)) {
                AdRequestThrottle.getInstance().onAdTrigger(0.0, AdConfigManager.getInstance().getSelfRenderConfig(), this, "24");
            }
        }
        closeLoadingDialog();
        updateCollectIcon();
        bindDetails(data);
        showChapters(data.getRecord_id(), data.getChapters());
        showComments(data.getComment());
        showCategories(data.getCategory());
    }

    /**
     * Updates only the existing adapter's data and current chapter; before showChapters has
     * created the adapter it does nothing.
     */
    public void showBookDetailsRefresh(CartoonDetailsData data) {
        if (isFinishing()) {
            return;
        }
        if (chaptersAdapter == null) {
            return;
        }
        chaptersAdapter.setCurrentChapterId(data.getRecord_id());
        chaptersAdapter.setNewData(data.getChapters());
    }

    @Override
    public void showBookChapter(BookChapterData chapterData, String currentChapterId, int currentChapterIndex) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // Finds the id of the following chapter from the adapter data and the tapped index; with
        // no adapter a null list is passed.
        String nextChapterId = AppHelper.getInstance().getNextChapterId(chaptersAdapter != null ? chaptersAdapter.getData() : null, currentChapterIndex);
        // The reader activity gets the chapter text, the ids and titles of the current and next
        // chapters, and the cover, title and description shown on this screen.
        UrlRouter.startActivityWithExtras(BookChapterTextActivity.class.getCanonicalName(), "content", chapterData.getContent(), "book_id", bookId, "next_chapter_title", chapterData.getNext_chapter_title(), "next_chapter_id", nextChapterId, "current_chapter_title", chapterData.getCurrent_chapter_title(), "cover", coverUrl, "title", ((TextView) findViewById(R.id.details_tv_title)).getText().toString(), "desp", ((TextView) findViewById(R.id.book_desp)).getText().toString());
    }

    @Override
    public void collectBookSuccess() {
        closeLoadingDialog();
        // Flips between "1" and "0" locally, without re-reading the server value; the toast
        // appears only when the book was added.
        followStatus = "1".equals(followStatus) ? "0" : "1";
        if ("1".equals(followStatus)) {
            ToastUtils.showMessage("已添加至书架");
        }
        updateCollectIcon();
        // Broadcasts "f" to other StorageManager observers. This activity ignores it, because
        // update only reacts to "g".
        StorageManager.getInstance().notifyObservers("f");
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String messages from an ObservableNotifier are accepted, and only "g" triggers a
        // reload.
        if (!(o instanceof ObservableNotifier)) {
            return;
        }
        if (arg == null) {
            return;
        }
        if (!(arg instanceof String)) {
            return;
        }
        String msg = (String) arg;
        if (!"g".equals(msg)) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (presenter != null) {
            // Reloads details; detailsEntered stops the entry ad from firing again.
            presenter.loadDetails(bookId);
        }
    }
}
