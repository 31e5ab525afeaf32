/*
 * Callback pair reporting either a finished operation's path or an error message.
 */
package app.download.listener2;

public interface DownloadCallback {
    void onSuccess(String path);
    void onError(String error);
}
