/*
 * Builds the outline Path of a shape picked by category and index, sized from two range parameters
 * scaled by heightMod and placed around the given centre. Categories 4 and 5 take pattern data
 * from PatternLibrary and pass it with the centre to PathUtils.buildTransformedPath. Every other
 * category maps the index to an id and passes the box's top-left corner to ShapeBuilder.buildPath.
 * Shape limits, category names and the maximum count come from PatternLibrary.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Bitmap;
import android.graphics.Path;

import dream.villa.droste.effect.photoeditor.graphics.PathUtils;

public final class ShapeEffect extends ShapeCutoutParams
{
  @Override
  public final Path createPath(float centerX, float centerY, float heightMod, boolean keepRatio)
  {
    // ranges[0] and ranges[12] give the shape's size.
    float w = ranges[0].getValue() * heightMod;
    // E.g. values 200 and 100 with heightMod 0.5 give a 100 by 50 box with half extents 50 and 25.
    float h = ranges[12].getValue() * heightMod;
    float halfWidth = w / 2.0F;
    float halfHeight = h / 2.0F;
    Path path = null;
    try
    {
      // An index past the end of the chosen table throws, is caught, and leaves path null for the
      // rectangle below.
      int category = getCategory();
      int index = getShape();

      switch (category) {
        case 4:
          path = PathUtils.buildTransformedPath(PatternLibrary.heartIds.shapes[index], centerX, centerY, w, h, isSpecialA(), isSpecialB(), false);
          break;
        case 5:
          path = PathUtils.buildTransformedPath(PatternLibrary.variousPatterns.shapes[index], centerX, centerY, w, h, isSpecialA(), isSpecialB(), false);
          break;
        default:
          // Categories outside 0 to 3 keep this default id.
          int shapeId = ResourceIds.defaultId;

          if (category == 0)
            shapeId = PatternLibrary.basicIds[index];
          else if (category == 1)
            shapeId = PatternLibrary.arrowIds[index];
          else if (category == 2)
            shapeId = PatternLibrary.starIds[index];
          else if (category == 3) {
            shapeId = PatternLibrary.crossIds[index];
          }
          // ShapeBuilder is given the top-left corner, whereas buildTransformedPath above is given
          // the centre.
          path = ShapeBuilder.buildPath(shapeId, centerX - halfWidth, centerY - halfHeight, w, h, isSpecialA(), isSpecialB());
      }

    } catch (Exception e) {
    }
    finally {
      // Fall back to a plain rectangle when no shape could be built
      if (path == null) {
        try {
          path = new Path();
          try {
            path.addRect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight, Path.Direction.CW);
          } catch (Exception ex) {
          }
        } catch (Exception e) {
        }
      }
    }
    return path;
  }

  @Override
  public final int getShapeLimit(int cat)
  {
    return PatternLibrary.categorySize(cat);
  }

  @Override
  public final String[] getCategoryNames()
  {
    return PatternLibrary.categoryNames();
  }

  @Override
  public final int getMaxCount() {
    return PatternLibrary.maxCount();
  }

  public ShapeEffect(int category, Bitmap source)
  {
    super(category, source);
  }
}
