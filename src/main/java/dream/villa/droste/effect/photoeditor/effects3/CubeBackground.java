/*
 * Turns the image into a tiled background. A landscape image is first turned upright. A background
 * layer is laid down: a solid color, transparency, the image itself or a gradient. Square cells
 * cut from the image then go through a tile warp and are pasted back in columns and rows at twelve
 * sizes, from the smallest to the largest. The constructor sets the slots apply reads: params[0]
 * opacity, checks[0] square or triangle tiles, colors[0] fill color and choices[0] background
 * mode. randomize changes only the tile shape and the fill color after the superclass pass.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effects2.TileEffect;
import dream.villa.droste.effect.photoeditor.effects2.WarpEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class CubeBackground extends BaseEffect {
   private TileEffect generator;

   public CubeBackground() {
      TileEffect tileEffect = new TileEffect();
      this.generator = tileEffect;
      this.type = BaseEffect.EffectType.CUBE_BACKGROUND;
      // Opacity percent, read only by the "Color" background; the default 40 gives alpha
      // 255*40/100 = 102.
      this.params[0] = new OpacityParameter(40);
      this.checks[0] = new BooleanParameter("Cubes", false);
      this.colors[0] = new ColorParameter(-16744193);
      // apply depends on this index order: 0 fills with color, 1 starts transparent, 2 keeps a
      // plain copy of the image and 3 draws a gradient. The default is 3.
      ChoiceParameter background = new ChoiceParameter("Background", 3, new String[]{"Color", "Transparent", "Image", "Dali Style"}, false);
      this.choices[0] = background;
      TileEffect generator = this.generator;
      generator.checks[0].checked = true;
   }

   @Override
   public final Bitmap apply(Bitmap bitmap) {
      Bitmap result;
      if(bitmap == null) {
         result = null;
      } else {
         try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // width and height are read again after rotation, so all later geometry works in the
            // upright frame.
            boolean rotated = width > height;

            // Landscape images are turned upright first and turned back at the end
            Bitmap source;
            if(rotated) {
               source = (new OrthogonalTransform(BaseEffect.EffectType.ROTATE_LEFT)).apply(bitmap);
               width = source.getWidth();
               height = source.getHeight();
            } else {
               source = bitmap;
            }

            int backgroundMode = this.choices[0].getIndex();
            Bitmap target;
            // Only the transparent mode starts from an empty bitmap. The other modes start from a
            // copy of the upright source, which mode 2 leaves as it is.
            if(backgroundMode == 1) {
               target = BitmapUtils.createTransparent(width, height);
            } else {
               target = BitmapUtils.copy(source);
            }

            Canvas canvas = new Canvas(target);
            if(backgroundMode == 0) {
               if(this.params[0].getValue() > 0) {
                  Paint fill = PaintUtils.createFillPaint(this.colors[0].getColor(), false);
                  int alpha = 255 * this.params[0].getValue() / 100;
                  fill.setAlpha(alpha);
                  Rect area = new Rect(0, 0, width, height);
                  canvas.drawRect(area, fill);
               }
            } else if(backgroundMode != 1 && backgroundMode != 2 && backgroundMode == 3) {
               float startX = (float)(width / 2);
               float endX = (float)(width / 2);
               float endY = (float)height;
               int topColor = Color.argb(192, 0, 32, 128);
               int bottomColor = Color.argb(192, 99, 184, 255);
               Shader.TileMode tileMode = Shader.TileMode.CLAMP;
               LinearGradient gradient = new LinearGradient(startX, 0.0F, endX, endY, topColor, bottomColor, tileMode);
               Paint gradientPaint = new Paint();
               gradientPaint.setShader(gradient);
               Rect area = new Rect(0, 0, width, height);
               canvas.drawRect(area, gradientPaint);
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            WarpEffect tileFilter = new WarpEffect(this.checks[0].checked ? BaseEffect.EffectType.SQUARE_TILES : BaseEffect.EffectType.TRIANGLE_TILES);
            int columns = 5;
            // Near-square frames get more columns, at most 8. For example 1000x1000 gives
            // 6000/1000 = 6, while 1000x1500 (1000 is not above 1250) stays at 5.
            if(width > height * 5 / 6) {
               columns = Math.min(8, width * 6 / height);
            }

            // For example 1000x1500 gives a base size of 200.
            int baseSize = Math.min(width, height) / 5;

            // Smaller tiles are drawn first, so larger ones from later levels cover them
            for(int level = 12; level > 0; --level) {
               for(int column = 0; column < columns; ++column) {
                  for(int row = 0; row < 100; ++row) {
                     // Levels 9 to 12 skip rows 0 to 2, so only levels 1 to 8 fill the top three
                     // rows.
                     if(row >= 3 || level <= 8) {
                        // The row limit uses baseSize rather than the cell size, so every level
                        // gets the same number of rows. With height 1500 and baseSize 200, rows 0
                        // to 7 are drawn.
                        if(row * baseSize > height) {
                           break;
                        }

                        // Cells grow as the level drops: baseSize 200 gives 400/13 = 30 px at
                        // level 12 and 200 px at level 1.
                        int cellSize = 2 * baseSize / (level + 1);
                        // The horizontal margin centres the run of cells and is reused as the
                        // vertical offset. For example width 1000 and 5 columns of 30 px give
                        // (1000-150)/2 = 425.
                        int margin = Math.max(0, (width - cellSize * columns) / 2);
                        int cellX = column * cellSize + margin;
                        int cellY = row * cellSize + margin;
                        // The crop origin is clamped so the cut square lies inside the source,
                        // while drawing still uses the unclamped cell position.
                        int cropX = Math.min(width - cellSize, cellX);
                        int cropY = Math.min(height - cellSize, cellY);
                        Bitmap cell = BitmapUtils.cropRect(source, cropX, cropY, cellSize, cellSize);
                        Bitmap tile = tileFilter.apply(cell);
                        // Each cell and tile is recycled right after use, because a new pair is
                        // made for every drawn cell.
                        cell.recycle();
                        int shift;
                        // Rows from index 3 on are drawn a third of baseSize to the left of their
                        // cell.
                        if(row < 3) {
                           shift = 0;
                        } else {
                           shift = baseSize / 3;
                        }

                        int shiftedX = cellX - shift;
                        // The tile filter may return a size other than cellSize, so half the
                        // difference centres the tile on its cell.
                        int centerOffsetX = (cellSize - tile.getWidth()) / 2;
                        float drawX = (float)(shiftedX + centerOffsetX);
                        int centerOffsetY = (cellSize - tile.getHeight()) / 2;
                        float drawY = (float)(cellY + centerOffsetY);
                        canvas.drawBitmap(tile, drawX, drawY, paint);
                        BitmapUtils.recycle(tile);
                     }
                  }
               }
            }

            // The caller's bitmap is never recycled here; only the rotated copy is. The result is
            // turned back so the output keeps the input orientation.
            if(rotated) {
               BitmapUtils.recycle(source);
               result = (new OrthogonalTransform(BaseEffect.EffectType.ROTATE_RIGHT)).apply(target);
               BitmapUtils.recycle(target);
            } else {
               result = target;
            }

            this.mixInto(bitmap, result);
         } catch (Exception e) {
            // Any exception during processing makes apply return null instead of a partial image.
            return null;
         }
      }

      return result;
   }

   @Override
   public final void randomize(boolean randomizeAll) {
      super.randomize(randomizeAll);
      // Tile shape is rolled apart from the superclass randomization. The fill color is then
      // chosen by a coin flip between -1 and a random color.
      boolean cubes = this.rollChance(95);
      this.checks[0].checked = cubes;
      int color;
      if(this.random.nextBoolean()) {
         color = -1;
      } else {
         color = RandomColors.randomColor(this.random);
      }

      this.colors[0].setColor(color);
   }
}
