package app.config;

/**
 * Intent actions, extra keys and the notification channel id of the download notifications.
 */
public final class AppConfig2 {

    /** Channel id of the download notifications. */
    public static final String umengPackagePrefixAlt = "com.umeng.vivo.download";

    public static final String clickAction = "com.umeng.vivo.action.DOWNLOAD_CLICK";

    public static final String pauseAction = "com.umeng.vivo.action.DOWNLOAD_PAUSE";

    public static final String installApkAction = "com.umeng.vivo.action.INSTALL_APK";

    public static final String apkPathKey = "apk_path";

    public static final String filePathKey = "file_path";
}
