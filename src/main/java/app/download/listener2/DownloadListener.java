/*
 * Receives DownloadManager's events keyed by URL; onProgressUpdate fires while pending and
 * onProgress during transfer, each with a truncated percentage.
 */
package app.download.listener2;

import java.io.File;

public interface DownloadListener
{

    void onFinish(File file, String url);
    void onPause(String url);
    void onStart(String url);
    void onError(int status, String error, String url);
    void onProgress(int progress, String url, int soFar, int total);
   void onProgressUpdate(int progress, String url, int soFar, int total);

}
