/*
 * Tells whether a file is a ZIP archive by comparing its first four bytes with the two signature
 * arrays held in zipLocalHeader and zipEndHeader. One shared instance is served by getInstance.
 */
package app.util.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Zip 文件检测类
 */

public class ZipFileChecker {

    /**
     * local header
     */
    public byte[] zipLocalHeader = new byte[]{0x50, 0x4B, 0x03, 0x04};

    /**
     * end header
     */
    public byte[] zipEndHeader = new byte[]{0x50, 0x4B, 0x05, 0x06};

    public volatile static ZipFileChecker instance;

    /**
     * get instance
     */
    public static ZipFileChecker getInstance() {
        synchronized (ZipFileChecker.class) {
            synchronized (ZipFileChecker.class) {
                if (instance == null) instance = new ZipFileChecker();
            }
        }
        return instance;
    }

    /**
     * Zip 文件检查
     *
     * @param file file
     * @return 是否是zip文件
     */
    public boolean isZipFile(File file) {
        // A null file or a directory answers false without opening anything.
        if (file == null) return false;
        if (file.isDirectory()) return false;
        InputStream inputStream = null;
        boolean isZipFile = false;
        try {
            inputStream = new FileInputStream(file);
            byte[] fileHeader = new byte[4];
            int readSize = inputStream.read(fileHeader, 0, 4);
            // Files shorter than four bytes, including empty ones, return false here; the finally
            // block still closes the stream.
            if (readSize != 4) {
                return false;
            }
            // A match with either signature counts. An IOException leaves isZipFile false, so read
            // errors also answer false.
            isZipFile = Arrays.equals(zipLocalHeader, fileHeader) || Arrays.equals(zipEndHeader, fileHeader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return isZipFile;
    }

}
