/*
 * Gives an oil-paint look by replacing each pixel with the average color of the most common
 * brightness level in a square window around it. params[0] sets the window radius and params[1]
 * the number of levels. The four bucket arrays are reused and zeroed for every pixel. Work grows
 * with the pixel count times the window area plus the level count.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class OilPaintFilter extends BaseEffect {
    public OilPaintFilter() {
        this.type = EffectType.OIL_PAINT;
        this.params[0] = new RangeParameter("Brush Size", "", 4, 1, 8);
        this.params[1] = new RangeParameter("Coarseness", "", 50, 3, 255);
    }

    @Override
    public final Bitmap filter(Bitmap src) {
        Bitmap mBitmap = null;
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            int[] inPixels = new int[(width * height)];
            int[] outPixels = new int[(width * height)];
            src.getPixels(inPixels, 0, width, 0, 0, width, height);
            int levels = this.params[1].getValue();
            // One extra bucket is needed because pure white maps exactly to levels:
            // 255000*levels/255000 = levels.
            int bucketCount = levels + 1;
            int[] intensity_count = new int[bucketCount];
            int[] r_bucket = new int[bucketCount];
            int[] g_bucket = new int[bucketCount];
            int[] b_bucket = new int[bucketCount];
            int range = this.params[0].getValue();
            // The window side is 2*range+1, e.g. 9x9 pixels for range 4. Rows and columns outside
            // the image are skipped, so pixels near an edge see a smaller window.
            int bwidth = (range * 2) + 1;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    for (int k = 0; k < bucketCount; k++) {
                        intensity_count[k] = 0;
                        r_bucket[k] = 0;
                        g_bucket[k] = 0;
                        b_bucket[k] = 0;
                    }
                    // Intensity histogram over the brush square around the pixel
                    for (int i = 0; i < bwidth; i++) {
                        int ioff = y + i - range;
                        if (ioff >= 0) {
                            if (ioff > height - 1) {
                                break;
                            }
                            for (int j = 0; j < bwidth; j++) {
                                int boff = x + j - range;
                                if (boff >= 0) {
                                    if (boff > width - 1) {
                                        break;
                                    }
                                    int rgb = inPixels[boff + ioff * width];
                                    int ir = (rgb >> 16) & 255;
                                    int ig = (rgb >> 8) & 255;
                                    int ib = rgb & 255;
                                    // The weights 299, 587 and 114 sum to 1000, so the weighted
                                    // sum runs from 0 to 255000 and is scaled to 0..levels.
                                    // Example with levels 50: pixel (200,100,50) gives
                                    // 124200*50/255000 = 24.
                                    int level = ((ib * 114) + (ig * 587) + (ir * 299)) * levels / 255000;
                                    intensity_count[level]++;
                                    r_bucket[level] += ir;
                                    g_bucket[level] += ig;
                                    b_bucket[level] += ib;
                                }
                            }
                        }
                    }
                    // The most frequent intensity level gives the averaged color
                    int cur_max = 0;
                    int maxCount = 0;
                    // Strict > keeps the lowest level on ties. maxCount is at least 1 because the
                    // window always includes the pixel itself, so the divisions below never divide
                    // by zero.
                    for (int k = 0; k <= levels; k++) {
                        if (intensity_count[k] > maxCount) {
                            maxCount = intensity_count[k];
                            cur_max = k;
                        }
                    }
                    int blue = (b_bucket[cur_max] / maxCount) & 255;
                    // Alpha is kept from the source pixel, while red, green and blue come from the
                    // winning bucket's averages.
                    int alphaRed = (inPixels[(y * width) + x] & 0xFF000000) | (0xFF0000 & ((r_bucket[cur_max] / maxCount) << 16));
                    outPixels[(y * width) + x] = (((g_bucket[cur_max] / maxCount) << 8) & 0xFF00) | alphaRed | blue;
                }
            }
            mBitmap = Bitmap.createBitmap(outPixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception ex) {
            // the result stays null on failure
        }
        return mBitmap;
    }
}
