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
     * The error code and source API let the screen tell apart which request failed.
     */
    void showErrorView(int errorType, String errorMsg, String errorCode, String sourceApi);

    void showBookDetails(CartoonDetailsData data);

    /**
     * The tag and updateFavorite value are passed through as given to tell the view how to treat
     * this chapter result.
     */
    void showBookChapter(BookChapterData data, String tag, int updateFavorite);

    void collectBookSuccess();
}
