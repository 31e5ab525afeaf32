/*
 * Declares two actions for stepping to the previous or next chapter.
 */
package app.cartoon.presenter;

public interface ChapterNavigation {
    //上一章
    void lastChapter();

    //下一章
    void nextChapter();
}
