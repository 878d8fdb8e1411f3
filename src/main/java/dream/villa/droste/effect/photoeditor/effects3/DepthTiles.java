/*
 * Draws the image as a grid of blocks that seem to stand out of the picture. A mosaic helper gives
 * the color of each cell through sampleGrid and, with solid faces, also the flat mosaic base.
 * drawCube draws each cell other than the centre one as a front square pushed away from the grid
 * centre, with two shaded faces joining it to its grid position. apply visits cells ring by ring,
 * so blocks drawn later overlap earlier ones.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import dream.villa.droste.effect.photoeditor.color.ColorConverter;
import dream.villa.droste.effect.photoeditor.color.HslColor;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PolygonDrawer;

public final class DepthTiles extends BaseEffect {
   Paint paint = new Paint();
   MosaicEffect tiler;

   public DepthTiles(Bitmap bitmap) {
      this.type = BaseEffect.EffectType.DEPTH_TILES;
      int size;
      if(bitmap != null) {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         // The default block size is a thirtieth of the shorter side, at least 5. For example
         // 1200x900 gives 30 and 100x100 gives 5.
         size = Math.max(5, Math.min(width, height) / 30);
      } else {
         size = 40;
      }

      this.params[0] = new RangeParameter("Size", "px", size, 1, 200);
      this.params[1] = new RangeParameter("Depth", "%", 25, 0, 100);
      this.checks[0] = new BooleanParameter("Random Depth", false);
      this.checks[1] = new BooleanParameter("Solid Front Faces", true);
      this.tiler = new MosaicEffect(bitmap);
      this.paint.setStyle(Paint.Style.FILL);

      this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
   }

   /**
    * grid is indexed [column][row]. size is the block size in pixels and depth the Depth percent.
    * Side faces are drawn before the front face, so the front covers them; the centre cell gets no
    * side faces.
    */
   private void drawCube(Bitmap bitmap, Canvas canvas, int[][] grid, int size, int depth, int column, int row, int centerColumn, int centerRow, int columns, int rows) {
      int color;
      HslColor hsl;
      try {
         // apply's loops reach column == columns and row == rows, and those calls end here without
         // drawing. A negative index would throw and also return.
         if(column >= grid.length || row >= grid[0].length) {
            return;
         }

         color = grid[column][row];
         hsl = ColorConverter.fromArgb(color);
      } catch (Exception e) {
         return;
      }

      float left = (float)(column * size);
      float top = (float)(row * size);
      float frontLeft = left;
      float frontTop = top;
      if(column != centerColumn || row != centerRow) {
         try {
            // Tiles are pushed away from the centre, further the farther out they lie
            float lightness;
            if(this.checks[0].checked) {
               // Random Depth swaps the cell's lightness for a random factor from 0.20 to 1.00,
               // drawn again on every call, so a cell drawn twice can move by a different amount
               // each time.
               lightness = (float)(this.random.nextInt(81) + 20) / 100.0F;
            } else {
               lightness = hsl.getLightness();
            }

            // The shift grows with the square of the distance from the centre and points away from
            // it. For example depth 25, lightness 0.5, column 2, centre column 5 and 11 columns
            // give 25*2*0.5*9/11 ≈ 20.5 px further left.
            frontLeft = left - depth * 2 * lightness * (centerColumn - column) * (centerColumn - column) * Math.signum(centerColumn - column) / columns;
            float depthY = lightness * (depth * 2) * (centerRow - row) * (centerRow - row);
            float directionY = centerRow - row;
            frontTop = top - depthY * Math.signum(directionY) / rows;

            try {
               // The side face uses 90 percent and the top or bottom face 70 percent of the cell's
               // lightness; hue and saturation are kept.
               int sideColor = ColorConverter.toArgb(new HslColor(hsl.getHue(), hsl.getSaturation(), hsl.getLightness() * 0.9F));
               int bottomColor = ColorConverter.toArgb(new HslColor(hsl.getHue(), hsl.getSaturation(), hsl.getLightness() * 0.7F));
               PointF[] points = new PointF[4];
               // Cells left of the centre join through their right edge, the others through their
               // left edge. The quad links that edge at the grid position to the same edge of the
               // moved front square.
               float offsetX = column < centerColumn ? size : 0;
               points[0] = new PointF(left + offsetX, top);
               points[1] = new PointF(left + offsetX, size + top);
               points[2] = new PointF(frontLeft + offsetX, size + frontTop);
               points[3] = new PointF(offsetX + frontLeft, frontTop);
               this.paint.setColor(sideColor);
               PolygonDrawer.drawPolygon(canvas, points, this.paint);
               // In the same way, cells above the centre join through their bottom edge.
               float offsetY = row < centerRow ? size : 0;
               points[0] = new PointF(left, top + offsetY);
               points[1] = new PointF(size + left, top + offsetY);
               points[2] = new PointF(size + frontLeft, frontTop + offsetY);
               points[3] = new PointF(frontLeft, offsetY + frontTop);
               this.paint.setColor(bottomColor);
               PolygonDrawer.drawPolygon(canvas, points, this.paint);
            } catch (Exception e) {
            }
         } catch (Exception e) {
            // If computing the shift fails, the front square falls back to the cell's grid
            // position.
            frontLeft = left;
            frontTop = top;
         }
      }

      try {
         RectF front = new RectF(frontLeft, frontTop, frontLeft + (float)size, frontTop + (float)size);
         // Solid Front Faces paints the sampled color. Otherwise the source pixels under the
         // cell's grid position are drawn at the moved position.
         if(this.checks[1].checked) {
            this.paint.setColor(color);
            canvas.drawRect(front, this.paint);
         } else {
            int sourceTop = (int)top;
            Rect source = new Rect((int)left, sourceTop, (int)left + size, sourceTop + size);
            canvas.drawBitmap(bitmap, source, front, (Paint)null);
         }
      } catch (Exception e) {
      }
   }

   @Override
   public final Bitmap apply(Bitmap bitmap) {
      Bitmap result;
      if(bitmap == null) {
         result = null;
      } else {
         try {
            int size = this.params[0].getValue();
            // The tiler uses the same size before the mosaic and the sampling, so its cells match
            // the drawn tiles.
            this.tiler.params[0].setValue(size);
            // With solid faces the base is the mosaic output; otherwise it is an unchanged copy.
            if(this.checks[1].checked) {
               result = this.tiler.apply(bitmap);
            } else {
               result = BitmapUtils.copy(bitmap);
            }

            int depth = this.params[1].getValue();
            // grid[0] needs at least one column; an empty grid throws and apply returns null.
            int[][] grid = this.tiler.sampleGrid(bitmap);
            int columns = grid.length;
            int rows = grid[0].length;
            int rings = Math.max(columns, rows);
            int halfColumns;
            // The half counts round up: 7 columns give 4, and 8 give 4.
            if(columns % 2 == 0) {
               halfColumns = columns / 2;
            } else {
               halfColumns = 1 + columns / 2;
            }

            int halfRows;
            if(rows % 2 == 0) {
               halfRows = rows / 2;
            } else {
               halfRows = 1 + rows / 2;
            }

            int centerColumn = columns / 2;
            int centerRow = rows / 2;
            Canvas canvas = new Canvas(result);

            // Draw ring by ring from the border inwards so inner tiles end up on top
            for(int ring = 0; ring < rings; ++ring) {
               if(ring <= halfColumns) {
                  // Each ring draws columns ring and columns - ring over rows ring to rows - ring,
                  // then the matching rows; corner cells are drawn by both passes.
                  for(int row = ring; row <= rows - ring; ++row) {
                     this.drawCube(bitmap, canvas, grid, size, depth, ring, row, centerColumn, centerRow, columns, rows);
                     if(columns - ring > ring) {
                        int column = columns - ring;
                        this.drawCube(bitmap, canvas, grid, size, depth, column, row, centerColumn, centerRow, columns, rows);
                     }
                  }
               }

               if(ring <= halfRows) {
                  for(int column = ring; column <= columns - ring; ++column) {
                     this.drawCube(bitmap, canvas, grid, size, depth, column, ring, centerColumn, centerRow, columns, rows);
                     if(rows - ring > ring) {
                        int row = rows - ring;
                        this.drawCube(bitmap, canvas, grid, size, depth, column, row, centerColumn, centerRow, columns, rows);
                     }
                  }
               }
            }
         } catch (Exception e) {
            return null;
         }
      }

      return result;
   }

   @Override
   public final void randomize(boolean randomizeAll) {
      // Only the size and depth go to setRange. super.randomize is not called and both checkboxes
      // keep their values.
      this.setRange(0, 10, 80);
      this.setRange(1, 10, 50);
   }
}
