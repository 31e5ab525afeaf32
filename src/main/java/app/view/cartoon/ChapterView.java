package app.view.cartoon;

import com.io.faceapp.cartoon.entity.ChapterData;

import app.ui.base.ErrorViewListener;

/**
 * Chapter screen whose errors carry the book and chapter ids.
 */
public interface ChapterView extends ErrorViewListener {

    void showErrorView(int code, String msg, String bookId, String chapterId);

    void showBookChapter(ChapterData chapterData);

    void showLoading(String content);
}
