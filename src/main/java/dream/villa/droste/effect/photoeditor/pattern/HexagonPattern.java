/*
 * Draws a honeycomb of pointy-top regular hexagons over a bitmap the size of the source, filled
 * with palette[0]. applyEffect derives the hexagon width from the Count range and the edge length
 * from that width. It fills selected hexagons according to Style and then always calls
 * drawHexCell, which chooses stroke colors and widths and has drawHexStrokes outline the whole
 * grid. setHexPoints writes corners into one six-point array that every drawing step reuses. Any
 * exception yields null.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;
import dream.villa.droste.effect.photoeditor.graphics.PolygonDrawer;

public final class HexagonPattern extends BaseEffect {
   /**
    * ranges[0] is the column count, and ranges[1] scales every stroke width, with 25 leaving it
    * unchanged. booleans[0] passes to createFilled and, when set, skips all fills, so palette[0]
    * is the background and entries 1 to 4 are fill and stroke colors.
    */
   public HexagonPattern() {
      this.type = EffectType.HEXAGON_PATTERN;
      this.ranges[0] = new RangeParameter("Count", "", 6, 1, 100);
      this.ranges[1] = new RangeParameter("Border width", "%", 25, 1, 100);
      this.booleans[0] = new TransparentParameter(false);
      this.palette = new ColorParameter[]{new ColorParameter(162, 162, 172), new ColorParameter(255, 255, 255), new ColorParameter(174, 122, 90), new ColorParameter(132, 33, 55), new ColorParameter(44, 123, 223)};
      this.choices[0] = new ChoiceParameter("Style", 0, "Style", 8);
   }

   // Draws the hexagon outlines for the selected style.
   private void drawHexCell(Canvas canvas, PointF[] points, int style, int count, int height, float cellWidth, float halfWidth, float side, float halfSide) {
      Paint paint = PaintUtils.createPaint(this.palette[1].getColor(), Paint.Style.STROKE, true);
      paint.setStrokeCap(Paint.Cap.SQUARE);
      paint.setStrokeJoin(Paint.Join.MITER);
      // Styles other than 0 and 1 draw a single outline a tenth of the cell wide, in palette[1]
      // for style 2, palette[2] for 3, palette[3] for 5 and palette[0] for any other index.
      if (style != 0 && style != 1) {
         if (style == 2) {
            paint.setColor(this.palette[1].getColor());
            paint.setStrokeWidth(cellWidth / 10.0F);
            this.drawHexStrokes(canvas, paint, points, count, height, cellWidth, halfWidth, side, halfSide);
         } else if (style == 3) {
            paint.setColor(this.palette[2].getColor());
            paint.setStrokeWidth(cellWidth / 10.0F);
            this.drawHexStrokes(canvas, paint, points, count, height, cellWidth, halfWidth, side, halfSide);
         } else if (style == 5) {
            paint.setColor(this.palette[3].getColor());
            paint.setStrokeWidth(cellWidth / 10.0F);
            this.drawHexStrokes(canvas, paint, points, count, height, cellWidth, halfWidth, side, halfSide);
         } else {
            paint.setColor(this.palette[0].getColor());
            paint.setStrokeWidth(cellWidth / 10.0F);
            this.drawHexStrokes(canvas, paint, points, count, height, cellWidth, halfWidth, side, halfSide);
         }
      } else {
         // Layer widths are 30, 50, 22 and 12 units of cellWidth / 155 before the border scale:
         // cellWidth 155 gives 30, 50, 22 and 12 pixels. Each layer is drawn over the one before.
         float baseWidth = 30.0F * cellWidth / 155.0F;

         // four stacked outline layers; style 1 skips the first and the last
         for (int layer = 0; layer < 4; ++layer) {
            if (layer == 0) {
               paint.setColor(this.palette[1].getColor());
            } else if (layer == 1) {
               paint.setColor(this.palette[2].getColor());
            } else if (layer == 2) {
               paint.setColor(this.palette[1].getColor());
            } else if (layer == 3) {
               paint.setColor(this.palette[3].getColor());
            }

            if (layer == 0) {
               paint.setStrokeWidth(baseWidth);
            } else if (layer == 1) {
               paint.setStrokeWidth(50.0F * baseWidth / 30.0F);
            } else if (layer == 2) {
               paint.setStrokeWidth(22.0F * baseWidth / 30.0F);
            } else if (layer == 3) {
               paint.setStrokeWidth(12.0F * baseWidth / 30.0F);
            }

            // For style 1 this leaves palette[2] at 50 units under palette[1] at 22 units.
            if (style != 1 || layer != 0 && layer != 3) {
               this.drawHexStrokes(canvas, paint, points, count, height, cellWidth, halfWidth, side, halfSide);
            }
         }
      }

   }

   /**
    * Outlines the whole honeycomb with one polygon and one line per step. The line down from a
    * hexagon's bottom vertex is the left edge of the staggered hexagon below-right, and that
    * hexagon's other edges are shared with neighboring unshifted ones. So the staggered rows need
    * no polygons of their own.
    */
   private void drawHexStrokes(Canvas canvas, Paint paint, PointF[] points, int count, int height, float cellWidth, float halfWidth, float side, float halfSide) {
      float strokeWidth = paint.getStrokeWidth();
      // Scales the caller's width by border width / 25 and clamps it to [1, cellWidth]: width 10
      // becomes 20 at border 50 and stays 10 at border 25.
      paint.setStrokeWidth(Math.max(1.0F, Math.min(cellWidth, this.ranges[1].getValue() * strokeWidth / 25.0F)));

      for (int column = 0; column < count + 1; ++column) {
         // Columns start half a cell left of zero and run to count, so partial hexagons reach both
         // side edges.
         float x = column * cellWidth - cellWidth / 2.0F;

         // Each step covers two hexagon rows 1.5 sides apart, hence 3 × side, and the loop
         // continues while the top vertex (y - halfSide) lies above the bottom edge.
         for (float y = -halfSide; y - halfSide < height; y += 3.0F * side) {
            setHexPoints(points, x, y, cellWidth, halfWidth, side, halfSide);
            PolygonDrawer.drawPolygon(canvas, points, paint);
            canvas.drawLine(points[4].x, points[4].y, points[4].x, points[4].y + side, paint);
         }
      }

      // Restores the unscaled width so a later call on this paint scales from the caller's value
      // and not an already scaled one.
      paint.setStrokeWidth(strokeWidth);
   }

   // Fills the six corners of a pointy-top hexagon whose left edge starts at (x, y).
   private static void setHexPoints(PointF[] points, float x, float y, float width, float halfWidth, float side, float halfSide) {
      // Corners run clockwise on screen from the upper-left. The top vertex is halfSide above y
      // and the bottom one halfSide below y + side, so the hexagon is 2 × side tall.
      points[0].x = x;
      points[0].y = y;
      points[1].x = x + halfWidth;
      points[1].y = y - halfSide;
      points[2].x = x + width;
      points[2].y = y;
      points[3].x = x + width;
      points[3].y = y + side;
      points[4].x = x + halfWidth;
      points[4].y = y + side + halfSide;
      points[5].x = x;
      points[5].y = y + side;
   }

   @Override
   public final Bitmap applyEffect(Bitmap source) {
      Bitmap result;
      try {
         int width = source.getWidth();
         int height = source.getHeight();
         int count = this.ranges[0].getValue();
         // cellWidth is the flat-to-flat width and side = cellWidth / √3 the edge of a regular
         // hexagon. Width 600 with count 6 gives cellWidth 100, side about 57.7, halfSide about
         // 28.9 and a two-row step of about 173.2.
         float cellWidth = Math.max(1.0F, (float) width / count);
         float side = cellWidth / (float) Math.sqrt(3.0D);
         result = BitmapUtils.createFilled(width, height, this.palette[0].getColor(), this.booleans[0].checked);
         Canvas canvas = new Canvas(result);
         Paint paint = PaintUtils.createFillPaint(this.palette[0].getColor(), true);
         // One six-point array is allocated here and overwritten by setHexPoints for every
         // hexagon, both in the fills and in drawHexStrokes.
         PointF[] points = new PointF[6];

         for (int index = 0; index < 6; ++index) {
            points[index] = new PointF(0.0F, 0.0F);
         }

         float halfSide = side / 2.0F;
         float halfWidth = cellWidth / 2.0F;
         int style = this.choices[0].getIndex();
         // Fills happen only with an opaque background and a style other than 0, 1 and 2, which
         // draw outlines only.
         if (!this.booleans[0].checked && style != 0 && style != 1 && style != 2) {
            if (style != 3 && style != 4) {
               if (style != 5 && style != 6) {
                  // every hexagon gets a random non-background color
                  for (int column = 0; column < count + 1; ++column) {
                     float x = column * cellWidth - halfWidth;
                     for (float y = -halfSide; y - halfSide < height; y += 3.0F * side) {
                        // nextInt(palette.length - 1) + 1 picks index 1 to 4 for five entries, so
                        // palette[0] is never chosen. The second hexagon is the staggered one,
                        // half a cell right and 1.5 sides down.
                        paint.setColor(this.palette[this.random.nextInt(this.palette.length - 1) + 1].getColor());
                        setHexPoints(points, x, y, cellWidth, halfWidth, side, halfSide);
                        PolygonDrawer.drawPolygon(canvas, points, paint);
                        paint.setColor(this.palette[this.random.nextInt(this.palette.length - 1) + 1].getColor());
                        setHexPoints(points, x + halfWidth, y + side + halfSide, cellWidth, halfWidth, side, halfSide);
                        PolygonDrawer.drawPolygon(canvas, points, paint);
                     }
                  }
               } else {
                  for (int column = 0; column < count + 1; ++column) {
                     float x = column * cellWidth - halfWidth;
                     for (float y = -halfSide; y - halfSide < height; y += 3.0F * side) {
                        // Only every third column is filled. Its staggered hexagon goes to x + 1.5
                        // × cellWidth, one column right of the usual stagger, and palette[2]
                        // repeats both shapes one cell further right.
                        if (column % 3 == 0) {
                           paint.setColor(this.palette[1].getColor());
                           setHexPoints(points, x, y, cellWidth, halfWidth, side, halfSide);
                           PolygonDrawer.drawPolygon(canvas, points, paint);
                           setHexPoints(points, 2.0F * cellWidth + x - halfWidth, y + side + halfSide, cellWidth, halfWidth, side, halfSide);
                           PolygonDrawer.drawPolygon(canvas, points, paint);
                           paint.setColor(this.palette[2].getColor());
                           setHexPoints(points, x + cellWidth, y, cellWidth, halfWidth, side, halfSide);
                           PolygonDrawer.drawPolygon(canvas, points, paint);
                           setHexPoints(points, 3.0F * cellWidth + x - halfWidth, y + side + halfSide, cellWidth, halfWidth, side, halfSide);
                           PolygonDrawer.drawPolygon(canvas, points, paint);
                        }
                     }
                  }
               }
            } else {
               // Styles 3 and 4 fill the same hexagons as styles 5 and 6 but only with palette[1],
               // leaving the palette[2] positions as background.
               paint.setColor(this.palette[1].getColor());
               for (int column = 0; column < count + 1; ++column) {
                  float x = column * cellWidth - halfWidth;
                  for (float y = -halfSide; y - halfSide < height; y += 3.0F * side) {
                     if (column % 3 == 0) {
                        setHexPoints(points, x, y, cellWidth, halfWidth, side, halfSide);
                        PolygonDrawer.drawPolygon(canvas, points, paint);
                        setHexPoints(points, 2.0F * cellWidth + x - halfWidth, y + side + halfSide, cellWidth, halfWidth, side, halfSide);
                        PolygonDrawer.drawPolygon(canvas, points, paint);
                     }
                  }
               }
            }
         }

         // Outlines are drawn last, over any fills, for every style and also when the background
         // is transparent.
         this.drawHexCell(canvas, points, style, count, height, cellWidth, halfWidth, side, halfSide);
      } catch (Exception e) {
         e.getMessage();
         // On any exception the result is null, so callers must handle a missing bitmap.
         result = null;
      }
      return result;
   }

   @Override
   public final void resetParams(boolean randomize) {
      // Both ranges get new defaults, the transparent background is turned off, and each non-null
      // palette entry takes the random color at its index, which needs at least five colors.
      this.setRangeDefaults(0, 2, 20);
      this.setRangeDefaults(1, 10, 40);
      this.booleans[0].checked = false;
      int[] randomColors = ColorPalettes.randomPalette(this.random, true);

      for (int index = 0; index < this.palette.length; ++index) {
         if (this.palette[index] != null) {
            this.palette[index].setColor(randomColors[index]);
         }
      }

      this.updateStyle(0);
   }
}
