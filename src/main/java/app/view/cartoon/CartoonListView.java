/*
 * Callbacks a cartoon list screen implements: error display from ErrorViewListener, a cartoon
 * list, index page data and a loading state.
 */
package app.view.cartoon;

import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.cartoon.entity.IndexCartoonData;

import app.ui.base.ErrorViewListener;

import java.util.List;

public interface CartoonListView extends ErrorViewListener {
    @Override
    void showErrorView(int code, String message);

    void showBooks(List<CartoonInfo> ds);

    void showIndexData(IndexCartoonData indexBookData);

    void showLoading();
}
