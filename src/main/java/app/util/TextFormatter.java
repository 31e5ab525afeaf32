package app.util;

import java.util.Locale;

/**
 * Texts of the download notifications: sizes and notification ids.
 */
public class TextFormatter {

    public static volatile TextFormatter instance;

    public static TextFormatter getInstance() {
        if (instance == null) {
            synchronized (TextFormatter.class) {
                if (instance == null) {
                    instance = new TextFormatter();
                }
            }
        }
        return instance;
    }

    /**
     * Bytes as megabytes with two decimals, e.g. 5242880 gives "5.00M".
     */
    public String formatSizeMb(long bytes) {
        return String.format(Locale.getDefault(), "%.2fM", bytes / 1024f / 1024f);
    }

    /**
     * Received and total bytes in megabytes put into format, e.g. "%s/%s" gives "5.00M/20.00M".
     */
    public String formatRange(int received, int total, String format) {
        return String.format(format, formatSizeMb(received), formatSizeMb(total));
    }

    /**
     * The notification id of a download key: the key's hash code (0 for no key).
     */
    public int hashDatePrefix(String key) {
        return key == null ? 0 : key.hashCode();
    }
}
