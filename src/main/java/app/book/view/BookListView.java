/*
 * Receives a loading signal, the loaded list of book items, or an error type and message.
 */
package app.book.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.book.entity.BookItem;

import java.util.List;

public interface BookListView extends ErrorViewListener {
    void showLoading();

    void showBooks(List<BookItem> books);

    @Override
    void showErrorView(int errorType, String errorMsg);

}
