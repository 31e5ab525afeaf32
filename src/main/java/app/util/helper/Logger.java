package app.util.helper;

import android.util.Log;

/**
 * The app's log: every log call of the app goes here.
 */
public final class Logger {

    public static final String TAG = "App";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * level is an android.util.Log priority (3 debug, 4 info, ...).
     */
    public static void logWithLevel(String msg, int level) {
        Log.println(level, TAG, String.valueOf(msg));
    }
}
