/*
 * Opens a book's details from the first channel of the channels tab and collects it. The bookshelf
 * tab is shown first, so the test can see the collected book appear at its top. openBook is shared
 * with BookMoreJobTest. It shows the channels tab, waits for the first channel's rows, taps the
 * given row and returns once the details screen has its chapter adapter.
 */
package com.io.faceapp.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.io.faceapp.AppHost;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.book.fragment.IndexBookClassFragment;
import com.io.faceapp.book.fragment.IndexBookSquareFragment;
import com.io.faceapp.book.fragment.TabContentFragment;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A book's details from the channels tab, and collect, after which the bookshelf holds it. */
@RunWith(RobolectricTestRunner.class)
public class NovelDetailsJobTest {

    /**
     * A book's details, opened with a tap on its row in the first channel of the channels tab
     * (rows: 1 and 4 are 301, 5 is 303, 6 is 302, 7 is 304).
     */
    static BookDetailsActivity openBook(MainActivity main, int row) {
        TabContentFragment channels = AppHost.tab(main, TabContentFragment.class);
        // The channels page is selected before waiting on its first channel's rows.
        main.viewPager.setCurrentItem(main.mFragments.indexOf(channels));
        final IndexBookSquareFragment first = (IndexBookSquareFragment) channels.fragments.get(0);
        AppHost.waitFor("channel 1", () -> first.squareAdapter.getData().size() > 0);
        AppHost.row((RecyclerView) first.getView().findViewById(R.id.book_recycler_view), row).performClick();
        final BookDetailsActivity details = AppHost.next(BookDetailsActivity.class);
        // chaptersAdapter stays null until the details are read, so it marks the screen as ready.
        AppHost.waitFor("the details", () -> details.chaptersAdapter != null);
        return details;
    }

    @Test
    public void detailsShowTheBookAndCollectPutsItOnTheShelf() {
        MainActivity main = AppHost.startApp();
        final IndexBookClassFragment shelf = AppHost.tab(main, IndexBookClassFragment.class);
        main.viewPager.setCurrentItem(main.mFragments.indexOf(shelf));
        // Two rows before collecting, so a third after the tap shows the new book.
        AppHost.waitFor("the shelf", () -> shelf.bookAdapter.getData().size() == 2);
        final BookDetailsActivity details = openBook(main, 6);
        assertEquals("海边的灯塔", ((TextView) details.findViewById(R.id.details_tv_title)).getText().toString());
        assertEquals("周舟\n已完结", ((TextView) details.findViewById(R.id.details_tv_desp)).getText().toString());
        assertEquals(3, details.chaptersAdapter.getData().size());
        // "0" is the not-collected state; the collect tap turns it into "1".
        assertEquals("0", details.followStatus);

        details.findViewById(R.id.book_btn_collect).performClick();
        AppHost.waitFor("collected", () -> "1".equals(details.followStatus));
        assertTrue(ShadowToast.showedToast("已添加至书架"));
        // The collected book is added at index 0 of the shelf.
        AppHost.waitFor("the book on the shelf", () -> shelf.bookAdapter.getData().size() == 3
                && "302".equals(shelf.bookAdapter.getData().get(0).getNovel_id()));
    }
}
