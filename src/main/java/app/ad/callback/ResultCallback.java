/*
 * Base for asynchronous result callbacks: subclasses must handle success, while the ad-config and
 * error hooks default to doing nothing.
 */
package app.ad.callback;

import com.io.faceapp.adbyte.entity.AdConfig;

public abstract class ResultCallback {

    public abstract void onSuccess(Object object);

    public void onAdConfig(int code, String message ,AdConfig adConfig){
    }

    public void onError(int code, String error) {

    }


}
