package com.io.faceapp.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.io.faceapp.AppHost;
import com.io.faceapp.book.activity.BookChapterTextActivity;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.book.activity.BookMoreActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.book.BookUserDialog;

/** Reading a novel, chapter after chapter, through the locks the server puts on them. */
@RunWith(RobolectricTestRunner.class)
public class NovelReadJobTest {

    private static BookChapterTextActivity tapChapter(BookDetailsActivity details, int position) {
        AppHost.row((RecyclerView) details.findViewById(R.id.details_chapters_content), position).performClick();
        return AppHost.next(BookChapterTextActivity.class);
    }

    private static BookChapterTextActivity next(BookChapterTextActivity reader) {
        reader.findViewById(R.id.btn_chapter_next).performClick();
        return AppHost.next(BookChapterTextActivity.class);
    }

    private static String text(BookChapterTextActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    /**
     * A free chapter opens from the details; "next" loads the following one; the ad-locked one
     * (4000) plays a reward video, is unlocked and opens; the VIP-only one (0) offers VIP.
     */
    @Test
    public void readingGoesOnThroughAnAdLockAndStopsAtVip() {
        BookDetailsActivity details = NovelDetailsJobTest.openBook(AppHost.startApp(), 4);
        BookChapterTextActivity reader = tapChapter(details, 0);
        assertEquals("第1章 石桥", text(reader, R.id.book_text_title));
        assertTrue(text(reader, R.id.book_text_content).startsWith("清晨的雾"));
        assertEquals("下一章  老井", text(reader, R.id.btn_chapter_next));

        reader = next(reader);
        assertEquals("第2章 老井", text(reader, R.id.book_text_title));

        reader.findViewById(R.id.btn_chapter_next).performClick();
        AppHost.playAd();
        reader = AppHost.next(BookChapterTextActivity.class);
        assertEquals("第3章 雨巷", text(reader, R.id.book_text_title));

        reader.findViewById(R.id.btn_chapter_next).performClick();
        AppHost.waitFor("the VIP offer", () -> AppHost.dialog(BookUserDialog.class) != null);
    }

    /**
     * An ad-locked chapter tapped in the details plays a reward video, is unlocked and opens; back
     * in the details it shows as open and read. "next" goes on in the same reader to the last
     * chapter, whose "next" (no next title) opens the more-chapters screen of the book.
     */
    @Test
    public void lockedChapterInTheDetailsOpensAfterAVideoAndTheLastLeadsToMore() {
        final BookDetailsActivity details = NovelDetailsJobTest.openBook(AppHost.startApp(), 6);
        assertEquals("30202", details.chaptersAdapter.getData().get(1).getId());
        assertEquals("0", details.chaptersAdapter.getData().get(1).getFree());
        AppHost.row((RecyclerView) details.findViewById(R.id.details_chapters_content), 1).performClick();
        AppHost.playAd();
        BookChapterTextActivity reader = AppHost.next(BookChapterTextActivity.class);
        assertEquals("第2章 信", text(reader, R.id.book_text_title));
        AppHost.waitFor("the details reloaded", () -> "1".equals(details.chaptersAdapter.getData().get(1).getFree())
                && "1".equals(details.chaptersAdapter.getData().get(1).getIs_read()));

        assertSame(reader, next(reader));
        assertEquals("第3章 归航", text(reader, R.id.book_text_title));
        assertEquals(BookChapterTextActivity.UN_ALL_CHAPTER, text(reader, R.id.btn_chapter_next));
        reader.findViewById(R.id.btn_chapter_next).performClick();
        Intent more = AppHost.nextStarted(BookMoreActivity.class);
        assertEquals("302", more.getStringExtra("id"));
        assertEquals("海边的灯塔", more.getStringExtra("title"));
    }
}
