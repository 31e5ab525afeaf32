/*
 * Builds the map of common parameters that ApiRequest installs as defaults before every request.
 * It draws on device build fields, UserManager's stored ids, the APK configuration and
 * ApkManager's app name. It is a lazily created singleton with no state of its own.
 */
package app.net;

import android.os.Build;
import android.text.TextUtils;

import com.io.faceapp.BookApplication;
import com.io.faceapp.main.entity.ApkConfig;

import app.launch.ApkManager;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    public static volatile DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public Map<String, String> buildCommonParams() {
        String sysVersion;
        Map<String, String> params = new HashMap();

        // The brand is prefixed only when the model does not already contain it. Brand "B" with
        // model "M2" on release "10" gives "B M2 10", and model "B M2" gives "B M2 10" too.
        if (!Build.MODEL.contains(Build.BRAND)) {
            sysVersion = Build.BRAND + " ";
        } else {
            sysVersion = "";
        }
        sysVersion = sysVersion + Build.MODEL + " " + Build.VERSION.RELEASE;


        // The same device id is sent under both device_id and imeil.
        params.put("device_id", UserManager.getInstance().getDeviceId());
        params.put("package_name", "com.ls.huli.gangtiezhuzhu");
        params.put("imeil", UserManager.getInstance().getDeviceId());
        params.put("sys_version", sysVersion);
        params.put("app_version", "12300");

        ApkConfig apkConfig = AppHelper.getInstance().getApkConfig(BookApplication.getInstance().getContext());
        // With a config, each of the four keys is added only when its value is non-empty. Without
        // one, fixed site_id and soft_id values are used and node_id and node_url are absent.
        if (apkConfig != null) {
            putIfNotEmpty(params, "site_id", apkConfig.getSite_id());
            putIfNotEmpty(params, "soft_id", apkConfig.getSoft_id());
            putIfNotEmpty(params, "node_id", apkConfig.getNode_id());
            putIfNotEmpty(params, "node_url", apkConfig.getNode_url());
        } else {
            putIfNotEmpty(params, "site_id", "youxun12");
            params.put("soft_id", "10000");
        }
        params.put("app_name", ApkManager.getInstance().getAppName());
        params.put("androidosv", Build.VERSION.SDK_INT + "");
        params.put("msaoaid", UserManager.getInstance().getOaid());
        return params;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither kind of value creates a key.
     */
    public final void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

}
