/*
 * Builds a shape-crop effect. The constructor fixes the shape type and sets up the parameter
 * slots. apply draws the source bitmap, with a paint made from it, onto a new bitmap filled with
 * the background color and transparency flag, either as a rounded rectangle or as a centred
 * circle. A null input or any exception yields null.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class RoundCornerFilter
    extends BaseEffect {

  /**
   * @param paramInt the filter type; Type.ROUND_CORNER draws a rounded
   *          rectangle, any other value a circle.
   */
  public RoundCornerFilter(final int roundType) {
    type = roundType;
    if (roundType == EffectType.ROUND_CORNER) {
      // Only the rounded-rectangle type gets a radius slot, and apply reads ranges[0] only for
      // that type.
      ranges[0] = new RangeParameter("Radius", "%", 50, 1, 100);
    }
    booleans[0] = new TransparentParameter(true);
    colors[0] = new BackgroundColorParameter();
  }

  @Override
  public final Bitmap apply(final Bitmap bitmap) {
    Bitmap result = null;
    if (bitmap != null) {
      try {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Paint paint = PaintUtils.createBitmapPaint(bitmap);
        paint.setFilterBitmap(true);

        Bitmap filled = BitmapUtils.createFilled(width, height, colors[0]
            .getColor(), booleans[0].checked);
        Canvas canvas = new Canvas(filled);
        if (type == EffectType.ROUND_CORNER) {
          // Dividing the percent by 200 makes 100% equal half the shorter side; a 400x300 bitmap
          // at 50 gives a radius of 75.
          float radius = Math.min(width, height) * ranges[0].getValue() / 200.0f;
          canvas.drawRoundRect(new RectF(0.0F, 0.0F, width,
                                              height), radius, radius, paint);
        } else {
          // Integer division here means a 301x200 bitmap gives a centre of (150, 100) and a radius
          // of 100.
          canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2,
                                 paint);
        }
        // only handed out once drawing has succeeded
        result = filled;
      } catch (Exception e) {
        // A logged failure leaves result null.
        Log.e("Error:RoundCorner:", e.toString());
      }

    }
    return result;
  }
}
