/*
 * Checks the novel channels tab and the bookshelf tab. kinds turns an adapter's items into a
 * compact string, so a whole list is compared in one assertion. The channels test reads both
 * channels of TabContentFragment, the second only after its inner pager shows it, and opens a book
 * with a tap on its row. The bookshelf test reads the shelf rows, the featured header and the add
 * row, which switches the main pager.
 */
package com.io.faceapp.novel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.io.faceapp.AppHost;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.book.entity.BookItem;
import com.io.faceapp.book.fragment.IndexBookClassFragment;
import com.io.faceapp.book.fragment.IndexBookSquareFragment;
import com.io.faceapp.book.fragment.TabContentFragment;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The novel channels tab and the bookshelf tab. */
@RunWith(RobolectricTestRunner.class)
public class NovelListsJobTest {

    private static String kinds(List<BookItem> items) {
        StringBuilder out = new StringBuilder();
        for (BookItem item : items) {
            // Each item gives its type, plus ":" and the novel id when it has one: a type 2 item
            // for 303 gives "2:303", a type 1 item without id gives "1".
            out.append(item.getItemType()).append(item.getNovel_id() == null ? "" : ":" + item.getNovel_id()).append(' ');
        }
        // Trimming drops the space left after the last item.
        return out.toString().trim();
    }

    /** One page per channel, rows by item category, the other channel loads when shown, a tap opens the book. */
    @Test
    public void channelsShowRowsByCategoryAndOpenTheBook() {
        MainActivity main = AppHost.startApp();
        TabContentFragment channels = AppHost.tab(main, TabContentFragment.class);
        main.viewPager.setCurrentItem(main.mFragments.indexOf(channels));
        // The channels tab holds two channel pages.
        assertEquals(2, channels.fragments.size());
        final IndexBookSquareFragment boys = (IndexBookSquareFragment) channels.fragments.get(0);
        AppHost.waitFor("channel 1", () -> boys.squareAdapter.getData().size() > 0);
        // Eight rows; the last, index 7, is the type 4 row of 304 tapped below.
        assertEquals("1 2:303 2:301 1 3:301 3:303 3:302 4:304", kinds(boys.squareAdapter.getData()));

        RecyclerView list = boys.getView().findViewById(R.id.book_recycler_view);
        assertEquals("热门推荐", ((TextView) AppHost.row(list, 0).findViewById(R.id.item_book_title)).getText().toString());
        // The tap passes the row's novel id to the details screen as the id extra.
        AppHost.row(list, 7).performClick();
        Intent details = AppHost.nextStarted(BookDetailsActivity.class);
        assertEquals("304", details.getStringExtra("id"));

        final IndexBookSquareFragment girls = (IndexBookSquareFragment) channels.fragments.get(1);
        // The second channel holds no data until it is shown.
        assertEquals(0, girls.squareAdapter.getData().size());
        // The channels fragment's own pager, not the main one, selects the second channel.
        channels.<android.support.v4.view.ViewPager>findViewOrNull(R.id.view_pager).setCurrentItem(1);
        AppHost.waitFor("channel 2", () -> girls.squareAdapter.getData().size() > 0);
        assertEquals("1 2:302 2:304 1 3:302 3:304 3:301 4:303", kinds(girls.squareAdapter.getData()));
    }

    /** The featured book in the header, the shelf, and the add row that goes to the channels tab. */
    @Test
    public void bookshelfShowsFeaturedBookShelfAndAddRow() {
        MainActivity main = AppHost.startApp();
        final IndexBookClassFragment shelf = AppHost.tab(main, IndexBookClassFragment.class);
        main.viewPager.setCurrentItem(main.mFragments.indexOf(shelf));
        AppHost.waitFor("the shelf", () -> shelf.bookAdapter.getData().size() > 0);
        // The shelf holds a type 3 row for 301 and a type 6 row without id, the add row at index
        // 1.
        assertEquals("3:301 6", kinds(shelf.bookAdapter.getData()));
        TextView featured = shelf.getView().findViewById(R.id.view_book_title);
        assertEquals("风起长安", featured.getText().toString());

        shelf.getView().findViewById(R.id.book_view).performClick();
        // The featured header opens 303, a book other than the one in the shelf row.
        assertEquals("303", AppHost.nextStarted(BookDetailsActivity.class).getStringExtra("id"));

        RecyclerView list = shelf.getView().findViewById(R.id.book_recycler_view);
        AppHost.row(list, 1).findViewById(R.id.item_view_add).performClick();
        // The add row switches the main pager to the channels tab's index.
        AppHost.waitFor("the channels tab", () -> main.viewPager.getCurrentItem()
                == main.mFragments.indexOf(AppHost.tab(main, TabContentFragment.class)));
    }
}
