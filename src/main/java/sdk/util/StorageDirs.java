package sdk.util;

import android.content.Context;

/**
 * The app's own base directory.
 */
public class StorageDirs {

    public static String getBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
