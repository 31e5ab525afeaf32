package app.book.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.book.entity.BookChapterData;
import com.io.faceapp.cartoon.entity.CartoonDetailsData;

/**
 * Screen contract for cartoon details, which shows both the details and a chapter list and reports
 * collect results.
 */
public interface CartoonDetailView extends ErrorViewListener {
    void showLoading(String msg);

    /**
     * The book and chapter ids are those of the request that failed.
     */
    void showErrorView(int code, String msg, String bookId, String chapterId);

    void showBookDetails(CartoonDetailsData data);

    /**
     * The chapter id and its position in the list are passed through as the request gave them.
     */
    void showBookChapter(BookChapterData data, String chapterId, int chapterIndex);

    void collectBookSuccess();
}
