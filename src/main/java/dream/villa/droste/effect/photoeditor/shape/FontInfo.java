/*
 * Describes one font by a display label and asset paths, and loads its regular typeface from the
 * app's assets on first request, keeping it on the instance for reuse. Each constructor first sets
 * every path to the empty string and every typeface to null, then copies in whichever arguments it
 * takes.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public final class FontInfo {
    public String label;
    /**
     * Null until loadTypeface first runs; after that it holds the loaded typeface, or
     * Typeface.DEFAULT once a load has thrown or produced null.
     */
    private Typeface cachedTypeface;
    private String assetPath;
    private Typeface boldTypeface;
    private String boldAssetPath;
    private Typeface italicTypeface;
    private String italicAssetPath;
    private Typeface boldItalicTypeface;
    private String boldItalicAssetPath;

    public FontInfo(String label) {
        this.boldTypeface = null;
        this.boldAssetPath = "";
        this.italicTypeface = null;
        this.italicAssetPath = "";
        this.boldItalicTypeface = null;
        this.boldItalicAssetPath = "";
        this.label = "";
        this.cachedTypeface = null;
        this.assetPath = "";
        this.label = label;
    }

    public FontInfo(String label, String assetPath) {
        this.boldTypeface = null;
        this.boldAssetPath = "";
        this.italicTypeface = null;
        this.italicAssetPath = "";
        this.boldItalicTypeface = null;
        this.boldItalicAssetPath = "";
        this.label = "";
        this.cachedTypeface = null;
        this.assetPath = "";
        this.label = label;
        this.assetPath = assetPath;
    }

    /**
     * The arguments come in the order bold, bold-italic, italic, which differs from the field
     * order, so callers must pass the paths in exactly this order.
     */
    public FontInfo(String label, String assetPath, String boldAssetPath, String boldItalicAssetPath, String italicAssetPath) {
        this.boldTypeface = null;
        this.boldAssetPath = "";
        this.italicTypeface = null;
        this.italicAssetPath = "";
        this.boldItalicTypeface = null;
        this.boldItalicAssetPath = "";
        this.label = "";
        this.cachedTypeface = null;
        this.assetPath = "";
        this.label = label;
        this.assetPath = assetPath;
        this.boldAssetPath = boldAssetPath;
        this.boldItalicAssetPath = boldItalicAssetPath;
        this.italicAssetPath = italicAssetPath;
    }

    /**
     * Returns the cached typeface if one is set; otherwise it creates one from assetPath through
     * the context's AssetManager. Any exception is logged and makes this call return null.
     */
    public final Typeface loadTypeface(Context context) {
        Typeface typeface;
        try {
            if (this.cachedTypeface == null) {
                this.cachedTypeface = Typeface.createFromAsset(context.getAssets(), this.assetPath);
            }
            typeface = this.cachedTypeface;
        } catch (Exception e) {
            Log.e("Error:FontInfo", "" + e.toString());
            typeface = null;
        }
        // a failed load falls back to the default typeface on later calls
        if (typeface == null) {
            this.cachedTypeface = Typeface.DEFAULT;
        }
        return typeface;
    }
}
