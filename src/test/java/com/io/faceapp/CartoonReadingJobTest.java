package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.cartoon.activity.CartoonChapterImageActivity;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.activity.CartoonMoreActivity;
import com.io.faceapp.cartoon.entity.CartoonChapterImage;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.cartoon.dialog.CartoonUserDialog;

/**
 * Chapters open in the image reader from the details and from the reader's "next";
 * an ad-locked chapter (4000) opens after a reward video and unlock_rights, a VIP-only one (0)
 * opens the VIP offer.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonReadingJobTest {

    private static CartoonChapterImageActivity read(CartoonDetailsActivity details, int chapter) {
        CartoonDetailsJobTest.tapChapter(details, chapter);
        return AppHost.follow(CartoonChapterImageActivity.class);
    }

    /** Taps "next" in the reader and answers the reader the app opens for it. */
    private static CartoonChapterImageActivity next(CartoonChapterImageActivity reader) {
        reader.footerView.findViewById(R.id.btn_chapter_next).performClick();
        return AppHost.follow(CartoonChapterImageActivity.class);
    }

    private static CartoonDetailsActivity details(String id) {
        return CartoonDetailsJobTest.details(AppHost.startApp(), id);
    }

    @Test
    public void aFreeChapterOpensTheReaderAndNextTurnsThePage() {
        final CartoonDetailsActivity details = details("101");
        CartoonChapterImageActivity first = read(details, 0);
        assertEquals("[page_1.png, page_2.png]", pages(first));
        assertEquals("下一话  陨石带", nextLabel(first.footerView));

        CartoonChapterImageActivity second = next(first);
        assertEquals("[page_2.png, page_3.png]", pages(second));
        // page_3 comes with a width of "0": its row wraps the image instead of dividing by it
        View page3 = AppHost.row((RecyclerView) second.findViewById(R.id.image_recycler_view), 1);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page3.findViewById(R.id.item_book_chapter_image).getLayoutParams().height);
        assertEquals("下一话  废弃空港", nextLabel(second.footerView));

        // back in the details: reading goes on at chapter 2, chapter 1 is marked read
        second.footerView.findViewById(R.id.btn_chapter_last).performClick();
        AppHost.run("continue-reading line", () -> "第2话 陨石带".equals(CartoonDetailsJobTest.text(details, R.id.book_last_chapter)));
        RecyclerView chapters = details.findViewById(R.id.details_chapters_content);
        assertEquals(Color.parseColor("#CCCCCC"), chapterName(chapters, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#FA6657"), chapterName(chapters, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), chapterName(chapters, 2).getCurrentTextColor());
    }

    @Test
    public void anAdLockedChapterOpensAfterAVideoAndUnlockRights() {
        final CartoonDetailsActivity details = details("101");
        CartoonChapterImageActivity reader = read(details, 2);
        assertTrue(AppHost.count(HVideoAdActivity.class) > 0);
        assertEquals("[page_3.png, page_1.png]", pages(reader));
        // the server now lets this reader open chapter 3: its lock is gone from the details
        AppHost.run("details reloaded", () -> CartoonDetailsJobTest.chapters(details).contains("第3话 废弃空港,"));
    }

    /**
     * Read to the end in one reader: each "next" (also after the video of an ad-locked chapter)
     * comes to the open reader, and the last one opens the book's "more" screen.
     */
    @Test
    public void anAdLockedNextChapterOpensAfterAVideoInTheReaderAndTheLastLeadsToMore() {
        CartoonChapterImageActivity reader = read(details("102"), 0);
        assertEquals("下一话  雨天的客人", nextLabel(reader.footerView));
        assertSame(reader, next(reader));
        assertTrue(AppHost.count(HVideoAdActivity.class) > 0);
        assertEquals("[page_2.png, page_3.png]", pages(reader));
        assertSame(reader, next(reader));
        assertEquals(CartoonChapterImageActivity.UN_ALL_CHAPTER, nextLabel(reader.footerView));
        reader.footerView.findViewById(R.id.btn_chapter_next).performClick();
        assertEquals("竹林小馆", AppHost.nextStarted(CartoonMoreActivity.class).getStringExtra("title"));
    }

    @Test
    public void aVipOnlyChapterOpensTheVipOffer() {
        final CartoonDetailsActivity details = details("101");
        CartoonDetailsJobTest.tapChapter(details, 3);
        AppHost.run("VIP offer", () -> AppHost.dialog(CartoonUserDialog.class) != null);
        assertEquals(0, AppHost.count(CartoonChapterImageActivity.class));
    }

    private static String nextLabel(View footer) {
        return ((TextView) footer.findViewById(R.id.btn_chapter_next)).getText().toString();
    }

    private static TextView chapterName(RecyclerView chapters, int index) {
        return chapters.getChildAt(index).findViewById(R.id.item_chapter_name);
    }

    private static String pages(CartoonChapterImageActivity reader) {
        List<String> pages = new ArrayList<>();
        for (CartoonChapterImage image : reader.adapter.getData()) {
            pages.add(image.getImg_path().substring(image.getImg_path().lastIndexOf('/') + 1));
        }
        return pages.toString();
    }
}
