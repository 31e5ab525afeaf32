package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.cartoon.activity.CartoonCategorylistActivity;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.cartoon.entity.IndexDatatItem;
import com.io.faceapp.cartoon.fragment.IndexCartoonFragment;
import com.io.faceapp.cartoon.view.IndexCartoonColumnView;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiConfig;

/** Cartoon home, a section's swap, a section's paged list. */
@RunWith(RobolectricTestRunner.class)
public class CartoonHomeJobTest {

    private static IndexCartoonFragment home() {
        final IndexCartoonFragment home = AppHost.tab(AppHost.startApp(), IndexCartoonFragment.class);
        AppHost.run("cartoon home", () -> home.adapter.getData().size() > 0);
        return home;
    }

    @Test
    public void homeShowsBannersSectionsAndTheFeedAdWhereTheConfigPutsIt() {
        final IndexCartoonFragment home = home();
        // the data set's index ad_item_config says show_index "1": one ad row after the first section
        List<String> rows = new ArrayList<>();
        for (IndexDatatItem item : home.adapter.getData()) {
            rows.add(item.getItemType() == IndexDatatItem.DATA_ITEM_AD ? "ad" : item.getData_title());
        }
        assertEquals("[热门推荐, ad, 新作上架]", rows.toString());
        assertNotNull(home.adapter.getData().get(1).getKsFeedAd());
        ViewPager banners = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.view_index_banner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());

        // pull to refresh: the spinner stops when the new data is in, shown once
        final SwipeRefreshLayout pull = home.getView().findViewById(R.id.index_swiper_layout);
        pull.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        AppHost.run("refresh", () -> !pull.isRefreshing());
        assertEquals(3, home.adapter.getData().size());
        assertEquals(1, ((ViewGroup) home.headerView.getParent()).getChildCount());

        // a banner's link goes through the router to the cartoon it names
        banners.getChildAt(0).performClick();
        assertEquals("101", AppHost.follow(CartoonDetailsActivity.class).bookId);
    }

    @Test
    public void swapLoadsTheSectionsNextPage() {
        IndexCartoonFragment home = home();
        final IndexCartoonColumnView section = home.getView().findViewById(R.id.item_book_group);
        final TextView swap = section.findViewById(R.id.item_btn_changed);
        swap.performClick();
        assertEquals("正在切换中...", swap.getText().toString());
        AppHost.run("swap", () -> "换一换".equals(swap.getText().toString()));
        // section "1" holds 101-107; its second page of 6 goes round
        assertEquals("[107, 101, 102, 103, 104, 105]", ids(section.itemsAdapter.getData()));
    }

    @Test
    public void moreOpensThePagedListWhichStopsAtItsEnd() throws IOException {
        IndexCartoonFragment home = home();
        home.getView().findViewById(R.id.item_btn_more).performClick();
        final CartoonCategorylistActivity list = AppHost.follow(CartoonCategorylistActivity.class);
        assertEquals("1", list.dataType);
        AppHost.run("page 1", () -> list.adapter.getData().size() > 0);
        // page 1 holds all 7; scrolled to its end the list asks for page 2, which is empty: paging
        // ends there
        final RecyclerView grid = list.findViewById(R.id.cat_recycler_view);
        grid.scrollToPosition(list.adapter.getItemCount() - 1);
        AppHost.run("end of list", () -> list.page == 2 && !list.presenter.isReady()
                && "没有更多了".equals(lastRowText(grid)));
        assertEquals("[101, 102, 103, 104, 105, 106, 107]", ids(list.adapter.getData()));
        final int[] steps = {0};
        AppHost.run("a second more", () -> ++steps[0] >= 10);
        assertEquals(2, list.page);

        // a pull to refresh that fails keeps the count of the pages still shown, so the next
        // "more" appends instead of asking for page 1 again
        String api = ApiConfig.getInstance().baseUrl;
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiConfig.getInstance().baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        }
        SwipeRefreshLayout pull = list.findViewById(R.id.cat_swipe_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        AppHost.run("the failed refresh", () -> !list.presenter.isReady());
        assertEquals(2, list.page);
        ApiConfig.getInstance().baseUrl = api;

        // 107 carries a jump_url (the details of novel 301): a tap goes through the router to it
        AppHost.row(grid, 6).performClick();
        assertEquals("301", AppHost.follow(BookDetailsActivity.class).bookId);
    }

    private static String lastRowText(RecyclerView grid) {
        View last = grid.getChildAt(grid.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    private static String ids(List<CartoonInfo> books) {
        List<String> ids = new ArrayList<>();
        for (CartoonInfo book : books) {
            ids.add(book.getId());
        }
        return ids.toString();
    }
}
