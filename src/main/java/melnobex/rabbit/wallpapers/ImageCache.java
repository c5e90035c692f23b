/*
 * Keeps decoded drawables in a process-wide LruCache whose limit is counted in bytes, and evicts
 * the least recently used entry first. A miss hands the load to an ImageLoadTask, which later puts
 * the result back through put.
 */
package melnobex.rabbit.wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded asset photos, by asset path, holding at most an eighth of the memory.
 */
public final class ImageCache {
    /**
     * GalleryTest clears this field by its name through reflection, so renaming it breaks the
     * tests' reset.
     */
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            // Example: a 256 MB heap gives a 32 MB limit, and a 1080x1920 ARGB_8888 bitmap counts
            // 8,294,400 bytes, so about four of them fit.
            return drawable.getBitmap().getByteCount();
        }
    };

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null)
            instance = new ImageCache();
        return instance;
    }

    /**
     * The cached drawable of the asset path, or null after the task is started to load it.
     */
    public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null)
            task.start(this);
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
