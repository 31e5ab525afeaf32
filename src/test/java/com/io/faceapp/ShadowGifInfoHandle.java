/*
 * Replaces the native side of android-gif-drawable's GifInfoHandle on the JVM. openFile and openFd
 * read all bytes, check the GIF header, decode every frame with the JDK's ImageIO GIF reader and
 * register the result under a new handle number in a shared map. The drawable then calls
 * renderFrame again and again; each call copies the next composed frame into its Bitmap and
 * returns the delay until the following one, while the getters read sizes, durations and play
 * state from the same entry. free drops the entry, and any later call on that handle sees an
 * empty, completed GIF. Failures are raised as GifIOException, built by reflection with the codes
 * declared here.
 */
package com.io.faceapp;

import android.graphics.Bitmap;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

/**
 * The native side of android-gif-drawable for the JVM host, as Robolectric supplies native code:
 * a shadow of the library's native handle, registered in robolectric.properties. It loads no .so;
 * it decodes the GIF with the JDK's GIF reader, composes the frames on the logical screen and
 * renders them into the drawable's Bitmap one by one; input that is no GIF is refused with the
 * GifIOException the native decoder throws.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * Codes handed to GifIOException: the file could not be opened, its bytes could not be read or
     * decoded, the header is not a GIF header, or the GIF has no frames.
     */
    private static final int OPEN_FAILED = 101;
    private static final int READ_FAILED = 102;
    private static final int NOT_GIF_FILE = 103;
    private static final int NO_FRAMES = 1000;

    /**
     * Handles start at 1 and only grow, so a freed handle number is never given out again; the
     * atomic counter and concurrent map let several threads open and free handles at once.
     */
    private static final AtomicLong nextPtr = new AtomicLong(1);
    private static final Map<Long, Gif> gifs = new ConcurrentHashMap<>();

    /** A decoded GIF: its frames composed at full size, their durations and the play state. */
    private static final class Gif {
        /**
         * width and height are the logical screen; each frame is a full ARGB canvas of width ×
         * height; next is the index renderFrame draws next, current the one last drawn, loop the
         * passes completed, due the uptime at which the current frame ends, and remainder the
         * saved time left, -1 when none is saved.
         */
        int width;
        int height;
        int[][] frames;
        int[] durations;
        int loopCount;
        /**
         * opaque starts true and is cleared by the first pixel of any stored frame whose alpha is
         * below 0xFF.
         */
        boolean opaque = true;
        int next;
        int current;
        int loop;
        boolean completed;
        long due;
        long remainder = -1;
    }

    /**
     * Robolectric calls this instead of the class's own static initializer, so that initializer
     * does not run.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded: this shadow is its JVM side
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        // The file is closed after reading; a GifIOException from open is rethrown unchanged,
        // while any other IOException, such as a missing file, becomes OPEN_FAILED.
        try (InputStream in = new FileInputStream(new File(path))) {
            return open(in);
        } catch (IOException e) {
            if (e.getClass().getSimpleName().equals("GifIOException")) {
                throw e;
            }
            throw error(OPEN_FAILED, e.getMessage());
        }
    }

    @Implementation
    protected static long openFd(FileDescriptor fd, long offset) throws IOException {
        // Positioning the stream's channel at offset makes reading start there; a failure to seek
        // becomes OPEN_FAILED.
        FileInputStream in = new FileInputStream(fd);
        try {
            in.getChannel().position(offset);
        } catch (IOException e) {
            throw error(OPEN_FAILED, e.getMessage());
        }
        return open(in);
    }

    private static long open(InputStream in) throws IOException {
        byte[] data;
        try {
            data = readAll(in);
        } catch (IOException e) {
            throw error(READ_FAILED, e.getMessage());
        }
        // The first six bytes, read as Latin-1, must be GIF87a or GIF89a; shorter input or another
        // header fails with NOT_GIF_FILE before any decoding.
        if (data.length < 6 || !new String(data, 0, 6, "ISO-8859-1").matches("GIF8[79]a")) {
            throw error(NOT_GIF_FILE, null);
        }
        Gif gif;
        try {
            gif = decode(data);
        } catch (IOException | RuntimeException e) {
            throw error(READ_FAILED, e.getMessage());
        }
        if (gif.frames.length == 0) {
            throw error(NO_FRAMES, null);
        }
        // A handle is registered only after a successful decode with at least one frame;
        // getAndIncrement gives each open a distinct number.
        long ptr = nextPtr.getAndIncrement();
        gifs.put(ptr, gif);
        return ptr;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reading stops once read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Gif decode(byte[] data) throws IOException {
        // Takes the first GIF reader ImageIO offers; passing false for seekForwardOnly lets frames
        // be read by index after getNumImages has scanned the stream.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream iis = ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(data))) {
            reader.setInput(iis, false);
            Gif gif = new Gif();
            // The logical screen from the stream metadata sets the canvas size; a missing
            // attribute reads as 0.
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
                    "LogicalScreenDescriptor");
            gif.width = attr(screen, "logicalScreenWidth", 0);
            gif.height = attr(screen, "logicalScreenHeight", 0);
            // Passing true makes the reader scan the whole stream to count the frames.
            int count = reader.getNumImages(true);
            gif.frames = new int[count][];
            gif.durations = new int[count];
            int[] canvas = null;
            for (int i = 0; i < count; i++) {
                IIOMetadata meta = reader.getImageMetadata(i);
                Node root = meta.getAsTree("javax_imageio_gif_image_1.0");
                Node desc = child(root, "ImageDescriptor");
                Node control = child(root, "GraphicControlExtension");
                readLoopCount(gif, child(root, "ApplicationExtensions"));
                BufferedImage image = reader.read(i);
                int left = attr(desc, "imageLeftPosition", 0);
                int top = attr(desc, "imageTopPosition", 0);
                // A screen size of 0 is replaced by the first frame's extent, for example a 40×30
                // frame at (5, 2) gives a 45×32 canvas; later frames are clipped to it.
                if (gif.width <= 0 || gif.height <= 0) {
                    gif.width = left + image.getWidth();
                    gif.height = top + image.getHeight();
                }
                // One canvas persists across frames, so each frame is drawn over the result of the
                // ones before it.
                if (canvas == null) {
                    canvas = new int[gif.width * gif.height];
                }
                // A frame without a graphic control extension is treated as having disposal
                // "none".
                String disposal = control == null ? "none" : control.getAttributes()
                        .getNamedItem("disposalMethod").getNodeValue();
                // For restoreToPrevious the canvas is copied before drawing and put back after
                // this frame is stored, so the next frame starts from the earlier state.
                int[] before = disposal.equals("restoreToPrevious") ? canvas.clone() : null;
                // Frame pixels are drawn at the frame's offset and clipped to the screen; fully
                // transparent pixels (alpha 0) leave the canvas as it was.
                for (int y = 0; y < image.getHeight() && top + y < gif.height; y++) {
                    for (int x = 0; x < image.getWidth() && left + x < gif.width; x++) {
                        int argb = image.getRGB(x, y);
                        if ((argb >>> 24) != 0) {
                            canvas[(top + y) * gif.width + left + x] = argb;
                        }
                    }
                }
                // Each stored frame is a copy, since the canvas keeps changing for later frames.
                gif.frames[i] = canvas.clone();
                // A canvas pixel never drawn stays 0, so any gap in coverage also clears opaque.
                for (int p : canvas) {
                    gif.opaque &= (p >>> 24) == 0xFF;
                }
                // a frame without a delay shows 100 ms, as browsers show it
                int delay = control == null ? 0 : attr(control, "delayTime", 0) * 10;
                // delayTime counts hundredths of a second: 5 gives 50 ms and is kept, while 1
                // gives 10 ms and, like 0, is raised to 100 ms.
                gif.durations[i] = delay <= 10 ? 100 : delay;
                // restoreToBackgroundColor clears the frame's rectangle, clipped to the screen, to
                // transparent 0 after the frame is stored.
                if (before != null) {
                    canvas = before;
                } else if (disposal.equals("restoreToBackgroundColor")) {
                    for (int y = top; y < Math.min(gif.height, top + image.getHeight()); y++) {
                        Arrays.fill(canvas, y * gif.width + left,
                                y * gif.width + Math.min(gif.width, left + image.getWidth()), 0);
                    }
                }
            }
            return gif;
        } finally {
            // The reader is disposed whether decoding succeeds or throws.
            reader.dispose();
        }
    }

    /** The NETSCAPE2.0 extension's loop count (0 = forever). */
    private static void readLoopCount(Gif gif, Node extensions) {
        // Without application extensions loopCount stays as it is; this runs for every frame, so
        // the last NETSCAPE block found wins.
        if (extensions == null) {
            return;
        }
        for (Node n = extensions.getFirstChild(); n != null; n = n.getNextSibling()) {
            Object data = n instanceof javax.imageio.metadata.IIOMetadataNode
                    ? ((javax.imageio.metadata.IIOMetadataNode) n).getUserObject() : null;
            NamedNodeMap a = n.getAttributes();
            // The application id must be NETSCAPE and the data at least 3 bytes long; bytes 1 and
            // 2 form the count little-endian, for example 0x05 then 0x01 gives 5 + 256 = 261.
            if ("NETSCAPE".equals(a.getNamedItem("applicationID").getNodeValue())
                    && data instanceof byte[] && ((byte[]) data).length >= 3) {
                byte[] b = (byte[]) data;
                gif.loopCount = (b[1] & 0xFF) | (b[2] & 0xFF) << 8;
            }
        }
    }

    private static Node child(Node parent, String name) {
        // Returns the first direct child with this name, or null; a null parent also gives null,
        // so chained lookups need no checks in between.
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    private static int attr(Node node, String name, int absent) {
        // A missing node or attribute gives the default; otherwise the value is parsed as a
        // decimal int.
        Node a = node == null ? null : node.getAttributes().getNamedItem(name);
        return a == null ? absent : Integer.parseInt(a.getNodeValue());
    }

    private static IOException error(int code, String message) {
        try {
            // Uses GifIOException's (int, String) constructor by reflection; if the class cannot
            // be found, an IllegalStateException is thrown instead of returning.
            return ReflectionHelpers.callConstructor(
                    Class.forName("pl.droidsonroids.gif.GifIOException").asSubclass(IOException.class),
                    ClassParameter.from(int.class, code), ClassParameter.from(String.class, message));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The GIF of a handle; a freed handle reads as an empty, finished one, as the native side's null. */
    private static Gif gif(long ptr) {
        // The placeholder is made anew on every call and never stored, so writes to it are lost;
        // its width and height read 0.
        Gif gif = gifs.get(ptr);
        if (gif == null) {
            gif = new Gif();
            gif.frames = new int[0][];
            gif.durations = new int[0];
            gif.completed = true;
        }
        return gif;
    }

    /** Renders the next frame into the bitmap; returns the ms until the one after, -1 at the end. */
    @Implementation
    protected static long renderFrame(long ptr, Bitmap bitmap) {
        // Each call draws frame next and then advances, and wrapping back to index 0 counts a
        // loop; a single-frame GIF completes on its first render, and with 3 frames and loopCount
        // 2 the sixth render draws the last frame and returns -1. After completion calls draw
        // nothing and return -1.
        Gif gif = gif(ptr);
        // Locking the entry makes concurrent renders advance the frame index one at a time.
        synchronized (gif) {
            if (!gif.completed) {
                gif.current = gif.next;
                // Writes the whole canvas with a stride of width, so the bitmap must be at least
                // width × height.
                bitmap.setPixels(gif.frames[gif.current], 0, gif.width, 0, 0, gif.width, gif.height);
                gif.next = (gif.current + 1) % gif.frames.length;
                if (gif.next == 0) {
                    gif.loop++;
                    gif.completed = gif.frames.length == 1
                            || gif.loopCount != 0 && gif.loop >= gif.loopCount;
                }
            }
            if (gif.completed) {
                return -1;
            }
            // due records when the current frame ends, which saveRemainder uses to compute the
            // time left.
            gif.due = SystemClock.uptimeMillis() + gif.durations[gif.current];
            return gif.durations[gif.current];
        }
    }

    @Implementation
    protected static void free(long ptr) {
        // Once removed, the handle reads as the empty, completed placeholder in every other call.
        gifs.remove(ptr);
    }

    @Implementation
    protected static void saveRemainder(long ptr) {
        Gif gif = gif(ptr);
        // The time left in the current frame, clamped at 0, for example due at 1200 with uptime
        // 1150 gives 50.
        gif.remainder = Math.max(0, gif.due - SystemClock.uptimeMillis());
    }

    @Implementation
    protected static long restoreRemainder(long ptr) {
        Gif gif = gif(ptr);
        // A completed GIF gives -1; otherwise the saved remainder is returned and reset to -1, so
        // it is handed back at most once.
        long remainder = gif.completed ? -1 : gif.remainder;
        gif.remainder = -1;
        return remainder;
    }

    @Implementation
    protected static int getWidth(long ptr) {
        return gif(ptr).width;
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return gif(ptr).height;
    }

    @Implementation
    protected static boolean isOpaque(long ptr) {
        return gif(ptr).opaque;
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        return gif(ptr).frames.length;
    }

    @Implementation
    protected static int getFrameDuration(long ptr, int index) {
        // index must be below the frame count, else the array access throws; a freed handle has no
        // frames at all.
        return gif(ptr).durations[index];
    }

    @Implementation
    protected static int getDuration(long ptr) {
        // The length of one pass, for example frames of 100, 50 and 100 ms give 250.
        int sum = 0;
        for (int d : gif(ptr).durations) {
            sum += d;
        }
        return sum;
    }

    @Implementation
    protected static int getLoopCount(long ptr) {
        return gif(ptr).loopCount;
    }

    @Implementation
    protected static int getCurrentFrameIndex(long ptr) {
        // current stays 0 until the first render and then holds the index of the frame last drawn.
        return gif(ptr).current;
    }

    @Implementation
    protected static int getCurrentLoop(long ptr) {
        return gif(ptr).loop;
    }

    @Implementation
    protected static boolean isAnimationCompleted(long ptr) {
        return gif(ptr).completed;
    }
}
