/*
 * Callback through which a view is asked to show an error code and message.
 */
package app.ui.base;

public interface ErrorViewListener {
    void showErrorView(int code, String msg);

}
