/*
 * Shows one book's detail page: cover, title, intro, author, read count, categories, chapters and
 * comments, plus a collect toggle and an express ad. onCreate rejects a missing "id" extra,
 * registers the activity as an event observer and asks the presenter for details. The presenter
 * answers through the BookDetailsView callbacks, and showBookDetails fans the data out to the
 * show* helpers. Tapping a chapter asks the presenter for its content, which returns in
 * showBookChapter and opens the reader. A 4000 error instead routes through ChapterQueryTask and
 * ChapterQueryCallback before fetching that content again.
 */
package com.tencent.mtt.books.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.ad.config.AdConfigManager;
import app.common.core.ad.config.AdGate;
import app.common.core.book.presenter.BookDetailsPresenter;
import app.common.core.book.view.BookDetailsView;
import app.common.core.manager.EventStatManager;
import app.common.core.manager.IntentLauncher;
import app.common.core.manager.ResumeManager;
import app.common.core.support.EventObservable;
import app.common.core.support.RoundOutlineProvider;
import app.common.core.user.callback.RequestCallback;
import app.common.core.user.manager.LoginManager;
import app.common.core.util.AppConfigHelper;
import app.common.core.util.ErrorReporter;
import app.common.core.util.ImageLoader;
import app.common.core.util.ScreenUtil;
import app.common.core.util.StatusBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.BookApplication;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.data.PostConfig;
import com.tencent.mtt.adPlatform.view.ExpressAdView;
import com.tencent.mtt.books.adapter.BookChaptersAdapter;
import com.tencent.mtt.books.entity.BookChapterData;
import com.tencent.mtt.cartoons.adapter.CartoonChatAdapter;
import com.tencent.mtt.cartoons.entity.CartoonCategoryInfo;
import com.tencent.mtt.cartoons.entity.CartoonChapterInfo;
import com.tencent.mtt.cartoons.entity.CartoonDetailsData;
import com.tencent.mtt.cartoons.entity.CartoonLockerStatus;
import com.tencent.mtt.cartoons.entity.LiveChatInfo;
import com.tencent.mtt.model.AppGridLayoutManager;
import com.tencent.mtt.model.AppLinerLayoutManager;
import com.tencent.mtt.views.ShapeTextView;
import com.umeng.analytics.MobclickAgent;

import g.k.b_2;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Also observes EventObservable, so other screens can make it reload its details by broadcasting
 * "c".
 */
public class BookDetailsActivity extends BaseActivity<BookDetailsPresenter> implements BookDetailsView, Observer {

    /**
     * Becomes true on the first showBookDetails call and is never reset in this class.
     */
    public boolean detailsLoaded;
    /**
     * bookId comes from the "id" extra and is fixed for the activity's life; coverUrl starts from
     * the "cover" extra and is overwritten by each details response.
     */
    public String bookId, coverUrl;

    public BookChaptersAdapter chaptersAdapter;

    /**
     * "1" means the book is collected and anything else means it is not. It drives the collect
     * icon, the loading text and the toggle in collectBookSuccess.
     */
    public String followStatus = "0";

    /**
     * Measured height of the header background in pixels, set once after the first layout; the
     * scroll listener fades the top bar in over this distance.
     */
    public int scrollThreshold;

    public View topBar;

    public TextView titleView;

    /**
     * Fills the header from a details response. Each call overwrites the text views, so a refresh
     * via showBookDetails replaces the old values.
     */
    public final void showBookInfo(CartoonDetailsData data){
        if(isFinishing()){
            return;
        }
        if(titleView != null){
            titleView.setText(data.getTitle());
        }
        ((TextView)findViewById(R.id.details_tv_title)).setText(data.getTitle());
        ((TextView)findViewById(R.id.book_desp)).setText(data.getIntro());
        ((TextView)findViewById(R.id.details_tv_desp)).setText(data.getAuthor()+"\n"+data.getNovel_status());
        ((TextView)findViewById(R.id.details_tv_num)).setText("阅读数  "+ AppConfigHelper.getInstance().formatCount(data.getRead(), true));
        // Only loads the cover here when no cover came with the intent; otherwise initViews has
        // already started that load.
        if(TextUtils.isEmpty(coverUrl)){
            ImageLoader.getInstance().loadBitmap(BookDetailsActivity.this, data.getCover(), new ImageLoader.LoadCallback() {
                @Override
                public void onLoadFailed(Drawable defaultDrawable) {
                    // The callback can arrive after the activity starts finishing, so it bails out
                    // before touching views.
                    if(isFinishing()){
                        return;
                    }
                    ImageView coverView = findViewById(R.id.details_book_cover);
                    // Reads coverUrl when the callback fires, not when it was registered.
                    ImageLoader.getInstance().displayImage(coverView, coverUrl);
                }

                @Override
                public void onResourceReady(Bitmap resource) {
                    if(isFinishing()){
                        return;
                    }
                    if(resource == null){
                        return;
                    }
                    ImageView coverView1 = findViewById(R.id.details_book_cover);
                    coverView1.setImageBitmap(resource);
                    // The page background is a gradient built from the loaded bitmap, so it only
                    // changes when a bitmap actually loads.
                    GradientDrawable drawable = AppConfigHelper.getInstance().createGradientDrawable(resource);
                    findViewById(R.id.book_details_bg).setBackground(drawable);
                }
            });
        }
        // Stored after the load is started so later launches of BookMoreActivity and
        // BookTextActivity pass the server cover.
        coverUrl = data.getCover();
    }

    /**
     * Rebuilds the layout manager and adapter on every call, so each response replaces the whole
     * comment list.
     */
    public final void showChatMessages(List<LiveChatInfo> chats){
        if(isFinishing()){
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.details_chat_content);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(BookDetailsActivity.this, RecyclerView.VERTICAL, false));
        CartoonChatAdapter adapter = new CartoonChatAdapter(chats);
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows chapters in a two-column grid; recordId goes to the adapter as the chapter to mark as
     * current. The adapter is kept in a field because showLoading, showBookChapter, refresh and
     * ChapterQueryCallback read its data.
     */
    public final void showChapters(String recordId, List<CartoonChapterInfo> chapters){
        if(isFinishing()){
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.details_chapters_content);
        recyclerView.setLayoutManager(new AppGridLayoutManager(BookDetailsActivity.this, 2, RecyclerView.VERTICAL, false));
        chaptersAdapter = new BookChaptersAdapter(chapters, recordId);
        recyclerView.setNestedScrollingEnabled(false);
        chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks only act on item views tagged with a CartoonChapterInfo; other views are
                // ignored.
                if(view.getTag() == null){
                    return;
                }
                if(view.getTag() instanceof CartoonChapterInfo){
                    CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                    if(chapterInfo != null){
                        if(presenter == null){
                            return;
                        }
                        // The list position is passed along so showBookChapter can find the
                        // following chapter in the adapter data.
                        presenter.getChapterContent(bookId, chapterInfo.getId(), position);
                    }
                }
            }
        });
        recyclerView.setAdapter(chaptersAdapter);
    }

    /**
     * Removes existing chips first, so calling this again never duplicates categories; a null or
     * empty list leaves the area blank.
     */
    public final void showCategories(List<CartoonCategoryInfo> categories){
        if(isFinishing()){
            return;
        }
        FlexboxLayout bookCategory = findViewById(R.id.book_category);
        bookCategory.removeAllViews();
        if(categories != null && categories.size() > 0){
            for(int i = 0; i < categories.size(); i++){
                CartoonCategoryInfo category = categories.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ShapeTextView textView = new ShapeTextView(getContext());
                textView.setBackGroundColor(Color.parseColor("#ECF8FE"));
                textView.setBackGroundSelectedColor(Color.parseColor("#ECF8FE"));
                textView.setRadius(ScreenUtil.getInstance().dp2px(4));
                textView.setTextColor(Color.parseColor("#419DF8"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setIncludeFontPadding(false);
                params.setMargins(0, 0, 0, ScreenUtil.getInstance().dp2px(6));
                // Padding is converted from dp, so the chip is 10dp wide and 4dp tall on each side
                // at any density.
                textView.setPadding(ScreenUtil.getInstance().dp2px(10), ScreenUtil.getInstance().dp2px(4), ScreenUtil.getInstance().dp2px(10), ScreenUtil.getInstance().dp2px(4));
                textView.setText(category.getTitle());
                params.gravity = 128;
                bookCategory.addView(textView, params);
            }
        }
    }

    /**
     * Picks the collected or uncollected drawable from followStatus; call it after any change to
     * that field.
     */
    public final void updateCollectIcon(){
        if(isFinishing()){
            return;
        }
        if("1".equals(followStatus)){
            ((ImageView)findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_refrai_book_collect_mrkjmz_pre);
        }else{
            ((ImageView)findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_psjtby_book_collect_czpswa_noi);
        }
    }

    /**
     * Triggered by the input button; it asks AdGate for the post config under the "9" key.
     */
    public final void requestPostConfig(){
        AdGate.getInstance().loadPostConfig("9", null).q(new b_2<PostConfig>() {
            @Override
            public void call(PostConfig postConfig) {

            }
        });
    }

    /**
     * Sets up the express ad slot at the bottom of the page and starts loading it; called once
     * from initData.
     */
    public final void loadExpressAd(){
        ExpressAdView expressAdView = findViewById(R.id.details_ad_view);
        // Without a fixed ad slot, fall back to the server's ad config
        if(TextUtils.isEmpty("AD_POST_ID_PLACEHOLDER")){
            PostConfig config = AdConfigManager.getInstance().getPostConfig();
            if(config != null) {
                expressAdView.setAdSource(config.getAd_source());
                expressAdView.setAdPost(config.getAd_code());
                expressAdView.setAdType(config.getAd_type());
            }
        }else{
            expressAdView.setAdSource("1");
            expressAdView.setAdPost("AD_POST_ID_PLACEHOLDER");
            expressAdView.setAdType("2");
        }
        // Screen width in pixels minus 10 pixels.
        expressAdView.setAdWidth(ScreenUtil.getInstance().getScreenWidth() - 10);
        expressAdView.loadAd();
    }

    /**
     * Shows a wait toast, then runs ChapterQueryTask on the activity's handler after 1200 ms. The
     * task keeps a strong reference to this activity until it runs.
     */
    public final void queryChapterDelayed(String bookId, String currentChapterId){
        ErrorReporter.show("请稍等...");
        getHandler().postDelayed(new ChapterQueryTask(this, bookId, currentChapterId), 1200);
    }

    /**
     * Wires the buttons, sizes the status-bar spacers and cover, starts the intent cover load and
     * sets up the fading top bar.
     */
    @Override
    public void initViews() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id){
                    case R.id.details_btn_back:
                        BookDetailsActivity.this.onBackPressed();
                        break;
                    case R.id.book_btn_collect:
                        // Ignores collect taps while a presenter request is running, so repeated
                        // taps send one toggle at a time.
                        if(presenter == null){
                            break;
                        }
                        if(presenter.isLoading()){
                            break;
                        }
                        presenter.collectBook(bookId);
                        break;
                    case R.id.book_btn_more:
                        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_chapter");
                        showLoadingDialog("请稍等...");
                        // Checks the locker status before opening the more-chapters screen. The
                        // dialog is closed first on both paths, so it never stays up after the
                        // activity finishes.
                        LoginManager.getInstance().queryLockerStatus(bookId, "2", new RequestCallback() {
                            @Override
                            public void onFailure(int code, String msg) {
                                closeLoadingDialog();
                                ErrorReporter.show(msg);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                closeLoadingDialog();
                                if(isFinishing()){
                                    return;
                                }
                                if(result == null){
                                    return;
                                }
                                if(!(result instanceof CartoonLockerStatus)){
                                    return;
                                }
                                CartoonLockerStatus lockerStatus = (CartoonLockerStatus) result;
                                // A "1" numCode stops here without opening BookMoreActivity.
                                if("1".equals(lockerStatus.getNumCode())){
                                    return;
                                }
                                // Title and intro are read back from the views filled by
                                // showBookInfo, so before details arrive they carry whatever the
                                // layout shows.
                                IntentLauncher.startActivity(BookMoreActivity.class.getCanonicalName(), "id", bookId
                                        ,"cover", coverUrl, "title", ((TextView)findViewById(R.id.details_tv_title)).getText().toString(),
                                        "desp", ((TextView)findViewById(R.id.book_desp)).getText().toString());
                            }
                        });
                        break;
                    case R.id.book_btn_input:
                        requestPostConfig();
                        break;
                }
            }
        };
        findViewById(R.id.details_btn_back).setOnClickListener(onClickListener);
        findViewById(R.id.book_btn_collect).setOnClickListener(onClickListener);
        findViewById(R.id.book_btn_more).setOnClickListener(onClickListener);
        findViewById(R.id.book_btn_input).setOnClickListener(onClickListener);
        // Both spacer views match the real status bar height, so content under the light status
        // bar is not covered.
        findViewById(R.id.details_statusbar_view).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(this);
        findViewById(R.id.details_statusbar_view2).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(this);
        coverUrl = getIntent().getStringExtra("cover");
        // Keeps the cover at a 108:143 ratio. Multiplying before dividing avoids integer
        // truncation: if dp2px(108) is 324, height is 324 * 143 / 108 = 429.
        int width = ScreenUtil.getInstance().dp2px(108);
        int height = 143;
        height = width * height / 108;
        ImageView coverView = findViewById(R.id.details_book_cover);
        // View outlines exist from Lollipop, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dp2px(4)));
        }
        coverView.getLayoutParams().height = height;
        if(!TextUtils.isEmpty(coverUrl)){
            ImageLoader.getInstance().loadBitmap(this, coverUrl, new ImageLoader.LoadCallback() {
                @Override
                public void onLoadFailed(Drawable defaultDrawable) {
                    ImageLoader.getInstance().displayImage(coverView, coverUrl);
                }

                @Override
                public void onResourceReady(Bitmap resource) {
                    if(isFinishing()){
                        return;
                    }
                    if(resource == null){
                        return;
                    }
                    coverView.setImageBitmap(resource);
                    GradientDrawable drawable = AppConfigHelper.getInstance().createGradientDrawable(resource);
                    findViewById(R.id.book_details_bg).setBackground(drawable);
                }
            });
        }
        // Layout runs many times. The listener removes itself after the first pass, so
        // scrollThreshold is measured once.
        findViewById(R.id.book_details_bg).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollThreshold = findViewById(R.id.book_details_bg).getMeasuredHeight();
                findViewById(R.id.book_details_bg).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        topBar = findViewById(R.id.tool_top_bar);
        titleView = findViewById(R.id.book_tv_title);
        // mutate() gives this view its own drawable state, so setting alpha 0 does not change
        // other views that share the same background resource.
        topBar.getBackground().mutate().setAlpha(0);
        // The float form of Color.argb needs API 26, so the title only fades on O and later. Below
        // that it keeps its layout visibility and color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.argb(0, 0, 0, 0));
        }
        NestedScrollView scrollView = findViewById(com.kwad.sdk.R.id.scrollView);
        // View.setOnScrollChangeListener exists from API 23; older devices keep the top bar fully
        // transparent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(topBar != null) {
                        // Fade in the top bar and title as the header scrolls away
                        float percent = (float) (scrollY > scrollThreshold ? scrollThreshold : scrollY) / scrollThreshold;
                        // Alpha grows with scroll. With a threshold of 600 and scrollY 300,
                        // percent is 0.5 and alpha is 127; at 600 or more it stays at 255.
                        topBar.getBackground().mutate().setAlpha((int) (percent * 255));
                        if (titleView != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                titleView.setTextColor(Color.argb(percent, 0, 0, 0));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The book id is required. Without it the activity shows a toast and finishes before
        // inflating a layout.
        bookId = getIntent().getStringExtra("id");
        if(TextUtils.isEmpty(bookId)){
            ErrorReporter.show("ID为空");
            finish();
            return;
        }
        setContentView(R.layout.activity_book_details);
        StatusBarHelper.getInstance().setStatusBarLightMode(true, this);
        // Registers this Observer with the shared event manager so update receives broadcasts such
        // as "c".
        EventStatManager.getInstance().register(this);
        presenter = new BookDetailsPresenter();
        ((BookDetailsPresenter)presenter).attachView(this);
        ((BookDetailsPresenter)presenter).getBookDetails(bookId);
    }

    @Override
    public void initData() {
        loadExpressAd();
    }

    @Override
    public void showLoading(String loadingTag) {
        // Tag "1" is the details load. When chapters are already shown, such as on a reload from
        // update, no dialog is shown.
        if("1".equals(loadingTag)){
            if(chaptersAdapter != null && chaptersAdapter.getData().size() > 0){
                return;
            }
            showLoadingDialog("漫画获取中,请稍等...");
        }else if("2".equals(loadingTag)){
            showLoadingDialog("读取章节中,请稍等...");
        }else if("3".equals(loadingTag)){
            // The text depends on followStatus before the toggle: "1" means this request removes
            // the book.
            showLoadingDialog("1".equals(followStatus)? "取消收藏中...":"收藏中,请稍等...");
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        closeLoadingDialog();
        if(isFinishing()){
            return;
        }
        ErrorReporter.show(msg);
    }

    /**
     * followStatus is set before updateCollectIcon so the icon matches the response; the other
     * helpers then render each part of the data.
     */
    @Override
    public void showBookDetails(CartoonDetailsData data) {
        followStatus = data.getFollow();
        if(!detailsLoaded){
            detailsLoaded = true;
        }
        closeLoadingDialog();
        updateCollectIcon();
        showBookInfo(data);
        showChapters(data.getRecord_id(), data.getChapters());
        showChatMessages(data.getComment());
        showCategories(data.getCategory());
    }

    /**
     * Updates only the current-chapter marker and the chapter list, reusing the existing adapter;
     * nothing happens before showChapters has created it.
     */
    public void showBookDetailsRefresh(CartoonDetailsData data) {
        if(isFinishing()){
            return;
        }
        if(chaptersAdapter != null) {
            chaptersAdapter.setCurrentChapterId(data.getRecord_id());
            chaptersAdapter.setNewData(data.getChapters());
        }
    }

    @Override
    public void showBookChapter(BookChapterData chapter, String bookId, int position) {
        closeLoadingDialog();
        if(isFinishing()){
            return;
        }
        // Works out the next chapter from the adapter data and the clicked position; a null list
        // is passed when no adapter exists yet.
        String nextChapterId = AppConfigHelper.getInstance().getNextChapterId(chaptersAdapter != null ? chaptersAdapter.getData():null, position);
            // The reader gets the chapter text, the next chapter ids, and the cover, title and
            // intro shown on this page.
            IntentLauncher.startActivity(BookTextActivity.class.getCanonicalName(),
                    "content", chapter.getContent(),
                    "book_id", this.bookId,
                    "next_chapter_title", chapter.getNext_chapter_title(),
                    "next_chapter_id", nextChapterId,
                    "current_chapter_title", chapter.getCurrent_chapter_title(),
                    "cover", coverUrl,
                    "title", ((TextView)findViewById(R.id.details_tv_title)).getText().toString(),
                    "desp", ((TextView)findViewById(R.id.book_desp)).getText().toString());
    }

    @Override
    public void showErrorView(int code, String msg, String bookChapterId, String returnTo) {
        closeLoadingDialog();
        if(isFinishing()){
            return;
        }
        if(4000 == code){
            AdGate.getInstance().loadPostConfig("2", null).q(new b_2<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    if(postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())){
                        return;
                    }
                    queryChapterDelayed(bookChapterId, returnTo);
                }
            });
        }else if(code == 0){
            showVipOpenDialog();
        }else{
            ErrorReporter.show(msg);
        }
    }

    @Override
    public void collectBookSuccess() {
        closeLoadingDialog();
        // Toggles between "0" and "1" locally. Only the switch to collected shows a toast; the
        // icon updates either way.
        followStatus = "1".equals(followStatus)? "0":"1";
        if("1".equals(followStatus)){
            ErrorReporter.show("已添加至书架");
        }
        updateCollectIcon();
        // Broadcasts "b" so other observers of the event manager can react to the collection
        // change.
        EventStatManager.getInstance().notifyEvent("b");
    }

    /**
     * Deferred chapter lock check posted by queryChapterDelayed. The constructor stores the
     * activity and both ids, and its callback reads them later.
     */
    static class ChapterQueryTask implements Runnable{

        private final BookDetailsActivity activity;
        private final String bookId, chapterId;

        public ChapterQueryTask(BookDetailsActivity activity, String bookId, String chapterId) {
            this.activity = activity;
            this.bookId = bookId;
            this.chapterId = chapterId;
        }

        @Override
        public void run() {
            activity.showLoadingDialog("查询中,请稍后...");
            // Shows its own loading dialog, then hands the result to ChapterQueryCallback, which
            // keeps this task for the ids and the activity.
            LoginManager.getInstance().queryChapterLock(bookId, chapterId, "2", new ChapterQueryCallback(this));
        }
    }

    static class ChapterQueryCallback extends RequestCallback{

        private final ChapterQueryTask task;

        public ChapterQueryCallback(ChapterQueryTask task) {
            this.task = task;
        }

        @Override
        public void onFailure(int code, String msg) {
            task.activity.closeLoadingDialog();
            ErrorReporter.show(msg);
        }

        /**
         * On success, reloads the chapter through the presenter. The position comes from looking
         * up chapterId in the adapter data, so showBookChapter can compute the next chapter.
         */
        @Override
        public void onSuccess(Object result) {
            task.activity.closeLoadingDialog();
            if(task.activity.isFinishing()){
                return;
            }
            if(task.activity.presenter == null){
                return;
            }
            ((BookDetailsPresenter)task.activity.presenter).getChapterContent(task.bookId, task.chapterId,
                    AppConfigHelper.getInstance().getChapterPosition(task.activity.chaptersAdapter != null ? task.activity.chaptersAdapter.getData():null, task.chapterId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks ResumeManager to refresh each time the page returns to the foreground.
        ResumeManager.getInstance().refresh();
    }

    @Override
    public void onDestroy() {
        EventStatManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof EventObservable) {
            // Only String arguments from EventObservable are handled; other sources and null are
            // ignored.
            if(arg == null || !(arg instanceof String)){
                return;
            }
            // "c" requests a fresh details load for the same book, which returns through
            // showBookDetails.
            if("c".equals((String)arg)){
                if(!TextUtils.isEmpty(bookId) && presenter != null){
                    ((BookDetailsPresenter)presenter).getBookDetails(bookId);
                }
            }
        }
    }
}
