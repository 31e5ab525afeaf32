package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.fragment.IndexCartoonFragment;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.user.ui.fragment.UserCollectFragment;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Cartoon details, follow and unfollow, seen in the followed tab. */
@RunWith(RobolectricTestRunner.class)
public class CartoonDetailsJobTest {

    /** Opens a cartoon's details from the main screen with the intent the app builds. */
    static CartoonDetailsActivity details(MainActivity main, String id) {
        // AppHost.open builds and resumes the screen itself and moves the follow mark past it, so
        // a later follow only answers a screen the app starts after this one.
        final CartoonDetailsActivity details = AppHost.open(CartoonDetailsActivity.class,
                new Intent(main, CartoonDetailsActivity.class).putExtra("id", id));
        // Steps the looper, building whatever the app starts meanwhile, until the chapters adapter
        // exists, which the grid assertions and tapChapter need.
        AppHost.run("details", () -> details.chaptersAdapter != null);
        return details;
    }

    /** Taps a chapter of the details (from 0). */
    static void tapChapter(CartoonDetailsActivity details, int index) {
        ((RecyclerView) details.findViewById(R.id.details_chapters_content)).getChildAt(index).performClick();
    }

    @Test
    public void detailsShowTheCartoonWithItsChaptersAndLocks() {
        // startApp gives a new guest. The home tab's rows can only be tapped once its adapter
        // holds data.
        final IndexCartoonFragment home = AppHost.tab(AppHost.startApp(), IndexCartoonFragment.class);
        AppHost.run("cartoon home", () -> home.adapter.getData().size() > 0);
        RecyclerView books = home.getView().findViewById(R.id.item_book_recycler_view);
        // The app starts the details screen itself from this tap; follow builds it through AppHost
        // and returns it.
        books.getChildAt(0).performClick();
        final CartoonDetailsActivity details = AppHost.follow(CartoonDetailsActivity.class);
        AppHost.run("details", () -> details.chaptersAdapter != null);

        assertEquals("星海旅人", text(details, R.id.details_tv_title));
        assertEquals("少年驾驶一艘旧飞船穿越星海，寻找失散多年的家人。", text(details, R.id.details_tv_desp));
        // a new reader has read nothing: no continue-reading line
        assertEquals("", text(details, R.id.book_last_chapter));
        // 10101 and 10102 are free, 10103 needs an ad, 10104 VIP: the last two show the lock
        assertEquals("[第1话 启航, 第2话 陨石带, 第3话 废弃空港 (locked), 第4话 星门 (locked)]", chapters(details));
    }

    @Test
    public void anEmptyIdIsRefused() {
        MainActivity main = AppHost.startApp();
        CartoonDetailsActivity details = AppHost.open(CartoonDetailsActivity.class,
                new Intent(main, CartoonDetailsActivity.class).putExtra("id", ""));
        // AppHost.open runs the whole setup, so the refusal is visible without stepping the
        // looper: the screen is already finishing and the latest toast holds the refusal text.
        assertTrue(details.isFinishing());
        assertEquals("ID为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followShowsInTheFollowedTabAndUnfollowTakesItOut() {
        MainActivity main = AppHost.startApp();
        final CartoonDetailsActivity details = details(main, "104");
        // The tab comes from the same main screen, so it has to pick up the follow without being
        // reopened.
        final UserCollectFragment followed = AppHost.tab(main, UserCollectFragment.class);
        final View follow = details.findViewById(R.id.book_btn_collect);
        assertFalse(follow.isSelected());

        follow.performClick();
        // The selected state only changes once the looper is stepped. The tab is awaited on its
        // own condition, its data read as ids: one book 104 gives [104].
        AppHost.run("followed", () -> follow.isSelected());
        AppHost.run("followed tab", () -> "[104]".equals(ids(followed.collectAdapter.getData())));

        follow.performClick();
        AppHost.run("unfollowed", () -> !follow.isSelected());
        // Unfollowing must both empty the tab's data and put the empty-state text in its status
        // view.
        AppHost.run("followed tab emptied", () -> followed.collectAdapter.getData().isEmpty()
                && "你还没有收藏记录".equals(text(followed.listStatusView, R.id.view_tv_status)));
    }

    static String text(CartoonDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup on any view, used for chapter rows and the tab's status view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The chapter grid as shown: each name, with "(locked)" where the lock badge shows. */
    static String chapters(CartoonDetailsActivity details) {
        // Only the children the RecyclerView has laid out are read, so a grid longer than the
        // screen yields just the rows in sight.
        RecyclerView grid = details.findViewById(R.id.details_chapters_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // A row counts as locked when its item_chapter_super view is VISIBLE. For example,
            // four rows with the last two badged give [a, b, c (locked), d (locked)].
            names.add(text(item, R.id.item_chapter_name)
                    + (item.findViewById(R.id.item_chapter_super).getVisibility() == View.VISIBLE ? " (locked)" : ""));
        }
        return names.toString();
    }

    /**
     * List.toString gives the bracketed, comma-separated form the assertions compare, such as
     * [104], or [] for no books.
     */
    private static String ids(List<CartoonInfo> books) {
        List<String> ids = new ArrayList<>();
        for (CartoonInfo book : books) {
            ids.add(book.getId());
        }
        return ids.toString();
    }
}
