/*
 * Adds a solid-colour border around an image, using the horizontal padding on the left and right
 * and the vertical padding on the top and bottom. If the padded size would pass the memory-based
 * maximum on either axis, BitmapUtils.fitToScreen shrinks the whole result and the image is drawn
 * scaled into it. Otherwise the image is drawn at full size at the padding offset.
 */
package dream.villa.droste.effect.photoeditor.layout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class Offset extends BaseEffect {
    public Offset() {
        this.type = EffectType.OFFSET;
        this.ranges[0] = new RangeParameter("Horizontal", "px", 50, 0, 400);
        this.ranges[1] = new RangeParameter("Vertical", "px", 50, 0, 400);
        // When checked, apply uses the horizontal value for both axes and ignores ranges[1].
        this.flags[0] = new BooleanParameter("Vertical = Horizontal", true);
        this.colors[0] = new ColorParameter("Color", Color.WHITE);
    }

    @Override
    public final Bitmap apply(Bitmap img) {
        Bitmap bitmap = null;
        boolean resize = true;
        if (img != null) {
            try {
                int w = img.getWidth();
                int h = img.getHeight();
                int horizontal = this.ranges[0].getValue();
                int vertical = this.flags[0].checked ? horizontal : this.ranges[1].getValue();
                // The padded size is twice each padding plus the image side; a 400x300 image with
                // 50 px padding gives 500x400.
                Point res = new Point((horizontal * 2) + w, (vertical * 2) + h);
                int screenMax = ScreenSize.getMemoryBasedSize();
                if (res.x <= screenMax && res.y <= screenMax) {
                    resize = false;
                }
                if (resize) {
                    res = BitmapUtils.fitToScreen(res.x, res.y);
                }
                Bitmap tmp = BitmapUtils.createFilled(res.x, res.y, this.colors[0].getColor(), false);
                Canvas canvas = new Canvas(tmp);
                if (resize) {
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    // The scale comes from the width alone and is applied to both axes, so padding
                    // and image shrink together inside the fitted size.
                    float scale = ((float) res.x) / ((float) ((horizontal * 2) + w));
                    Rect src = new Rect(0, 0, w, h);
                    RectF dst = new RectF(((float) horizontal) * scale, ((float) vertical) * scale, (((float) horizontal) + ((float) w)) * scale, (((float) vertical) + ((float) h)) * scale);
                    canvas.drawBitmap(img, src, dst, paint);
                    bitmap = tmp;
                } else {
                    canvas.drawBitmap(img, (float) horizontal, (float) vertical, null);
                    bitmap = tmp;
                }
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    @Override
    public final void randomize(boolean withColors) {
        // nextInt(20) yields 0 to 19, so each padding becomes 10 to 200 in steps of 10. The tie
        // flag is then set, so apply uses only the horizontal value.
        this.ranges[0].setValue((this.random.nextInt(20) * 10) + 10);
        this.ranges[1].setValue((this.random.nextInt(20) * 10) + 10);
        this.flags[0].checked = true;
        this.colors[0].setColor(RandomColors.randomColor(this.random));
    }
}
