/*
 * Receives chapter loading progress, a failure tagged with book and chapter ids, or the loaded
 * chapter.
 */
package app.book.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.book.entity.BookChapterData;

public interface BookChapterView extends ErrorViewListener {
    void showLoading(String msg);

    void showErrorView(int code, String msg, String bookId, String chapterId);

    void showBookChapter(BookChapterData data);
}
