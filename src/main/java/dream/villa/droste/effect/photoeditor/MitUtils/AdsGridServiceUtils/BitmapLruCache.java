/*
 * In-memory LRU bitmap cache for Volley's ImageLoader, measured in kilobytes against a limit
 * derived from the heap size.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapLruCache() {
        // One eighth of the available heap, in kilobytes
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {
        // Uses the same unit as the limit: a 100×100 ARGB_8888 bitmap has 400-byte rows, 40000
        // bytes in all, and counts as 39.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }

    @Override
    public final Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
