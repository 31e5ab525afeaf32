/*
 * Receives a loading signal, the loaded books data, or an error type and message.
 */
package app.book.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.book.entity.BooksData;

public interface BooksView extends ErrorViewListener {
    void showLoading();

    void showBookData(BooksData data);

    @Override
    void showErrorView(int errorType, String errorMsg);
}
