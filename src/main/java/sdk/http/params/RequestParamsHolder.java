/*
 * Keeps one shared map of the common request params.
 */
package sdk.http.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the common params sent with every request.
 */
public class RequestParamsHolder {

    public static volatile Map<String, String> defaultParams = new HashMap<>();

    public static void setDefaultParams(Map<String, String> params) {
        // Stores a copy, so later changes to the caller's map do not leak in; null resets it to an
        // empty map.
        defaultParams = params != null ? new HashMap<>(params) : new HashMap<String, String>();
    }

    public static Map<String, String> getDefaultParams() {
        return defaultParams;
    }
}
