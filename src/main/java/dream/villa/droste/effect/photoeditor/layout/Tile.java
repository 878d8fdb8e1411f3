/*
 * Repeats an image in a grid of columns and rows, with each cell a copy scaled by
 * PatternEffect.scaleToFit. An optional gap separates the cells and runs around the edge. The
 * cells are drawn onto a filled or transparent background. A 1x1 grid or an exception returns
 * null.
 */
package dream.villa.droste.effect.photoeditor.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.filters.PatternEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class Tile extends BaseEffect {
    public Tile() {
        this.type = EffectType.TILE;
        // Width and Height are cell counts, not pixels.
        this.ranges[0] = new RangeParameter("Width", "", 3, 1, 20);
        this.ranges[1] = new RangeParameter("Height", "", 3, 1, 20);
        this.ranges[2] = new RangeParameter("Spacing", "%", 0, 0, 10);
        this.flags[0] = new BooleanParameter("Square", false);
        this.flags[1] = new TransparentParameter(true);
        this.colors[0] = new BackgroundColorParameter();
    }

    @Override
    public final Bitmap apply(Bitmap img) {
        Bitmap result = null;
        if (img != null) {
            try {
                int width = this.ranges[0].getValue();
                int height = this.ranges[1].getValue();
                if (width > 1 || height > 1) {
                    int spacing = this.ranges[2].getValue();
                    Bitmap tile = PatternEffect.scaleToFit(img, width, height, spacing, Boolean.valueOf(this.flags[0].checked));
                    int w = tile.getWidth();
                    int h = tile.getHeight();
                    int gap = 0;
                    if (spacing > 0) {
                        // The gap is the spacing percent of the mean tile side, truncated; a
                        // 100x80 tile at 5% gives 5 * 180 / 200 = 4.
                        gap = (spacing * (w + h)) / 200;
                    }
                    // The size has one gap per column plus a leading one, so 3 columns of that
                    // tile give 104 * 3 + 4 = 316 px.
                    result = BitmapUtils.createFilled(((w + gap) * width) + gap, ((h + gap) * height) + gap, this.colors[0].getColor(), this.flags[1].checked);
                    Canvas canvas = new Canvas(result);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Each cell starts one gap in from its slot. That leaves a gap of
                            // margin at the left and top, and the extra gap in the size leaves one
                            // at the right and bottom.
                            canvas.drawBitmap(tile, (float) (((w + gap) * x) + gap), (float) (((h + gap) * y) + gap), null);
                        }
                    }
                    // The scaled tile is only needed for drawing, so it is recycled once the grid
                    // is done.
                    tile.recycle();
                }
            } catch (Exception ex) {
                result = null;
            }
        }
        return result;
    }
}
