/*
 * Single-method callback fired when an ad is dismissed.
 */
package app.ads.callback;

public interface DismissAdListener {
    void onAdDismiss();
}
