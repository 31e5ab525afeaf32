/*
 * Shows a comic's detail page: the header with cover, title, intro and read count, a chapter grid,
 * a comment list and category tags. onCreate checks the book id, registers for StorageManager
 * notifications and posts a details request to the presenter 500 ms later. The presenter answers
 * through showBookDetails, which rebuilds every section. Chapter taps go back to the presenter via
 * loadChapter, and its result, showBookChapter, routes to the image reader. followStatus, cover
 * and chaptersAdapter are shared across these callbacks, and error code 4000 plays a reward video
 * before the chapter is unlocked and retried.
 */
package com.io.faceapp.cartoon.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.widget.AdSpaceView;
import com.io.faceapp.base.BaseActivity;
import com.io.faceapp.cartoon.adapter.CartoonChaptersAdapter;
import com.io.faceapp.cartoon.adapter.CartoonChatAdapter;
import com.io.faceapp.cartoon.entity.CartoonCategoryInfo;
import com.io.faceapp.cartoon.entity.CartoonChapterInfo;
import com.io.faceapp.cartoon.entity.CartoonDetailsData;
import com.io.faceapp.cartoon.entity.CartoonLockerStatus;
import com.io.faceapp.cartoon.entity.ChapterData;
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
import app.vip.popup.PopupManager;
import app.cartoon.presenter.CartoonDetailsPresenter;
import app.view.cartoon.CartoonDetailsView;
import app.launch.ConfigManager;
import app.launch.StorageManager;
import app.launch.UrlRouter;
import app.user.manager.UserManager;
import app.ad.callback.ResultCallback;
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

/**
 * Acts both as the view the presenter reports to and as an Observer of StorageManager; the
 * presenter field lives in the base class, typed by its parameter.
 */
@SuppressWarnings("deprecation")
public class CartoonDetailsActivity extends BaseActivity<CartoonDetailsPresenter> implements Observer, CartoonDetailsView {

    /**
     * Set from the "id" extra in onCreate; an empty value finishes the activity before the layout
     * or presenter is set up, so later code can treat it as non-empty.
     */
    public String bookId;
    /**
     * Starts as the "cover" extra read in initViews and is replaced by the server cover in
     * showDetailInfo; it is forwarded to the reader and to the more-chapters screen.
     */
    public String cover;
    /**
     * "1" means followed and anything else means not followed; it starts as "0", is overwritten
     * from the details response and is flipped locally by collectBookSuccess without a reload.
     */
    public String followStatus = "0";
    /**
     * Guards the entry ad so that repeated showBookDetails calls, such as reloads triggered
     * through update, request it at most once per activity instance.
     */
    public boolean adShown;
    /**
     * Null until the first showChapters; index lookups pass null to AppHelper in that case, and
     * showBookDetailsRefresh returns early.
     */
    public CartoonChaptersAdapter chaptersAdapter;

    // lets QueryTask.QueryCallback reach the presenter and the chapters
    public static CartoonDetailsPresenter peekPresenter(CartoonDetailsActivity activity) {
        return activity.presenter;
    }

    public static CartoonDetailsPresenter getPresenter(CartoonDetailsActivity activity) {
        return activity.presenter;
    }

    public static CartoonChaptersAdapter getChaptersAdapter(CartoonDetailsActivity activity) {
        return activity.chaptersAdapter;
    }

    /**
     * With a shared view, the activity starts with a scene transition keyed on the
     * transition_book_cover string so the cover animates into this screen; with null it starts
     * plainly. The return keeps the plain start from running as well.
     */
    public static void start(Activity activity, String bookId, String cover, View view) {
        Intent intent = new Intent(activity, CartoonDetailsActivity.class);
        intent.putExtra("id", bookId);
        intent.putExtra("cover", cover);
        if (view != null) {
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, BookApplication
                    .getInstance().getString(R.string.transition_book_cover));
            ContextCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Shows a wait toast, then after 1200 ms a QueryTask unlocks the chapter with the ad's type and
     * code, and its callback loads the chapter; it is called once a reward video finishes successfully.
     */
    public final void openChapterDelayed(final String adCode, final String adType, final String bookId, final String chapterId) {
        ToastUtils.showMessage("请稍等...");
        getHandler().postDelayed(new QueryTask(this, bookId, chapterId, adType, adCode), 1200);
    }

    /**
     * Rebuilds the chapter grid from scratch each time: two columns, nested scrolling off so the
     * outer NestedScrollView does the scrolling, and a new adapter that marks currentRecordId.
     * Replacing chaptersAdapter changes what the index lookups elsewhere see.
     */
    public final void showChapters(final String currentRecordId, List<CartoonChapterInfo> chapters) {
        if (isFinishing()) {
            return;
        }
        RecyclerView rvChapters = findViewById(R.id.details_chapters_content);
        rvChapters.setLayoutManager(new AppGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        chaptersAdapter = new CartoonChaptersAdapter(chapters, currentRecordId);
        rvChapters.setNestedScrollingEnabled(false);
        chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item views carry their CartoonChapterInfo as the tag, and taps on views without
                // one are ignored. The adapter position becomes the chapter index that
                // showBookChapter later uses to find the next chapter.
                if (view.getTag() == null || !(view.getTag() instanceof CartoonChapterInfo)) {
                    return;
                }
                CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                if (chapterInfo == null || null == presenter) {
                    return;
                }
                presenter.loadChapter(bookId, chapterInfo.getId(), position);
            }
        });
        rvChapters.setAdapter(chaptersAdapter);
    }

    /**
     * Built like the chapter grid but as a vertical list with no click handling; the adapter is
     * kept only in a local variable.
     */
    public final void showChat(List<LiveChatInfo> chatList) {
        if (isFinishing()) {
            return;
        }
        RecyclerView rvChat = findViewById(R.id.details_chat_content);
        rvChat.setLayoutManager(new AppLinerLayoutManager(this, GridLayoutManager.VERTICAL, false));
        CartoonChatAdapter chatAdapter = new CartoonChatAdapter(chatList);
        rvChat.setNestedScrollingEnabled(false);
        rvChat.setAdapter(chatAdapter);
    }

    /**
     * Clears the old tags first so a reload does not duplicate them; a null or empty list leaves
     * the container empty.
     */
    public final void showCategories(List<CartoonCategoryInfo> categoryInfos) {
        if (isFinishing()) {
            return;
        }
        FlexboxLayout fblCategory = findViewById(R.id.book_category);
        fblCategory.removeAllViews();
        if (categoryInfos == null || categoryInfos.size() <= 0) {
            return;
        }
        for (int i = 0; i < categoryInfos.size(); i++) {
            CartoonCategoryInfo asInfoItem = categoryInfos.get(i);
            LinearLayout.LayoutParams ibParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            getContext();
            ShapeTextView viewItem = new ShapeTextView(this);
            viewItem.setBackGroundColor(Color.parseColor("#00000000"));
            viewItem.setBackGroundSelectedColor(Color.parseColor("#00000000"));
            viewItem.setStroke(ScreenUtils.getInstance().dpToPx(1f));
            viewItem.setRadius(ScreenUtils.getInstance().dpToPx(20f));
            // Falls back to the fixed blue when the category has no color; a non-empty value must
            // be in a format Color.parseColor accepts, or the call throws.
            viewItem.setStrokeColor(Color.parseColor(TextUtils.isEmpty(asInfoItem.getColor()) ? "#4A90E2" : asInfoItem.getColor()));
            viewItem.setTextColor(Color.parseColor(TextUtils.isEmpty(asInfoItem.getColor()) ? "#4A90E2" : asInfoItem.getColor()));
            viewItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            viewItem.setIncludeFontPadding(false);
            // Only a 6dp bottom margin separates the rows; with 8dp by 1dp padding and a 20dp
            // radius, each tag is drawn as a thin outlined pill.
            ibParams.setMargins(0, 0, 0, ScreenUtils.getInstance().dpToPx(6f));
            viewItem.setPadding(ScreenUtils.getInstance().dpToPx(8f), ScreenUtils.getInstance().dpToPx(1f), ScreenUtils.getInstance().dpToPx(8f), ScreenUtils
                    .getInstance().dpToPx(1f));
            viewItem.setText(asInfoItem.getTitle());
            ibParams.gravity = Gravity.CLIP_VERTICAL;
            fblCategory.addView(viewItem, ibParams);
        }
    }

    /**
     * Requests a reward video with the reward config and a listener that ignores the result, so
     * nothing is shown or unlocked from here.
     */
    public final void preloadAd() {
        AdConfig rewardAdConfig = AdConfigManager.getInstance().getRewardConfig();
        VideoAdManager.getInstance().loadVideoAdSimple(rewardAdConfig, "预缓存", "24", new VideoAdListener() {
            @Override
            public void onAdFinished(boolean success) {
            }
        });
    }

    /**
     * Loads the stream ad into details_ad_view only when a stream config exists; the width is the
     * screen width in dp minus 10, so a 360dp screen gives 350dp.
     */
    public final void showBannerAd() {
        AdConfig config = AdConfigManager.getInstance().getStreamConfig();
        if (config != null) {
            final AdSpaceView spaceView = findViewById(R.id.details_ad_view);
            spaceView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 10f);
            spaceView.setAdSlot("24");
            spaceView.setAdCode(config.getAd_code());
            spaceView.setAdType(config.getAd_type());
            spaceView.setAdSource(config.getAd_source());
            spaceView.loadAd();
        }
    }

    /**
     * Fills the title in both the top bar and the body, plus the intro and read count, then the
     * continue-reading line. The cover bitmap is fetched here only when no cover came with the
     * intent, because initViews has already loaded that one; in both cases cover then takes the
     * server value.
     */
    public final void showDetailInfo(CartoonDetailsData detailsData) {
        if (isFinishing()) {
            return;
        }
        if (titleView != null) {
            titleView.setText(detailsData.getTitle());
        }
        TextView bookName = findViewById(R.id.details_tv_title);
        bookName.setText(detailsData.getTitle());
        TextView bookDesp = findViewById(R.id.details_tv_desp);
        bookDesp.setText(detailsData.getIntro());
        TextView tvClickNum = findViewById(R.id.details_tv_num);
        // formatCountFromString turns the raw read-count string into display text, which is
        // appended after the fixed label.
        tvClickNum.setText("阅读数  " + AppHelper.getInstance().formatCountFromString(detailsData.getRead(), true));
        updateLastChapter(detailsData.getChapters(), detailsData.getRecord_id());
        if (TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().loadBitmap(this, detailsData.getCover(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onPlaceholder(Drawable placeholder) {
                    if (!isFinishing()) {
                        ImageView coverView = findViewById(R.id.details_book_cover);
                        ImageLoader.getInstance().loadCover(coverView, cover);
                    }
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    // A loaded bitmap fills the cover and also yields a gradient for the header
                    // background, as in initViews.
                    if (!isFinishing() && null != bitmap) {
                        if (null != bitmap) {
                            ImageView coverView = findViewById(R.id.details_book_cover);
                            coverView.setImageBitmap(bitmap);
                            GradientDrawable gradientDrawable = AppHelper.getInstance().buildGradientFromBitmap(bitmap);
                            findViewById(R.id.book_details_bg).setBackground(gradientDrawable);
                        }
                    }
                }
            });
        }
        // From here on, showBookChapter and the more-chapters button forward the server cover
        // rather than the intent one.
        this.cover = detailsData.getCover();
    }

    /**
     * Stores the record id as the view's tag, which the book_last_chapter click handler reads back
     * to open that chapter; an empty id leaves any earlier tag in place. The label comes from the
     * given chapters or, when those are null, from the adapter's data; when both are null the text
     * stays unchanged.
     */
    public final void updateLastChapter(List<CartoonChapterInfo> chapters, String recordId) {
        TextView tvLastChapter = findViewById(R.id.book_last_chapter);
        if (!TextUtils.isEmpty(recordId)) {
            tvLastChapter.setTag(recordId);
        }
        if (null != chapters) {
            CharSequence continueText = AppHelper.getInstance().getContinueReadText(chapters, recordId);
            tvLastChapter.setText(continueText);
        } else if (null != chaptersAdapter) {
            CharSequence continueText = AppHelper.getInstance().getContinueReadText(chaptersAdapter.getData(), recordId);
            tvLastChapter.setText(continueText);
        }
    }

    /**
     * Mirrors followStatus onto the collect button: selected state, filled or outline icon, and
     * white or grey text.
     */
    public final void updateCollectState() {
        if (isFinishing()) {
            return;
        }
        if ("1".equals(followStatus)) {
            findViewById(R.id.book_btn_collect).setSelected(true);
            ((ImageView) findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_nhykts_sjhokg_book_collect_kux_twlwxj_true);
            ((TextView) findViewById(R.id.book_tv_collect)).setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            findViewById(R.id.book_btn_collect).setSelected(false);
            ((ImageView) findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_orjyxp_jykk_book_collect_eqcva_hzc_false);
            ((TextView) findViewById(R.id.book_tv_collect)).setTextColor(Color.parseColor("#666666"));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // from AppCompatActivity as life-cycle:
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id, a toast is shown and the activity finishes before setContentView, so
        // nothing else in onCreate runs.
        bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            ToastUtils.showMessage("ID为空");
            finish();
            return;
        }
        setContentView(R.layout.activity_cartoon_details);
        StatusBarUtils.getInstance().setStatusBarDarkMode(true, this);
        // Registers this activity for the notifications handled in update.
        StorageManager.getInstance().addObserver(this);
        presenter = new CartoonDetailsPresenter();
        presenter.setErrorListener(this);
        // The details request is posted 500 ms later instead of being run at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != presenter) {
                    presenter.loadBookDetails(bookId);
                }
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        StorageManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the popup manager schedules the type "1" popup using the stop number
        // that AppHelper returns for that type.
        String openStopNum = AppHelper.getInstance().getStopNumByType("1");
        PopupManager.getInstance().scheduleShowByConfig(openStopNum, "1");
    }


    ///////////////////////////////////////////////////////////////////////////
    // from CartoonDetailsView:
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void showBookDetails(CartoonDetailsData data) {
        // followStatus is set first so that updateCollectState below reflects the server value.
        this.followStatus = data.getFollow();
        if (!adShown) {
            adShown = true;
            // The entry ad fires only when the insert-ad scene config marks book-details entry as
            // "1", and only on the first response because adShown is set just before.
            if ("1".equals(ConfigManager.getInstance().getInsertAdScene().getBook_details_enter())) {
                AdConfig adConfig = AdConfigManager.getInstance().getSelfRenderConfig();
                AdRequestThrottle.getInstance().onAdTrigger(0.0, adConfig, this, "24");
            }
        }
        // The dialog closes first, then each section is rebuilt; showDetailInfo runs before
        // showChapters, so its updateLastChapter uses the response chapters and not a stale
        // adapter.
        closeLoadingDialog();
        updateCollectState();
        showDetailInfo(data);
        showChapters(data.getRecord_id(), data.getChapters());
        showChat(data.getComment());
        showCategories(data.getCategory());
    }

    /**
     * Updates an existing page in place: it keeps the adapter, moves its current-chapter marker
     * and swaps in the new data. It does nothing before the first showChapters has created the
     * adapter.
     */
    public void showBookDetailsRefresh(CartoonDetailsData data) {
        if (isFinishing() || chaptersAdapter == null) {
            return;
        }
        updateLastChapter(data.getChapters(), data.getRecord_id());
        chaptersAdapter.setCurrentChapterId(data.getRecord_id());
        chaptersAdapter.setNewData(data.getChapters());
    }

    @Override
    public void showErrorView(final int code, String errorText, final String currentBookId, final String chapterId) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        if (4000 == code) {
            final AdConfig fullscreenConfig = AdConfigManager.getInstance().getRewardConfig();
            VideoAdManager.getInstance().loadVideoAdWithToast(fullscreenConfig, "活跃", "1", "4", new VideoAdListener() {
                @Override
                public void onAdFinished(boolean success) {
                    if (success) {
                        openChapterDelayed(fullscreenConfig.getAd_code(), fullscreenConfig.getAd_type(), currentBookId, chapterId);
                    }
                }
            });
        } else if (code == 0) {
            showVipOpenDialog("1", false);
        } else {
            ToastUtils.showMessage(errorText);
        }
    }

    @Override
    public void showErrorView(int code, String errorText) {
        closeLoadingDialog();
        if (!isFinishing()) {
            ToastUtils.showMessage(errorText);
        }
    }

    /**
     * Hands the loaded chapter to the image reader. The next chapter id comes from the adapter
     * data at position, the next title from the payload, and the ChapterData itself travels as a
     * Gson JSON string under "chapters". The title and description are read back from the
     * on-screen text views.
     */
    @Override
    public void showBookChapter(ChapterData chapterData, String chapterId, int position) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        String nextChapterId = AppHelper.getInstance().getNextChapterId(chaptersAdapter != null ? chaptersAdapter.getData() : null, position);
        String nextChapterName = chapterData.getNext_chapter_title();
        Gson gson = new Gson();
        String datas = gson.toJson(chapterData);
        UrlRouter.startActivityWithExtras(CartoonChapterImageActivity.class.getCanonicalName(), "chapters", datas, "book_id", bookId,
                "next_chapter_title", nextChapterName, "next_chapter_id", nextChapterId, "cover", cover, "title",
                ((TextView) findViewById(R.id.details_tv_title)).getText().toString(), "desp",
                ((TextView) findViewById(R.id.details_tv_desp)).getText().toString());
    }

    @Override
    public void showLoading(String rule) {
        if ("1".equals(rule)) {
            if (chaptersAdapter != null && chaptersAdapter.getData().size() > 0) {
                return;
            }
            showLoadingDialog("漫画获取中,请稍等...");
        } else if ("2".equals(rule)) {
            showLoadingDialog("读取章节中,请稍等...");
        } else if ("3".equals(rule)) {
            showLoadingDialog("1".equals(followStatus) ? "取消收藏中..." : "收藏中,请稍等...");
        }
    }

    @Override
    public void collectBookSuccess() {
        closeLoadingDialog();
        // The toggle is done locally: "1" becomes "0" and any other value becomes "1", matching
        // the request made from the current state. Observers are then notified with "f".
        followStatus = "1".equals(followStatus) ? "0" : "1";
        updateCollectState();
        StorageManager.getInstance().notifyObservers("f");
    }


    ///////////////////////////////////////////////////////////////////////////
    // from Observer
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void update(Observable observable, Object arg) {
        // Handles only String notifications from an ObservableNotifier; the "g" action reloads the
        // details, which ends in showBookDetails again.
        if (observable instanceof ObservableNotifier) {
            if (arg != null && arg instanceof String) {
                String action = (String) arg;
                if ("g".equals(action) && !TextUtils.isEmpty(bookId) && null != presenter) {
                    presenter.loadBookDetails(bookId);
                }
            }
        }
    }

    /**
     * Measured once from book_details_bg on the first layout pass and stays 0 until then; it is
     * the scroll distance over which the top bar fades in.
     */
    public int bgHeight;
    /**
     * Its background alpha follows the scroll; mutate keeps the alpha change from spreading to
     * other users of the same drawable.
     */
    public View topBar;
    /**
     * showDetailInfo writes the book title here, and the scroll listener fades its color on API 26
     * and later.
     */
    public TextView titleView;

    @Override
    public void initViews() {
        // One listener serves every button and switches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.details_btn_back:
                        onBackPressed();
                        break;
                    case R.id.book_btn_collect:
                        // isReady blocks a second request while one is running, so repeated
                        // taps do not toggle twice.
                        if (null != presenter && !presenter.isReady()) {
                            presenter.collectBook(bookId);
                        }
                        break;
                    case R.id.book_btn_more:
                        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_chapter");
                        showLoadingDialog("请稍等...");
                        // Fetches the locker status before the more-chapters list opens; a
                        // finishing activity, a null or non-CartoonLockerStatus result, or a
                        // numCode of "1" stops there.
                        UserManager.getInstance().loadLockerStatusByType(bookId, "1", new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                closeLoadingDialog();
                                if (isFinishing() || result == null || !(result instanceof
                                        CartoonLockerStatus)) {
                                    return;
                                }
                                if ("1".equals(((CartoonLockerStatus) result).getNumCode())) {
                                    return;
                                }
                                UrlRouter.startActivityWithExtras(CartoonMoreActivity.class.getCanonicalName(), "id", bookId,
                                        "cover", cover, "title", ((TextView) findViewById(R.id.details_tv_title))
                                                .getText().toString(), "desp", ((TextView) findViewById(R.id.details_tv_desp)).getText().toString());
                            }

                            @Override
                            public void onError(int code, String error) {
                                closeLoadingDialog();
                                ToastUtils.showMessage(error);
                            }
                        });
                        break;
                    case R.id.book_btn_input:
                        preloadAd();
                        break;
                    case R.id.book_last_chapter:
                        // The tag is the record id set by updateLastChapter; until a record exists
                        // the tag is null and the tap does nothing.
                        if (v.getTag() != null) {
                            String chapterId = (String) v.getTag();
                            if (null != presenter) {
                                int index = AppHelper.getInstance().getChapterIndex(chaptersAdapter != null ? chaptersAdapter.getData() : null, chapterId);
                                presenter.loadChapter(bookId, chapterId, index);
                            }
                        }
                        break;
                }
            }
        };

        findViewById(R.id.details_btn_back).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_collect).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_more).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_input).setOnClickListener(clickListener);
        findViewById(R.id.book_last_chapter).setOnClickListener(clickListener);

        // Both spacers take the status bar height so the content starts below it.
        findViewById(R.id.details_statusbar_view).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        findViewById(R.id.details_statusbar_view2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);

        this.cover = getIntent().getStringExtra("cover");

        int coverWidth = ScreenUtils.getInstance().dpToPx(154f);
        // The cover keeps a 154:210 ratio, with the multiplication done first to limit truncation;
        // at density 3, 462 px wide gives 462*210/154 = 630 px tall.
        int coverHeight = coverWidth * 210 / 154;

        final ImageView coverView = (ImageView) findViewById(R.id.details_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline provider API needs Lollipop, so older devices skip the 4dp rounding.
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4f)));
        }
        coverView.getLayoutParams().height = coverHeight;

        // Without an intent cover nothing loads here; showDetailInfo loads it once the details
        // arrive.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().loadBitmap(this, cover, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onPlaceholder(Drawable placeholder) {
                    ImageLoader.getInstance().loadCover(coverView, cover);
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (!isFinishing() && null != bitmap) {
                        coverView.setImageBitmap(bitmap);
                        GradientDrawable gradientDrawable = AppHelper.getInstance().buildGradientFromBitmap(bitmap);
                        findViewById(R.id.book_details_bg).setBackground(gradientDrawable);
                    }
                }
            });
        }
        // The listener removes itself after the first layout, so bgHeight is measured only once.
        findViewById(R.id.book_details_bg).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bgHeight = findViewById(R.id.book_details_bg).getMeasuredHeight();
                findViewById(R.id.book_details_bg).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        topBar = findViewById(R.id.tool_top_bar);
        titleView = findViewById(R.id.book_tv_title);
        // The bar starts fully transparent; the scroll listener raises its alpha as the page
        // scrolls.
        topBar.getBackground().mutate().setAlpha(0);
        // The float Color.argb needs API 26, so the title is made visible with transparent text
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.argb(0, 0, 0, 0));
        }
        NestedScrollView mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // View.setOnScrollChangeListener exists from API 23; below that the top bar stays
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @SuppressLint("NewApi")
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (topBar == null) {
                        return;
                    }
                    // Scroll is clamped to bgHeight: with bgHeight 600, scrollY 300 gives count
                    // 0.5 and alpha 127, and scrollY 900 clamps to 600 for full alpha 255.
                    int scrollHeight = scrollY > bgHeight ? bgHeight : scrollY;
                    float count = (float) scrollHeight / bgHeight;
                    int alpha = (int) (255 * count);
                    topBar.getBackground().mutate().setAlpha(alpha);
                    if (titleView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        titleView.setTextColor(Color.argb(count, 0, 0, 0));
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Only the banner ad starts here; the details come from the delayed request posted in
        // onCreate.
        showBannerAd();
    }

    public static class QueryTask implements Runnable{
        public final CartoonDetailsActivity activity;
        public final String bookId;
        public final String chapterId;
        public final String adType;
        public final String adCode;

        public QueryTask(CartoonDetailsActivity activity, String bookId, String chapterId, String adType, String adCode) {
            this.activity = activity;
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.adType = adType;
            this.adCode = adCode;
        }

        @Override
        public void run() {
            activity.showLoadingDialog("查询中,请稍后...");
            UserManager.getInstance().reportChapterAd(bookId, chapterId, "1", "1",
                    adType, adCode, new QueryCallback(this));
        }

        public static class QueryCallback extends ResultCallback {
            public final QueryTask queryTask;

            public QueryCallback(QueryTask queryTask) {
                this.queryTask=queryTask;
            }

            @Override
            public void onError(int code, String message) {
                queryTask.activity.closeLoadingDialog();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(Object entity) {
                queryTask.activity.closeLoadingDialog();
                if (queryTask.activity.isFinishing() ||CartoonDetailsActivity.peekPresenter(queryTask.activity)==null)
                    return;
                // 按章节在列表中的位置重新加载该章节
                CartoonDetailsActivity.getPresenter(queryTask.activity)
                        .loadChapter(queryTask.bookId,queryTask.chapterId,AppHelper.getInstance().getChapterIndex(
                                          CartoonDetailsActivity.getChaptersAdapter(queryTask.activity)!= null ?
                                                    CartoonDetailsActivity.getChaptersAdapter(queryTask.activity).getData() : null, queryTask.chapterId
                        ));
            }

        }
    }
}
