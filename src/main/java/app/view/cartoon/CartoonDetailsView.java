package app.view.cartoon;

import com.io.faceapp.cartoon.entity.CartoonDetailsData;
import com.io.faceapp.cartoon.entity.ChapterData;

import app.ui.base.ErrorViewListener;

/**
 * Cartoon detail screen, adding errors that carry the book and chapter ids, chapter loading and
 * collect feedback.
 */
public interface CartoonDetailsView extends ErrorViewListener {

    void showErrorView(int code, String msg, String bookId, String chapterId);

    void showBookDetails(CartoonDetailsData bookDetails);

    void showBookChapter(ChapterData chapterData, String chapterId, int chapterIndex);

    void collectBookSuccess();

    void showLoading(String content);
}
