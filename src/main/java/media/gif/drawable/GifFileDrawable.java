package media.gif.drawable;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A GifDrawable read from a GIF file on disk, given by its path.
 */
public class GifFileDrawable extends GifDrawable {

    /**
     * Throws a GifIOException when the file is no valid GIF, and a plain IOException when it
     * cannot be read.
     *
     * @param path 文件路径
     */
    public GifFileDrawable(String path) throws IOException {
        super(path);
    }
}
