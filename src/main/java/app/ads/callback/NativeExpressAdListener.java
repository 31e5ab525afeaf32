/*
 * Extends the base ad callbacks with one required hook receiving loaded NativeExpressADView lists.
 */
package app.ads.callback;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public abstract class NativeExpressAdListener extends BaseAdListener {
    /* *
     * 可以在这里处理回调过来的view
     */
    public abstract void onExpressAdsLoaded(List<NativeExpressADView> views);
}
