/*
 * Obtains the OAID through MdidSdkHelper and hands it to an OaidCallback. fetchOaid stores the
 * callback and starts the SDK only on Android 10 (Q) and later. Below that it answers at once with
 * UserManager's stored value. The SDK reports through OnSupport, and isCallbackSent limits
 * OnSupport to its first report.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import app.user.manager.UserManager;

public class OaidProvider  implements IIdentifierListener {
    public OaidCallback callback;
    public boolean isCallbackSent=false;
    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        if (callback != null) {
            if(!isCallbackSent) {
                isCallbackSent = true;
                if(idSupplier==null)
                {
                    if(callback!=null)
                        callback.onOaidReady(UserManager.getInstance().getOaid());
                    return;
                }
                String oaid = idSupplier.getOAID();
                if (TextUtils.isEmpty(oaid)) {
                    oaid = "0";
                }
                callback.onOaidReady(oaid);
                callback = null;
            }
        }
    }

    public final int initMdidSdk(Context context) {

        return MdidSdkHelper.InitSdk(context, true, this);

    }
    public void fetchOaid(Context context, OaidCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.callback = callback;
            int result = initMdidSdk(context);
            // If OnSupport already ran during InitSdk, isCallbackSent is true and nothing more is
            // sent here. Otherwise result 1008614 goes to onOaidFailed, and any other result, 0
            // included, goes to onOaidReady with the stored OAID.
            if(!isCallbackSent&&callback!=null) {
                if(result==0){
                    if(callback!=null)
                        callback.onOaidReady(UserManager.getInstance().getOaid());
                }
                else if (1008614 == result){
                    if(callback!=null)
                        callback.onOaidFailed();
                }
                else {
                    if(callback!=null)
                        callback.onOaidReady(UserManager.getInstance().getOaid());
                }
            }
        } else {
            if(callback!=null)
                callback.onOaidReady(UserManager.getInstance().getOaid());
        }
    }

    public interface OaidCallback {
        void onOaidReady(@NonNull String oaid);
        void onOaidFailed();
    }
}
