/*
 * Turns app-scheme URLs and class-name strings into Intents and starts them from the application
 * context. handleUrl is the entry point. It rejects empty URLs and URLs with a foreign scheme,
 * then parses the query with parseUrlParams. For the jump or navigation host it builds an Intent
 * whose target class is looked up by the type parameter in the shared extraParams map, falling
 * back to RouteTable.mainActivity. Every parsed parameter becomes a string extra, and a type
 * resolves only after addExtraParams has filled extraParams.
 */
package app.launch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.io.faceapp.BookApplication;

import app.route.RouteTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * url 和 app间的路由
 */

public class UrlRouter {

    public static String scheme = "huayan";

    /**
     * Built once when the class loads, so reassigning scheme later does not change this prefix.
     */
    public static String schemePrefix = scheme + "://";

    //外部参数
    public static HashMap<String, String> extraParams = new HashMap<>();

    public static Intent createIntent(String activityClazz) {
        Intent intent = new Intent();
        intent.setClassName(BookApplication.getInstance().getContext(), activityClazz);
        return intent;
    }

    public static Intent createIntentWithExtras(String activityClazz, String... extras) {
        Intent intent = createIntent(activityClazz);

        // Extras are read as key, value pairs. A null array or an odd count, such as three
        // strings, adds no extras at all and leaves only the class name set.
        if (extras != null && extras.length % 2 == 0) {
            for (int i = 0; i < extras.length; i += 2) {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        return intent;
    }


    /**
     * 根据type创建相应Activity的intent
     */
    public static Intent createIntentFromUrl(String url, boolean canLogin, String tag) {


        Intent intent = new Intent();
        String uiPage = null;

        HashMap<String, String> paramsHashMap = parseUrlParams(url);
        // type is a key into extraParams, not a class name. A missing or unknown type gives null
        // and sends the Intent to the main activity with CLEAR_TOP, which closes the activities
        // above an existing main instance in its task.
        uiPage = getExtraParam(paramsHashMap.get("type"));


        if (!TextUtils.isEmpty(uiPage)) {
            intent.setClassName(BookApplication.getInstance().getContext(), uiPage);
        } else {
            intent.setClassName(BookApplication.getInstance().getContext(), RouteTable.mainActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Every entry is copied, including uri_cl and type, so the target sees the raw URL too.
        Set<String> keys = paramsHashMap.keySet();
        for (String key : keys) {
            intent.putExtra(key, paramsHashMap.get(key));
        }
        return intent;
    }

    public static Intent createIntentFromParams(HashMap<String, String> paramsHashMap) {

        Intent intent = new Intent();
        String uiPage = null;

        // Same lookup as createIntentFromUrl, but from an already parsed map and without CLEAR_TOP
        // on the fallback. The navigation branch of handleUrl adds intent=navigation before
        // calling this, so that key also arrives as an extra.
        uiPage = getExtraParam(paramsHashMap.get("type"));
        if (!TextUtils.isEmpty(uiPage)) {
            intent.setClassName(BookApplication.getInstance().getContext(), uiPage);
        } else {
            intent.setClassName(BookApplication.getInstance().getContext(), RouteTable.mainActivity);
        }

        Set<String> keys = paramsHashMap.keySet();
        for (String key : keys) {
            intent.putExtra(key, paramsHashMap.get(key));
        }

        return intent;
    }

    public static String getExtraParam(String param) {
        return extraParams.get(param);
    }

    public static void addExtraParams(HashMap<String, String> paramsHashMap) {
        extraParams.putAll(paramsHashMap);
    }

    /**
     * Always stores the raw URL under uri_cl and the type query value, possibly null, under type.
     * A content value is read as a JSON object and each key is flattened in with optString, so
     * ?content={"id":5} adds id=5 as a string. A key named type or uri_cl inside content
     * overwrites the earlier entry. If content is not valid JSON, the raw string is kept under
     * content instead.
     */
    public static HashMap parseUrlParams(String urlString) {

        HashMap<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("uri_cl", urlString);

        Uri uri = Uri.parse(urlString);
        String type = uri.getQueryParameter("type");
        paramsHashMap.put("type", type);
        String content = null;
        try {
            content = uri.getQueryParameter("content");
            if (!TextUtils.isEmpty(content)) {
                JSONObject jso = new JSONObject(content);
                Iterator<String> it = jso.keys();
                String keyStr = "";
                while (it.hasNext()) {
                    keyStr = it.next();
                    paramsHashMap.put(keyStr, jso.optString(keyStr));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(content))
                paramsHashMap.put("content", content);
        }

        return paramsHashMap;
    }

    public static void openUrl(String urlString) {
        handleUrl(urlString, false, "");
    }

    public static void handleUrl(String urlString, boolean canLogin, String tag) {

        if (TextUtils.isEmpty(urlString)) {
            return;
        }

        Uri uri = Uri.parse(urlString);
        // The comparison ignores case and also rejects URLs that have no scheme.
        if (!scheme.equalsIgnoreCase(uri.getScheme())) {
            return;
        }

        HashMap<String, String> paramsHashMap = parseUrlParams(urlString);
        String host = uri.getHost();
        // Hosts other than jump and navigation are ignored, and a missing or empty type stops both
        // branches. The jump branch parses the URL a second time inside createIntentFromUrl.
        if ("jump".equalsIgnoreCase(host)) {
            //打开普通转转前页面
            if (!TextUtils.isEmpty(paramsHashMap.get("type"))) {
                startIntent(createIntentFromUrl(urlString, canLogin, tag));
            }
        } else if ("navigation".equalsIgnoreCase(host)) {
            //打开命令开头页面
            paramsHashMap.put("intent", "navigation");
            if (!TextUtils.isEmpty(paramsHashMap.get("type"))) {
                startIntent(createIntentFromParams(paramsHashMap));
            }
        }


    }

    public static void startIntent(Intent intent) {

        try {
            // NEW_TASK is needed because the start comes from the application context rather than
            // an activity. A RuntimeException, such as no activity matching the class, is printed
            // and swallowed, so callers get no sign of failure.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BookApplication.getInstance().getContext().startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void startActivityWithExtras(String activityClazz, String... extras) {
        startIntent(createIntentWithExtras(activityClazz, extras));
    }


}
