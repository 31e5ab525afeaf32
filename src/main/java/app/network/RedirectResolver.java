package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.download.listener2.DownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves a download URL to the URL its redirects end at. The request runs off the main thread;
 * the callback is answered on the main thread.
 */
public class RedirectResolver {

    public static volatile RedirectResolver instance;

    public OkHttpClient client;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static RedirectResolver getInstance() {
        if (instance == null) {
            synchronized (RedirectResolver.class) {
                if (instance == null) {
                    instance = new RedirectResolver();
                }
            }
        }
        return instance;
    }

    public RedirectResolver() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
    }

    /**
     * Follows the redirects of url; onSuccess gets the final URL, onError a message when the URL is
     * invalid, the request fails or the final answer is not a success.
     */
    public void load(String url, final DownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            answerError(callback, "无效路径");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answerError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the final URL is needed, so the body is closed unread.
                final String finalUrl = response.request().url().toString();
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                response.close();
                if (!ok) {
                    answerError(callback, "错误码：" + code);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(finalUrl);
                        }
                    }
                });
            }
        });
    }

    public final void answerError(final DownloadCallback callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
