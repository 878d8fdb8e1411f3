/*
 * Scales an image either by a preset percentage or to a pixel width. In pixel mode the height is
 * taken from ranges[1] or derived from the aspect ratio. The target size goes through
 * BitmapUtils.fitToScreen before BitmapUtils.scaleToFit does the scaling. Null is returned when
 * the size would not change or an exception occurs.
 */
package dream.villa.droste.effect.photoeditor.layout;

import android.graphics.Bitmap;
import android.graphics.Point;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class Resize extends BaseEffect {
    /**
     * Entries line up with the choice labels shifted by one, because label 0 is the blank entry
     * that selects pixel sizing.
     */
    private final int[] percentages = new int[]{90, 80, 75, 70, 60, 50, 40, 30, 25, 20, 10};

    public Resize() {
        this.type = EffectType.RESIZE;
        this.ranges[0] = new RangeParameter("Width", "px", 100, 1, ScreenSize.getMemoryBasedSize());
        this.ranges[1] = new RangeParameter("Height", "px", 100, 1, ScreenSize.getMemoryBasedSize());
        this.flags[0] = new BooleanParameter("Keep aspect ratio", true);
        this.choices[0] = new ChoiceParameter("Percentage", 0, new String[]{"", "90%", "80%", "75%", "70%", "60%", "50%", "40%", "30%", "25%", "20%", "10%"}, false);
    }

    @Override
    public final Bitmap apply(Bitmap image) {
        Bitmap bitmap = null;
        if (image != null) {
            try {
                Point res;
                int w = image.getWidth();
                int h = image.getHeight();
                int p = this.choices[0].getIndex();
                if (p > 0) {
                    // Example: index 3 ("75%") reads percentages[2] = 75, so a 400x300 image
                    // becomes 300x225.
                    res = new Point((this.percentages[p - 1] * w) / 100, (this.percentages[p - 1] * h) / 100);
                } else {
                    int newWidth = this.ranges[0].getValue();
                    // The height is derived by integer division, so a 400x300 image at width 200
                    // gets height 150.
                    int newHeight = (newWidth * h) / w;
                    if (!this.flags[0].checked) {
                        newHeight = this.ranges[1].getValue();
                    }
                    res = new Point(newWidth, newHeight);
                }
                res = BitmapUtils.fitToScreen(res.x, res.y);
                bitmap = (res.x == w && res.y == h) ? null : BitmapUtils.scaleToFit(image, res.x, res.y);
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    @Override
    public final void randomize(boolean withColors) {
        // Each size becomes 10 to 200 in steps of 10, and the aspect ratio is kept. The percentage
        // choice is left as it is, so a nonzero choice still overrides these sizes.
        this.ranges[0].setValue((this.random.nextInt(20) * 10) + 10);
        this.ranges[1].setValue((this.random.nextInt(20) * 10) + 10);
        this.flags[0].checked = true;
    }
}
