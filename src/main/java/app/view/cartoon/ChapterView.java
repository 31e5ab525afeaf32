package app.view.cartoon;

import com.io.faceapp.cartoon.entity.ChapterData;

import app.ui.base.ErrorViewListener;

/**
 * Chapter screen whose errors can carry a title and old price.
 */
public interface ChapterView extends ErrorViewListener {

    void showErrorView(int code, String msg, String title, String old_price);

    void showBookChapter(ChapterData chapterData);

    void showLoading(String content);
}
