/*
 * Runs a cartoon's detail screen. It reads the cartoon id from the launching intent, creates a
 * CartoonDetailsPresenter to load the details, and fills the screen when the presenter calls back
 * through the CartoonDetailsView methods: header, category tags, a horizontal chapter strip,
 * comments, an ad and recommendations. Taps on the chapter strip, the last-read label and the
 * chapter dialog all end in the presenter's unlockChapter, and showBookChapter then opens the
 * reader with the chapter serialized to JSON. Follow and like state are kept as "0"/"1" strings
 * that the success callbacks flip. The activity registers with EventManager in onCreate,
 * unregisters in onDestroy, and reloads the details when update receives "c".
 */
package com.tencent.mtt.cartoons.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.common.app.data.config.AdConfigManager;
import core.common.app.data.config.AdGate;
import core.common.app.data.config.AppConfigManager;
import core.common.app.cartoon.contract.CartoonDetailsView;
import core.common.app.cartoon.dialog.ChapterDialog;
import core.common.app.cartoon.presenter.CartoonDetailsPresenter;
import core.common.app.manager.EventManager;
import core.common.app.manager.LoginManager;
import core.common.app.support.EventSource;
import core.common.app.support.RoundOutlineProvider;
import core.common.app.net.callback.LockStatusCallback;
import core.common.app.net.request.CartoonRequestManager;
import core.common.app.util.AppConfigHelper;
import core.common.app.util.ImageLoader;
import core.common.app.util.ScreenUtil;
import core.common.app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.BookApplication;
import com.tencent.mtt.aBase.BaseActivity;
import com.tencent.mtt.adPlatform.data.PostConfig;
import com.tencent.mtt.adPlatform.view.ExpressAdView;
import com.tencent.mtt.adPlatform.view.LoadingView;
import com.tencent.mtt.cartoons.adapter.CartoonChaptersAdapter;
import com.tencent.mtt.cartoons.adapter.CartoonChatAdapter;
import com.tencent.mtt.cartoons.entity.CartoonCategoryInfo;
import com.tencent.mtt.cartoons.entity.CartoonChapterInfo;
import com.tencent.mtt.cartoons.entity.CartoonDetailsData;
import com.tencent.mtt.cartoons.entity.CartoonLockerStatus;
import com.tencent.mtt.cartoons.entity.ChapterData;
import com.tencent.mtt.cartoons.entity.LiveChatInfo;
import com.tencent.mtt.cartoons.view.RecommendCartoons;
import com.tencent.mtt.model.AppLinerLayoutManager;
import com.tencent.mtt.views.ShapeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CartoonDetailsActivity extends BaseActivity<CartoonDetailsPresenter> implements CartoonDetailsView , Observer {


    /**
     * Set from the intent's "id" extra in handleIntent. Every presenter call and every launched
     * intent passes this value.
     */
    public String cartoonId;
    /**
     * Only "1" counts as followed; any other value shows the not-followed icon. showBookDetails
     * replaces it with the server value and collectBookSuccess flips it.
     */
    public String followStatus = "0";
    public LoadingView loadingView;
    /**
     * Measured once on the first layout of tool_layout and zero until then. With zero, the scroll
     * listener caps scrollY to 0, computes 0/0f = NaN, and the int cast gives alpha 0.
     */
    public int toolbarHeight;
    public View toolbarView;
    /**
     * Status bar height plus 49dp, written into the view_margin spacer by initViews.
     */
    public int contentMarginHeight;
    /**
     * Looked up lazily by loadAd. Once it is non-null, later detail reloads skip loading the ad
     * again.
     */
    public ExpressAdView adView;
    public RecommendCartoons recommendView;
    /**
     * Latest data from showBookDetails and null before the first load, so the chapter dialog and
     * the launch intents check it before reading cover, title or intro.
     */
    public CartoonDetailsData detailsData;
    public CartoonChaptersAdapter chaptersAdapter;
    public CartoonChatAdapter chatAdapter;
    /**
     * Same "0"/"1" convention as followStatus. It is set from getUser_up() and flipped by
     * likeSuccess.
     */
    public String likeStatus = "0";

    /**
     * Configures and loads the ad only on the first call, because adView stays set afterwards.
     */
    public final void loadAd() {
        if (adView == null) {
            adView = findViewById(R.id.ad_view);
            // The ad width is the screen width minus 10, passed as a float.
            adView.setAdWidth(ScreenUtil.getInstance().getScreenWidth() - 10.0F);
            // A non-empty fixed post id wins over the configured post, and it is paired with
            // source "1" and type "2".
            if(!TextUtils.isEmpty("AD_POST_ID_PLACEHOLDER")){
                adView.setAdSource("1");
                adView.setAdPost("AD_POST_ID_PLACEHOLDER");
                adView.setAdType("2");
            } else {
                // If AdConfigManager has no post config, none of source, post or type is set
                // before loadAd below runs.
                PostConfig config = AdConfigManager.getInstance().getPostConfig();
                if (config != null) {
                    adView.setAdSource(config.getAd_source());
                    adView.setAdPost(config.getAd_code());
                    adView.setAdType(config.getAd_type());
                }
            }
            adView.loadAd();
        }
    }

    /**
     * Hands the chapter id and its list position to the presenter's unlockChapter, which starts
     * the unlock for both values of getFree(). showBookChapter later receives an index and uses it
     * to find the next chapter.
     */
    public final void requestChapter(CartoonChapterInfo info, int index) {

        // e is null until handleIntent creates the presenter. A null chapter is ignored.
        if(info == null || e == null){
            return;
        }

        // 免费
        if("1".equals(info.getFree())){
            e.unlockChapter(cartoonId, info.getId(), index);
        } else {
            e.unlockChapter(cartoonId, info.getId(), index);
        }
    }

    /**
     * Called from onCreate and onNewIntent. A missing id shows a toast and finishes without
     * creating a presenter. Otherwise it creates a fresh presenter for this id and starts loading.
     */
    public final void handleIntent(Intent intent) {
        cartoonId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(cartoonId)) {
            ToastUtil.show("缺少必要参数");
            finish();
            return;
        }

        loadingView = findViewById(com.kwad.sdk.R.id.loading_view);
        // The retry reads e when it fires, so it always uses the presenter from the most recent
        // handleIntent.
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (e != null) {
                    e.loadDetails(cartoonId);
                }
            }
        });

        // Attached before loadDetails so that the presenter's callbacks reach this view.
        e = new CartoonDetailsPresenter();
        e.attachView(this);
        e.loadDetails(cartoonId);
    }

    /**
     * Shows a wait toast, then runs RetryRunnable 1200 ms later on the activity handler, carrying
     * the ad source and post that failed.
     */
    public final void showWaitAndRetry(final String adSource, final String adPost){
        ToastUtil.show("请稍等...");
        getHandler().postDelayed(new RetryRunnable(adSource, adPost), 1200L );
    }

    /**
     * Reads followStatus and likeStatus, which showBookDetails sets just before calling this. The
     * like and view counts are put into format templates taken from the app config.
     */
    public final void bindDetails(CartoonDetailsData data) {
        ((ImageView) findViewById(R.id.ic_follow_status)).setImageResource("1".equals(followStatus) ? R.drawable.ic_jogcd_rpkv_follow : R.drawable.ic_vdd_follow_aydrd_false);
        ((ImageView) findViewById(R.id.iv_like)).setImageResource("1".equals(likeStatus) ? R.drawable.ic_onmlz_bvl_like : R.drawable.ic_ymtiuk_like_eek_false);

        ((TextView) findViewById(R.id.tv_desc)).setText(data.getIntro());
        ((TextView) findViewById(R.id.tv_name)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tv_like)).setText(String.format(AppConfigManager.getInstance().getConfig().getDetails_like(), AppConfigHelper.getInstance().formatCount(data.getUp_num(), true)));
        ((TextView) findViewById(R.id.tv_view)).setText(String.format(AppConfigManager.getInstance().getConfig().getDetails_look(),AppConfigHelper.getInstance().formatCount(data.getView_num(), true)));

        // The tag holds the last-read chapter id and is read by the click handler in initViews. An
        // empty record id leaves the tag as it was, and while the tag is null a tap does nothing.
        TextView textView = (TextView) findViewById(R.id.tv_last_chapter);
        if (!TextUtils.isEmpty(data.getRecord_id())) {
            textView.setTag(data.getRecord_id());
        }
        // Prefers the chapter list in the new data. Without one it falls back to the adapter,
        // which still holds the previous load's chapters because showBookDetails binds details
        // before chapters.
        if(data.getChapters() != null && data.getChapters().size() > 0) {
            textView.setText(AppConfigHelper.getInstance().getChapterTitle(AppConfigHelper.getInstance().findChapter(data.getChapters(), data.getRecord_id())));
        } else if(chaptersAdapter != null){
            textView.setText(AppConfigHelper.getInstance().getChapterTitle(AppConfigHelper.getInstance().findChapter(chaptersAdapter.getData(), data.getRecord_id())));
        }

        ImageView cover = findViewById(R.id.ic_cover);
        // Gives the cover an 85:116 aspect. Multiplying before dividing keeps integer precision:
        // if dp(85) is 255 px, 255*116/85 = 348 px.
        int height = ScreenUtil.getInstance().dp(85) * 116 / 85;
        cover.getLayoutParams().height = height;
        // Outline providers need API 21. Older devices keep square corners, and newer ones use a
        // 5dp radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dp(5)));
        }
        ImageLoader.getInstance().load(cover, data.getCover());

        ImageView img_top_bg = findViewById(R.id.top_bg);
        // Any exception while building the blurred background request is printed and swallowed, so
        // the rest of the screen still binds.
        try {
            b.a.a.n.h requestOptions = new b.a.a.n.h().g(b.a.a.j.j.h.c).h().c().T(R.drawable.ic_drm_back_xdxvmu_bg).j(R.drawable.ic_drm_back_xdxvmu_bg);
            requestOptions.d0(new c.a.a.a.b_2(45));
            Glide.with(img_top_bg.getContext()).r(data.getCover()).a(requestOptions).v0(img_top_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tag flow from scratch: old tags are removed and one outlined ShapeTextView is
     * added per category. A null or empty list leaves the area empty.
     */
    public final void bindCategories(List<CartoonCategoryInfo> categoryList) {
        FlexboxLayout categorys = findViewById(R.id.categorys);
        categorys.removeAllViews();

        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                CartoonCategoryInfo info = categoryList.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                ShapeTextView shapeTextView = new ShapeTextView(getContext());
                shapeTextView.setBackGroundColor(Color.parseColor("#00000000"));
                shapeTextView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                shapeTextView.setRadius(ScreenUtil.getInstance().dp(20));
                shapeTextView.setStroke(ScreenUtil.getInstance().dp(1));

                // An empty category color falls back to "#4A90E2". A non-empty string that
                // Color.parseColor cannot parse throws IllegalArgumentException.
                shapeTextView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(info.getColor()) ? "#4A90E2" : info.getColor()));
                shapeTextView.setTextColor(Color.parseColor(TextUtils.isEmpty(info.getColor()) ? "#4A90E2" : info.getColor()));
                shapeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                shapeTextView.setIncludeFontPadding(false);

                // The 6dp bottom margin separates wrapped rows of tags.
                params.setMargins(0, 0, 0, ScreenUtil.getInstance().dp(6));
                shapeTextView.setPadding(ScreenUtil.getInstance().dp(8), ScreenUtil.getInstance().dp(1), ScreenUtil.getInstance().dp(8), ScreenUtil.getInstance().dp(1));

                shapeTextView.setText(info.getTitle());
                params.gravity = Gravity.CLIP_VERTICAL;
                categorys.addView(shapeTextView, params);
            }
        }
    }

    /**
     * The RecyclerView and adapter are created only on the first call. Later calls just update the
     * selection and replace the data.
     */
    public final void bindChapters(String lastChapterId, List<CartoonChapterInfo> chapterList) {
        if (chaptersAdapter == null) {
            RecyclerView recyclerView = findViewById(R.id.chapter_recycler);
            recyclerView.setLayoutManager(new AppLinerLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            chaptersAdapter = new CartoonChaptersAdapter(null, lastChapterId);
            chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only item views tagged with a CartoonChapterInfo start a request. The
                    // adapter position is sent along as the chapter index.
                    if (view.getTag() != null && view.getTag() instanceof CartoonChapterInfo) {
                        CartoonChapterInfo info = (CartoonChapterInfo) view.getTag();
                        requestChapter(info, position);
                    }
                }
            });
            // Nested scrolling is turned off so the enclosing NestedScrollView scrolls the page.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(chaptersAdapter);
        }
        // The selection is set before the data, so rows bound from the new list already see the
        // new selected id.
        chaptersAdapter.setSelectedChapterId(lastChapterId);
        chaptersAdapter.setNewData(chapterList);
    }

    /**
     * Creates the vertical comment list once and replaces its data on each load. Nested scrolling
     * is off so the outer scroll view moves the whole page.
     */
    public final void bindComments(List<LiveChatInfo> liveChatInfoList) {
        if (chatAdapter == null) {
            RecyclerView recyclerView = findViewById(R.id.chat_recycler);
            recyclerView.setLayoutManager(new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            chatAdapter = new CartoonChatAdapter(null);

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(chatAdapter);
        }
        chatAdapter.setNewData(liveChatInfoList);
    }

    /**
     * The new follow state is derived by flipping the local value rather than read from the
     * server. The icon is then redrawn to match.
     */
    @Override
    public void collectBookSuccess() {
        // Callbacks that arrive after finish() are dropped so views are not touched.
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();

        followStatus = "1".equals(followStatus) ? "0" : "1";
        ((ImageView) findViewById(R.id.ic_follow_status)).setImageResource("1".equals(followStatus) ? R.drawable.ic_jogcd_rpkv_follow : R.drawable.ic_vdd_follow_aydrd_false);
        // Notifies EventManager observers with "b". This activity itself reacts only to "c".
        EventManager.getInstance().post("b");
    }

    @Override
    public void initData() {

    }

    /**
     * Sizes the status bar and margin spacers and wires every button to one listener that
     * dispatches on view id. It also sets up the title bar fade.
     */
    @Override
    public void initViews() {
        int statusHeight = ScreenUtil.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.statusbar_view).getLayoutParams().height = statusHeight;
        contentMarginHeight = statusHeight + ScreenUtil.getInstance().dp(49);
        findViewById(R.id.view_margin).getLayoutParams().height = contentMarginHeight;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_follow:
                        // Skipped while the presenter reports processing, so repeated taps do not
                        // send duplicate follow requests.
                        if (e != null && !e.isProcessing()) {
                            e.follow(cartoonId);
                        }
                        break;
                    case R.id.tv_last_chapter:
                        if (v.getTag() != null) {
                            // The tag is the record id stored by bindDetails. Its index is looked
                            // up in the adapter data, and that list is null if chapters were never
                            // bound.
                            String chapterId = (String) v.getTag();
                            if (e != null) {
                                CartoonDetailsPresenter presenter1 = e;
                                String str = cartoonId;
                                List list = null;
                                if (chaptersAdapter != null) {
                                    list = chaptersAdapter.getData();
                                }
                                int index = AppConfigHelper.getInstance().getChapterIndex(list, chapterId);
                                presenter1.unlockChapter(str, chapterId, index);
                            }
                        }
                        break;
                    // The dialog opens only once chapters exist. It is given the current list, the
                    // selected id and the cover if the details have loaded.
                    case R.id.btn_chapter:
                        if (chaptersAdapter != null) {
                            ChapterDialog dialog = new ChapterDialog(getContext());
                            dialog.setCover(detailsData != null?detailsData.getCover():null);
                            dialog.setChapters(chaptersAdapter.getData(), chaptersAdapter.getSelectedChapterId());
                            dialog.setOnChapterClickListener(new ChapterDialog.OnChapterClickListener() {
                                @Override
                                public void onMoreClick() {

                                    MobclickAgent.onEvent(BookApplication.getInstance().getContext(), "more_chapter");

                                    showLoadingDialog("请稍等...");
                                    // Asks for the lock status with "1". A CartoonLockerStatus
                                    // whose num code is "1" stops here. Any other status opens
                                    // CartoonMoreActivity, but only if the details have loaded.
                                    CartoonRequestManager.getInstance().requestLock(cartoonId, "1", new LockStatusCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                            closeLoadingDialog();
                                            ToastUtil.show(msg);
                                        }

                                        @Override
                                        public void onSuccess(Object data) {
                                            closeLoadingDialog();
                                            if (isFinishing() || data == null || !(data instanceof CartoonLockerStatus)) {
                                                return;
                                            }
                                            if ("1".equals(((CartoonLockerStatus)data).getNumCode())) {
                                                return;
                                            }

                                            if (detailsData != null) {
                                                Intent intent = new Intent(getContext(), CartoonMoreActivity.class);
                                                intent.putExtra("cover", detailsData.getCover());
                                                intent.putExtra("title", detailsData.getTitle());
                                                intent.putExtra("desp", detailsData.getIntro());
                                                intent.putExtra("id", cartoonId);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onChapterClick(CartoonChapterInfo info, int index) {
                                    // The new selection is highlighted in the strip before the
                                    // unlock request starts.
                                    chaptersAdapter.setSelectedChapterId(info.getId());
                                    chaptersAdapter.notifyDataSetChanged();

                                    requestChapter(info, index);
                                }
                            });
                            dialog.show();
                        }
                        break;
                    case R.id.btn_like:
                        if (e != null && !e.isProcessing()) {
                            e.like(cartoonId);
                        }
                        break;
                    case R.id.ll_title:
                        onBackPressed();
                        break;
                    case R.id.btn_more_commend:
                        AdGate.getInstance().fetchPostConfig("9", null).q(new g.k.b_2<PostConfig>() {
                            @Override
                            public void call(PostConfig config) {

                            }
                        });
                        break;
                }
            }
        };

        // btn_chapter gets the same listener further down, after its label is set.
        findViewById(R.id.ll_title).setOnClickListener(onClickListener);
        findViewById(R.id.btn_follow).setOnClickListener(onClickListener);
        findViewById(R.id.tv_last_chapter).setOnClickListener(onClickListener);
        findViewById(R.id.btn_like).setOnClickListener(onClickListener);
        findViewById(R.id.btn_more_commend).setOnClickListener(onClickListener);

        ((TextView)findViewById(R.id.tv_follow)).setText(AppConfigManager.getInstance().getConfig().getFollow());
        ((TextView)findViewById(R.id.tv_chapter_title)).setText(AppConfigManager.getInstance().getConfig().getDetails_chapter());
        ((TextView)findViewById(R.id.tv_more)).setText(AppConfigManager.getInstance().getConfig().getDetails_commend());

        TextView tv_chapter = findViewById(R.id.btn_chapter);
        tv_chapter.setText(AppConfigManager.getInstance().getConfig().getDetails_chapter_list());
        tv_chapter.setOnClickListener(onClickListener);

        // Measures the toolbar once, then removes the listener so it does not run again on every
        // later layout pass.
        findViewById(R.id.tool_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolbarHeight = findViewById(R.id.tool_layout).getMeasuredHeight();

                findViewById(R.id.tool_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        toolbarView = findViewById(R.id.ll_title);
        toolbarView.setBackgroundResource(R.drawable.index_tool_bar);
        // mutate() keeps the alpha change from affecting other views that share this drawable. The
        // bar starts fully transparent.
        toolbarView.getBackground().mutate().setAlpha(0);
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener needs API 23, so on older devices the title bar stays
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (toolbarView == null || toolbarView.getBackground() == null) {
                        return;
                    }

                    // The fade is capped at the toolbar height. For example, with toolbarHeight
                    // 150, scrollY 75 gives 75/150*255 = 127.5, cast to 127, and any scroll past
                    // 150 gives 255.
                    scrollY = scrollY > toolbarHeight ? toolbarHeight: scrollY;
                    float alpha = scrollY / (float)toolbarHeight * 255;
                    toolbarView.getBackground().mutate().setAlpha((int)alpha);
                }
            });
        }
    }

    /**
     * Flips likeStatus and redraws the icon the same way collectBookSuccess does, but posts no
     * event.
     */
    @Override
    public void likeSuccess() {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();

        likeStatus = "1".equals(likeStatus) ? "0" : "1";
        ((ImageView) findViewById(R.id.iv_like)).setImageResource("1".equals(likeStatus) ? R.drawable.ic_onmlz_bvl_like : R.drawable.ic_ymtiuk_like_eek_false);
    }

    /**
     * The layout must be set before handleIntent looks up the loading view. Registration happens
     * first, so onDestroy can always unregister, even when handleIntent finishes early.
     */
    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_cartoon_details);
        EventManager.getInstance().register(this);
        handleIntent(getIntent());
    }

    /**
     * Unregisters from EventManager, empties the chapter adapter and clears AppConfigHelper's
     * context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
        if (chaptersAdapter != null) {
            chaptersAdapter.setNewData(null);
        }
        AppConfigHelper.getInstance().setContext(null);
    }

    /**
     * A reused activity switches to the new intent's cartoon id and creates a new presenter for
     * it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager.getInstance().refreshUser();
    }

    /**
     * Opens CartoonImageActivity. The whole ChapterData goes as a Gson JSON "chapters" extra,
     * along with the cartoon id and the next chapter's title and id.
     */
    @Override
    public void showBookChapter(ChapterData chapterData, String key, int index) {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();

        // The next chapter id is looked up at this index in the adapter's list, and a null list is
        // passed when no chapters were ever bound.
        String nextId = AppConfigHelper.getInstance().getNextChapterId(chaptersAdapter != null ? chaptersAdapter.getData() : null, index);
        String chaptersJson = new Gson().toJson(chapterData);
        Intent intent = new Intent(getContext(), CartoonImageActivity.class);
        intent.putExtra("chapters", chaptersJson);
        intent.putExtra("id", cartoonId);
        intent.putExtra("next_title", chapterData.getNext_chapter_title());
        intent.putExtra("next_id", nextId);

        // Cover, title and description are added only once the details have loaded.
        if(detailsData != null){
            intent.putExtra("cover", detailsData.getCover());
            intent.putExtra("title", detailsData.getTitle());
            intent.putExtra("desp", detailsData.getIntro());
        }
        // The reader is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Stores the data and copies its follow and like flags before bindDetails reads them. It then
     * hides the loading view and binds every section.
     */
    @Override
    public void showBookDetails(CartoonDetailsData data) {
        if (isFinishing()) {
            return;
        }
        detailsData = data;
        followStatus = detailsData.getFollow();
        likeStatus = detailsData.getUser_up();

        if (loadingView != null) {
            loadingView.hideIcon();
            loadingView.setVisibility(View.GONE);
        }
        // Order matters: bindDetails runs before bindChapters, so its last-chapter fallback reads
        // the previous adapter data.
        bindDetails(detailsData);
        bindCategories(detailsData.getCategory());
        bindChapters(detailsData.getRecord_id(), detailsData.getChapters());
        bindComments(detailsData.getComment());

        // The ad loads only on the first successful load, because loadAd checks adView.
        loadAd();

        if(recommendView == null){
            recommendView = findViewById(R.id.recommend);
        }
        // Recommendations are requested with "2" only while the view has no data, so reloads keep
        // the existing list.
        if(!recommendView.hasData()){
            recommendView.loadData("2");
        }
    }

    public void showBookDetailsRefresh(CartoonDetailsData data) {

    }

    /**
     * Used for action errors. It only closes the dialog and shows a toast, leaving the page as it
     * is.
     */
    @Override
    public void showErrorView(int code, String msg, String extra) {
        if (!isFinishing()) {
            closeLoadingDialog();
            ToastUtil.show(msg);
        }
    }

    /**
     * Error code 4000 fetches post config "4" and schedules a retry only if the config has an ad
     * code. Code 0 calls showVipOpenDialog, and any other code shows the message as a toast.
     */
    @Override
    public void showErrorView(int errCode, String msg, String source, String adPost) {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();

        if (isFinishing()) {
            return;
        }
        if(4000 == errCode){
            AdGate.getInstance().fetchPostConfig("4", null).q(new g.k.b_2<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    if(postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())){
                        return;
                    }
                    showWaitAndRetry(source, adPost);
                }
            });
        } else if(errCode == 0){
            showVipOpenDialog();
        } else {
            ToastUtil.show(msg);
        }
    }

    /**
     * Used for page-level failures. The loading view shows the message and its refresh listener
     * can reload, and a toast is shown as well.
     */
    @Override
    public void showErrorView(int code, String message) {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        if (loadingView != null) {
            loadingView.showError(message);
        }
        ToastUtil.show(message);
    }

    /**
     * Code "1" shows the full-page loading view if it exists. Codes "2", "3" and "4" show a
     * blocking dialog, and any other code does nothing.
     */
    @Override
    public void showLoading(String loadingCode) {
        if("1".equals(loadingCode)){
            if(loadingView == null){
                return ;
            }
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        } else if("2".equals(loadingCode)){
            showLoadingDialog("请稍等...");
        } else if("3".equals(loadingCode)){
            showLoadingDialog("请稍等...");
        } else if("4".equals(loadingCode)){
            showLoadingDialog("请稍等...");
        }
    }

    /**
     * Only the String "c" from an EventSource reloads the details, and only after a presenter and
     * cartoon id exist.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(o instanceof EventSource && arg != null && arg instanceof String){
            if("c".equals(arg)){
                if(!TextUtils.isEmpty(cartoonId)){
                    if(e != null){
                        e.loadDetails(cartoonId);
                    }
                }
            }
        }
    }

    // Runs after the wait toast and retries the locked chapter once an ad config is available.
    class RetryRunnable implements Runnable {
        /**
         * The ad source from the failed unlock, passed unchanged to loadAdDone.
         */
        String source;
        String adPost;

        public RetryRunnable(String source, String adPost){
            this.source = source;
            this.adPost = adPost;
        }
        /**
         * Reads the post config at run time rather than the one fetched before. With no ad code it
         * does nothing and does not try again.
         */
        public void run() {
            PostConfig postConfig = AdConfigManager.getInstance().getPostConfig();
            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())){
                if (e != null) {
                    e.loadAdDone(cartoonId, source, adPost);
                }
            }
        }
    }
}
