/*
 * Writes a string as UTF-8 to a named file in a directory, creating the directory first when it is
 * absent.
 */
package sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a text file.
 */
public class FileSaver {

    public static void save(String content, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Opened without append, so an existing file of that name is overwritten.
            out = new FileOutputStream(new File(folder, name));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
