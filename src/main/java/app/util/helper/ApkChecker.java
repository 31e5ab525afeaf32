/*
 * Decides whether a file looks like an APK by opening it as a zip archive and checking for a
 * manifest entry. Any missing, unreadable or non-zip file yields false instead of an exception.
 */
package app.util.helper;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Apk 文件检测类
 */
public class ApkChecker {

    public volatile static ApkChecker instance;

    public static ApkChecker getInstance() {
        // The outer check skips the lock once the checker exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ApkChecker.class) {
                if (instance == null) instance = new ApkChecker();
            }
        }
        return instance;
    }

    /**
     * Apk 文件检查: the file is a readable zip archive holding an AndroidManifest.xml entry.
     *
     * @param file file
     * @return 是否是apk文件
     */
    public boolean isValidApk(File file) {
        if (file == null || !file.isFile() || !file.canRead()) return false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            return zipFile.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        } finally {
            // The archive is closed on both the found and the not-found path. A failure to close
            // is swallowed because the answer is already decided.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
