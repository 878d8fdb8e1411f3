/*
 * Paints a repeating pattern of circles, arches and banded shapes. The canvas is the size of the
 * source bitmap, or a square of its width when seamless tiling is on. The five-color palette's
 * first entry serves as the background. applyEffect derives a cell size from the Count range and
 * picks a drawing routine by the Style index. Every shape comes from the static helpers drawDot,
 * drawOffsetCell and drawRingCell, while drawTileRow stacks ring cells into one banded arch. Any
 * exception yields null, and resetParams refills the palette with random colors.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class CirclePattern extends BaseEffect {
   /**
    * Sets up the inputs applyEffect reads: ranges[0] is the number of cells across the width,
    * booleans[0] switches to a square seamless tile, and choices[0] selects the style.
    */
   public CirclePattern() {
      this.type = EffectType.CIRCLE_PATTERN;
      this.ranges[0] = new RangeParameter("Count", "", 4, 1, 20);
      this.booleans[0] = new BooleanParameter("Seamless tile", false);
      // applyEffect reads palette[0] as the background and entries 1 to 4 as fill colors, so the
      // palette must keep at least five entries.
      this.palette = new ColorParameter[]{new ColorParameter(-12052480), new ColorParameter(-16673602), new ColorParameter(-1911913), new ColorParameter(-15744024), new ColorParameter(-1581376)};
      this.choices[0] = new ChoiceParameter("Style", 0, "Style", 7);
   }

   // Draws a circle whose bounding square starts at (x, y) with the given size.
   private static void drawDot(Canvas canvas, Paint paint, float x, float y, float size) {
      // The circle is inscribed in the square: x 10, y 20, size 8 gives radius 4 centered at (14,
      // 24).
      float radius = size / 2.0F;
      canvas.drawCircle(x + radius, y + radius, radius, paint);
   }

   // Draws a half-circle cap followed by a bar, shifted by whole steps to the right.
   private static void drawOffsetCell(Canvas canvas, Paint paint, float x, float y, float size, float step, int offset, int side) {
      // The shape starts half a pixel above y and the bar ends half a pixel past y + size, so
      // bands placed size apart overlap by one pixel.
      float top = y - 0.5F;
      float radius = size / 2.0F;
      // The circle sits offset steps right of x, and the bar starts side steps further right and
      // is one step wide. With step 10, size 40, offset 4, side 1 and x 0, the circle spans 40..80
      // and the bar 50..60.
      canvas.drawCircle(offset * step + x + radius, top + radius, radius, paint);
      float left = offset * step + x + side * step;
      canvas.drawRect(left, top, left + step, top + size + 1.0F, paint);
   }

   // Draws a circle inset by the given percentage with a rectangle hanging below its center.
   private static void drawRingCell(Canvas canvas, Paint paint, float x, float y, float size, float percent) {
      // The circle always stays centered in the size square, and only its diameter shrinks to size
      // minus the inset. For size 100 at 30 percent, the inset is 30 and the radius 35, centered
      // at (x+50, y+50).
      float inset = size * percent / 100.0F;
      float halfInset = inset / 2.0F;
      float radius = (size - inset) / 2.0F;
      canvas.drawCircle(x + halfInset + radius, y + halfInset + radius, radius, paint);
      float left = x + halfInset;
      // The bar starts at the circle's center line and is size tall, so the arch reaches half a
      // cell below its square. In the example it covers x+15..x+85 and y+50..y+150.
      float top = halfInset + y + (size - inset) / 2.0F;
      canvas.drawRect(left, top, left + size - inset, top + size, paint);
   }

   /**
    * Draws one banded arch by painting ring cells from the full size inward, each over the
    * previous, so only this order leaves bands visible. The result is background 0–8 percent
    * inset, first 8–30, background 30–35, second 35–45, background 45–50, second 50–66, background
    * 66–70, third 70–78 and a background core.
    */
   private void drawTileRow(Canvas canvas, Paint backgroundPaint, Paint firstPaint, Paint secondPaint, Paint thirdPaint, float x, float y, float size) {
      drawRingCell(canvas, backgroundPaint, x, y, size, 0.0F);
      drawRingCell(canvas, firstPaint, x, y, size, 8.0F);
      drawRingCell(canvas, backgroundPaint, x, y, size, 30.0F);
      drawRingCell(canvas, secondPaint, x, y, size, 35.0F);
      drawRingCell(canvas, backgroundPaint, x, y, size, 45.0F);
      drawRingCell(canvas, secondPaint, x, y, size, 50.0F);
      drawRingCell(canvas, backgroundPaint, x, y, size, 66.0F);
      drawRingCell(canvas, thirdPaint, x, y, size, 70.0F);
      drawRingCell(canvas, backgroundPaint, x, y, size, 78.0F);
   }

   @Override
   public final Bitmap applyEffect(Bitmap source) {
      Bitmap result;
      try {
         int width = source.getWidth();
         int height = source.getHeight();
         int count = this.ranges[0].getValue();
         // Cells are the width split into count columns, never under one pixel: width 400 with
         // count 4 gives 100.
         float cellSize = Math.max(1.0F, (float) width / count);
         int rows;
         if (this.booleans[0].checked) {
            // seamless tile: a square bitmap with as many rows as columns
            result = BitmapUtils.createFilled(width, width, this.palette[0].getColor(), false);
            rows = count;
         } else {
            // Rows cover the height with one spare: height 250 and cellSize 100 give 2.5,
            // truncated to 2, plus 1 makes 3 rows reaching 300.
            rows = (int) Math.max(1.0F, height / cellSize) + 1;
            result = BitmapUtils.createSameSize(source, this.palette[0].getColor(), false);
         }
         Canvas canvas = new Canvas(result);
         Paint backgroundPaint = PaintUtils.createFillPaint(this.palette[0].getColor(), true);
         Paint firstPaint = PaintUtils.createFillPaint(this.palette[1].getColor(), true);
         Paint secondPaint = PaintUtils.createFillPaint(this.palette[2].getColor(), true);
         Paint thirdPaint = PaintUtils.createFillPaint(this.palette[3].getColor(), true);
         Paint fourthPaint = PaintUtils.createFillPaint(this.palette[4].getColor(), true);
         int style = this.choices[0].getIndex();
         // half is both the band height for offset cells and the stagger shift for arches and
         // dots, and step, one eighth of a cell, is the shift between successive offset cells.
         float half = cellSize / 2.0F;
         float step = cellSize / 8.0F;
         // Styles 2 and 3 take the last branch, style 4 the offset bands, styles 5 and 6 the dot
         // grid, and any other index the staggered arches.
         if (style != 2 && style != 3) {
            if (style == 4) {
               // offset pattern: cycle the colors right to left, then back left to right
               Paint[] paints = {backgroundPaint, firstPaint, secondPaint, thirdPaint, fourthPaint};
               // Each row is two half-cell bands. The upper pass walks left from the right edge
               // one step at a time until x drops below -half, cycling the five paints so each new
               // circle covers part of the previous one.
               for (int row = 0; row < rows; row++) {
                  float top = row * cellSize;
                  float x = width;
                  int index = 0;
                  while (x >= -half) {
                     drawOffsetCell(canvas, paints[index % 5], x, top, half, step, 0, 1);
                     x -= step;
                     index++;
                  }
                  float lowerTop = row * cellSize + half;
                  // Makes the lower pass start with the paint the upper pass ended on, then run
                  // the cycle backwards. After 7 upper cells the last paint is 6 % 5 = 1,
                  // reverseIndex starts at 3, and the lower pass uses paints 1, 0, 4, 3, ...
                  // walking right from where x stopped.
                  int reverseIndex = 4 - (index - 1) % 5;
                  while (x <= width) {
                     drawOffsetCell(canvas, paints[4 - reverseIndex % 5], x, lowerTop, half, step, 0, 2);
                     x += step;
                     reverseIndex++;
                  }
               }
            } else if (style != 5 && style != 6) {
               // Rows start at -1 and columns run to count so the staggered arches, shifted half a
               // cell left and down, also fill the top and right edges. Plain grid arches are
               // drawn only inside the count-by-rows grid. Rows go top to bottom, so each row
               // covers the lower half of the arches above.
               for (int row = -1; row < rows; row++) {
                  for (int column = 0; column < count + 1; column++) {
                     if (row >= 0 && column < count) {
                        drawTileRow(canvas, backgroundPaint, firstPaint, secondPaint, thirdPaint, column * cellSize, row * cellSize, cellSize);
                     }
                     // Style 0 swaps the first and third paints on the staggered arches, so the
                     // two interleaved grids differ, while other indices use one order for both.
                     if (style == 0) {
                        drawTileRow(canvas, backgroundPaint, thirdPaint, secondPaint, firstPaint, column * cellSize - half, row * cellSize + half, cellSize);
                     } else {
                        drawTileRow(canvas, backgroundPaint, firstPaint, secondPaint, thirdPaint, column * cellSize - half, row * cellSize + half, cellSize);
                     }
                  }
               }
            } else {
               // Indices start at -1 because the large dots are centered on each cell's
               // lower-right grid corner, so index -1 supplies the dots centered on the left and
               // top image edges.
               for (int row = -1; row < rows; row++) {
                  for (int column = -1; column < count; column++) {
                     float outerSize = 96.0F * cellSize / 100.0F;
                     // The offset half + (cellSize - outerSize) / 2 puts the center at ((column+1)
                     // × cellSize, (row+1) × cellSize). For cellSize 100 and column 0, that is x
                     // 100 with diameter 96.
                     drawDot(canvas, firstPaint, column * cellSize + half + (cellSize - outerSize) / 2.0F, row * cellSize + half + (cellSize - outerSize) / 2.0F, outerSize);
                     float innerSize = 45.0F * cellSize / 100.0F;
                     drawDot(canvas, secondPaint, column * cellSize + half + (cellSize - innerSize) / 2.0F, row * cellSize + half + (cellSize - innerSize) / 2.0F, innerSize);
                     // Inside the grid, a second group is measured in 122nds of the cell from its
                     // top-left corner. Dots of 84, 58, 36 and 22 units have centers drifting from
                     // 42 to 29 units toward the corner, and 56, 36 and 22-unit dots sit toward
                     // the lower right. Styles 5 and 6 differ only in that lower-right group's
                     // paints.
                     if (row >= 0 && column >= 0) {
                        drawDot(canvas, fourthPaint, column * cellSize, row * cellSize, 84.0F * cellSize / 122.0F);
                        drawDot(canvas, firstPaint, column * cellSize + 8.0F * cellSize / 122.0F, row * cellSize + 8.0F * cellSize / 122.0F,
                              58.0F * cellSize / 122.0F);
                        drawDot(canvas, secondPaint, column * cellSize + 14.0F * cellSize / 122.0F, row * cellSize + 14.0F * cellSize / 122.0F,
                              36.0F * cellSize / 122.0F);
                        drawDot(canvas, backgroundPaint, column * cellSize + 18.0F * cellSize / 122.0F, row * cellSize + 18.0F * cellSize / 122.0F,
                              22.0F * cellSize / 122.0F);
                        drawDot(canvas, style == 5 ? fourthPaint : thirdPaint, column * cellSize + 66.0F * cellSize / 122.0F,
                              row * cellSize + 66.0F * cellSize / 122.0F, 56.0F * cellSize / 122.0F);
                        drawDot(canvas, style == 5 ? firstPaint : backgroundPaint, column * cellSize + 80.0F * cellSize / 122.0F,
                              row * cellSize + 80.0F * cellSize / 122.0F, 36.0F * cellSize / 122.0F);
                        drawDot(canvas, style == 5 ? backgroundPaint : fourthPaint, column * cellSize + 90.0F * cellSize / 122.0F,
                              row * cellSize + 90.0F * cellSize / 122.0F, 22.0F * cellSize / 122.0F);
                     }
                  }
               }
            }
         } else {
            // Each cell has an upper band of side-1 offset cells drawn from offset 4 down to 0, so
            // the background one ends on top. Its lower band of side-2 cells goes from offset 0 up
            // to 4 with the paint order reversed.
            for (int row = 0; row < rows; row++) {
               for (int column = 0; column < count; column++) {
                  float x = column * cellSize;
                  float top = row * cellSize;
                  drawOffsetCell(canvas, firstPaint, x, top, half, step, 4, 1);
                  drawOffsetCell(canvas, secondPaint, x, top, half, step, 3, 1);
                  drawOffsetCell(canvas, thirdPaint, x, top, half, step, 2, 1);
                  drawOffsetCell(canvas, fourthPaint, x, top, half, step, 1, 1);
                  drawOffsetCell(canvas, backgroundPaint, x, top, half, step, 0, 1);
                  float lowerTop = row * cellSize + half;
                  drawOffsetCell(canvas, fourthPaint, x, lowerTop, half, step, 0, 2);
                  drawOffsetCell(canvas, thirdPaint, x, lowerTop, half, step, 1, 2);
                  drawOffsetCell(canvas, secondPaint, x, lowerTop, half, step, 2, 2);
                  drawOffsetCell(canvas, firstPaint, x, lowerTop, half, step, 3, 2);
                  drawOffsetCell(canvas, backgroundPaint, x, lowerTop, half, step, 4, 2);
                  if (style == 2) {
                     // concentric dots in two opposite corners of the cell
                     float dotSize = 8.0F * half / 9.0F;
                     float dotX = column * cellSize + (half - dotSize) / 2.0F;
                     float dotY = row * cellSize + (half - dotSize) / 2.0F;
                     drawDot(canvas, firstPaint, dotX, dotY, dotSize);
                     drawDot(canvas, secondPaint, 7.0F * dotSize / 40.0F + dotX, 7.0F * dotSize / 40.0F + dotY, 13.0F * dotSize / 20.0F);
                     drawDot(canvas, thirdPaint, 6.0F * dotSize / 20.0F + dotX, 6.0F * dotSize / 20.0F + dotY, 8.0F * dotSize / 20.0F);
                     drawDot(canvas, fourthPaint, 8.0F * dotSize / 20.0F + dotX, 8.0F * dotSize / 20.0F + dotY, 4.0F * dotSize / 20.0F);
                     // The same ring stack is repeated half a cell right and down with its paint
                     // order reversed.
                     float oppositeX = dotX + half;
                     float oppositeY = dotY + half;
                     drawDot(canvas, fourthPaint, oppositeX, oppositeY, dotSize);
                     drawDot(canvas, thirdPaint, 7.0F * dotSize / 40.0F + oppositeX, 7.0F * dotSize / 40.0F + oppositeY, 13.0F * dotSize / 20.0F);
                     drawDot(canvas, secondPaint, 6.0F * dotSize / 20.0F + oppositeX, 6.0F * dotSize / 20.0F + oppositeY, 8.0F * dotSize / 20.0F);
                     drawDot(canvas, firstPaint, oppositeX + 8.0F * dotSize / 20.0F, oppositeY + 8.0F * dotSize / 20.0F, dotSize * 4.0F / 20.0F);
                  }
               }
            }
         }
      } catch (Exception e) {
         // Any exception while allocating or drawing returns null instead of a bitmap, so callers
         // must handle null.
         result = null;
      }
      return result;
   }

   @Override
   public final void resetParams(boolean randomize) {
      super.resetParams(randomize);
      this.setRangeDefaults(0, 1, 10);
      this.booleans[0].checked = this.readFlag(10);
      // Each non-null palette entry takes the color at its own index, so the returned array must
      // hold at least as many colors as the palette has entries.
      int[] randomColors = ColorPalettes.randomPalette(this.random, true);

      for (int index = 0; index < this.palette.length; ++index) {
         if (this.palette[index] != null) {
            this.palette[index].setColor(randomColors[index]);
         }
      }

   }
}
