package app.view.cartoon;

import com.io.faceapp.cartoon.entity.CartoonDetailsData;
import com.io.faceapp.cartoon.entity.ChapterData;

import app.ui.base.ErrorViewListener;

/**
 * Cartoon detail screen, adding price-aware errors, chapter loading and collect feedback.
 */
public interface CartoonDetailsView extends ErrorViewListener {

    void showErrorView(int code, String msg, String title, String old_price);

    void showBookDetails(CartoonDetailsData bookDetails);

    void showBookChapter(ChapterData chapterData, String title, int unlock);

    void collectBookSuccess();

    void showLoading(String content);
}
