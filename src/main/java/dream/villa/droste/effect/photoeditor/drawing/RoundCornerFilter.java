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
  public RoundCornerFilter(final int paramInt) {
    type = paramInt;
    // Only the rounded-rectangle type gets a radius parameter; apply reads it only in that same
    // branch.
    if (paramInt == EffectType.ROUND_CORNER) {
      ranges[0] = new RangeParameter("Radius", "%", 50, 1, 100);
    }
    booleans[0] = new TransparentParameter(true);
    colors[0] = new BackgroundColorParameter();
  }

  @Override
  public final Bitmap apply(final Bitmap param) {
    Bitmap localBitmap = null;
    if (param != null) {
      try {
        int i, j;
        i = param.getWidth();
        j = param.getHeight();

        Paint localPaint = PaintUtils.createBitmapPaint(param);
        localPaint.setFilterBitmap(true);

        Bitmap resultBitmap = BitmapUtils.createFilled(i, j, colors[0]
            .getColor(), booleans[0].checked);
        Canvas localCanvas = new Canvas(resultBitmap);
        if (type == EffectType.ROUND_CORNER) {
          float f;
          // Percent over 200 makes 100% half the shorter side, so edges become fully round.
          // Example: 400x300 at 50% gives 300 * 50 / 200 = 75 px.
          f = Math.min(i, j) * ranges[0].getValue() / 200.0f;
          localCanvas.drawRoundRect(new RectF(0.0F, 0.0F, i,
                                              j), f, f, localPaint);
        } else {
          // The circle's diameter equals the shorter side, so pixels outside it show the
          // background. Integer halves drop a half pixel on odd sizes.
          localCanvas.drawCircle(i / 2, j / 2, Math.min(i, j) / 2,
                                 localPaint);
        }
        // only handed out once drawing has succeeded
        localBitmap = resultBitmap;
      } catch (Exception localException) {
        // Any failure returns null, as a null input does.
        Log.e("Error:RoundCorner:", localException.toString());
      }

    }
    return localBitmap;
  }
}
