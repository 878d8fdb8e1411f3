/*
 * Builds a shape outline sized to the whole bitmap, then paints the source image through that
 * outline onto a new background-filled bitmap of the same size. The category choice picks the
 * shape source. Categories 4 and 5 hold path data scaled by PathUtils, and categories 0 to 3 map
 * to resource ids drawn by ShapeBuilder. The shape index, flip flags, transparency flag and
 * background color are all read from the inherited parameter arrays at draw time. If the path
 * cannot be built, the result is an unchanged copy of the input.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;

/**
 * Cuts a shape out of the image.
 */
public final class ShapeCutout extends BaseEffect {

	private PatternLibrary shapeLookup = new PatternLibrary();

	public ShapeCutout() {
		super();
		type = EffectType.SHAPE_CUTOUT;

		// randomizeStyle later rebounds this range to 0..categorySize-1 for the current category,
		// so the initial upper bound of PatternLibrary.maxCount() only holds until then.
		ranges[0] = new RangeParameter("Shape",
				"", 0, 0, PatternLibrary.maxCount(),
				true);

		// Index 0 controls background transparency in applyShape; indices 1 and 2 are the mirror
		// flags read by createShapePath.
		booleans[0] = new TransparentParameter(true);
		booleans[1] = new BooleanParameter("Flip Horizontal", false);
		booleans[2] = new BooleanParameter("Flip Vertical", false);

		backgrounds[0] = new BackgroundColorParameter();

		// The selected index routes createShapePath between its PathData and resource-id branches.
		choices[0] = new ChoiceParameter("Category", 4,
				PatternLibrary.categoryNames(), false);
		categoryIndex = 0;
	}

	private Path createShapePath(final Bitmap bitmap) {
		final float bitmapWidth = (float) bitmap.getWidth();
		final int bitmapHeight = bitmap.getHeight();
		final float halfWidth = bitmapWidth / 2;
		final float halfHeight = (float) bitmapHeight / 2;
		Path shapePath = null;

		try {
			// Both offsets always evaluate to zero (half minus itself), so ShapeBuilder receives
			// an origin of 0,0 while PathUtils receives the half sizes instead.
			final float offsetX = halfWidth - halfWidth;
			final float offsetY = halfHeight - halfHeight;
			final boolean flipHorizontal = booleans[1].checked;
			final boolean flipVertical = booleans[2].checked;
			final int category = getCategory();
			final int categoryItem = getShape();

			// Categories 4 and 5 index arrays of PathData, so a shape index beyond the array
			// length throws and is caught below.
			if (category == 4) {
				final PathData heartIds = PatternLibrary.heartIds.shapes[categoryItem];
				shapePath = PathUtils.buildTransformedPath(heartIds, halfWidth, halfHeight,
						bitmapWidth, bitmapHeight, flipHorizontal,
						flipVertical, false);
			} else if (category == 5) {
				final PathData variousPatterns = PatternLibrary.variousPatterns.shapes[categoryItem];
				shapePath = PathUtils.buildTransformedPath(variousPatterns, halfWidth, halfHeight,
						bitmapWidth, bitmapHeight, flipHorizontal,
						flipVertical, false);
			} else {
				// Categories 0 to 3 replace this default with a resource id, while any other
				// category keeps ResourceIds.defaultShape.
				int categoryId = ResourceIds.defaultShape;

				if (category == 0) {
					categoryId = PatternLibrary.basicIds[categoryItem];
				} else if (category == 1) {
					categoryId = PatternLibrary.arrowIds[categoryItem];
				} else if (category == 2) {
					categoryId = PatternLibrary.starIds[categoryItem];
				} else if (category == 3) {
					categoryId = PatternLibrary.crossIds[categoryItem];
				}

				shapePath = ShapeBuilder.buildPath(categoryId, offsetX, offsetY, bitmapWidth,
						bitmapHeight, flipHorizontal, flipVertical);
			}
		} catch (Exception e) {
			// The error is logged instead of propagated, so a bad index (for example, item 7 in a
			// category with five entries) yields null and applyShape falls back to a copy.
			Log.e("Error" + ":ShapeCutout:", e.toString());
			shapePath = null;
		}

		return shapePath;
	}

	@Override
	public Bitmap applyShape(final Bitmap bitmap) {
		Bitmap target = null;
		if (null != bitmap) {
			try {
				final int bitmapWidth = bitmap.getWidth();
				final int bitmapHeight = bitmap.getHeight();
				final Path shapePath = createShapePath(bitmap);

				if (null == shapePath) {
					target = BitmapUtils.copy(bitmap);
				} else {
					// The paint is built from the source bitmap, so filling the path on the canvas
					// shows image pixels only inside the shape; bitmap filtering smooths them when
					// scaled.
					final Paint bitmapPaint = PaintUtils.createBitmapPaint(bitmap);
					bitmapPaint.setFilterBitmap(true);

					final boolean isTransparent = booleans[0].checked;
					// Pixels outside the path keep this fill, made from the background color and
					// the transparency flag.
					target = BitmapUtils.createFilled(bitmapWidth, bitmapHeight,
							backgrounds[0].getColor(), isTransparent);
					final Canvas canvas = new Canvas(target);
					canvas.drawPath(shapePath, bitmapPaint);
				}
			} catch (Exception e) {
			}
		}

		return target;
	}

	@Override
	public final void randomizeStyle(final boolean setDefaults) {
		backgrounds[0].setColor(RandomColors.randomColor(random));
		resetRange(0);
		setRange(0, 0, PatternLibrary.categorySize(getCategory()) - 1);
	}

	@Override
	public final int getCategory() {
		return choices[0].getIndex();
	}

	@Override
	public final int getShape() {
		return ranges[0].getValue();
	}
}
