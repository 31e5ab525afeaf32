/*
 * View contract for a list of cartoon books: a loading state, the book list, and an error callback
 * redeclared from ErrorViewListener.
 */
package app.anchor.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.cartoon.entity.CartoonInfo;

import java.util.List;

public interface CartoonView extends ErrorViewListener {

    void showLoading();
    void showBooks(List<CartoonInfo> medias);

    @Override
    void showErrorView(int code, String message);
}
