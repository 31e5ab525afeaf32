package ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Prepares one loaded template ad for rendering: it attaches an interaction listener that reports
 * the ad's show and render failure under the position, type and code set with the with* methods.
 * The holder of the ad calls render() and may replace the listener with its own.
 */
public class ExpressAdRenderer {
    public String position;
    public String type;
    public String code;

    public void withPosition(String position) {
        this.position = position;
    }

    public void withType(String type) {
        this.type = type;
    }

    public void withCode(String code) {
        this.code = code;
    }

    public void renderAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int adType) {
            }

            @Override
            public void onAdShow(View view, int adType) {
                AdReporter.getInstance().reportShown("1", position, type, code);
            }

            @Override
            public void onRenderFail(View view, String msg, int errorCode) {
                AdReporter.getInstance().reportRenderFailed("1", position, type, code, errorCode + "", msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
    }
}
