/*
 * Base for presenters, holding an error-view listener, a lazily created CompositeSubscription for
 * Rx subscriptions, a Handler, and builders for user and device request parameters. release drops
 * the listener, unsubscribes the subscriptions and clears the Handler's pending messages.
 */
package app.ui.base;

import android.os.Handler;
import android.text.TextUtils;

import com.io.faceapp.adbyte.entity.AdConfig;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;

import app.user.manager.UserManager;

/**
 * Base of the presenters; the static request flags, handed to every request, are common to every
 * instance.
 */
public class AdPresenter {
    public boolean ready = false;
    public CompositeSubscription subscriptions;
    public static boolean requestInUIThread;
    public static boolean needEncrypted;
    public static boolean fromUIThread;

    public ErrorViewListener errorListener;

    /**
     * Valid only when the config exists and both its ad code and show index are non-empty.
     */
    public boolean isValidConfig(AdConfig config) {
        return config != null && !TextUtils.isEmpty(config.getAd_code()) &&
                !TextUtils.isEmpty(config.getShow_index());
    }

    /**
     * The composite is kept after release; once unsubscribed, an Rx CompositeSubscription
     * unsubscribes anything added later right away.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void setErrorListener(ErrorViewListener listener) {
        errorListener = listener;
    }

    /**
     * The handler is nulled after clearing, so a repeated release skips it.
     */
    public void release() {
        if (errorListener != null) {
            errorListener = null;
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Falls back to b when a is null or empty, e.g. ("", "x") gives "x".
     */
    public String firstNonEmpty(String a, String b) {
        return TextUtils.isEmpty(a)?b:a;
    }

    public Handler handler;

    public Map<String, String> getParams() {
        return buildParams("");
    }

    /**
     * userid is added only when non-empty, while imeil is always put with whatever the device id
     * is.
     */
    public Map<String, String> buildParams(String id) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId()))
            params.put("userid", UserManager.getInstance().getUserId());

        params.put("imeil", UserManager.getInstance().getDeviceId());
        return params;
    }

    /**
     * Built by UserManager's own buildParams, not by this class's buildParams.
     */
    public Map<String, String> getUserHeaders() {
        return UserManager.getInstance().buildParams();
    }

    public boolean isReady() {
        return ready;
    }

}
